/*
 * Dagger component that fills the fields of several view models and one fragment, taking every
 * value from an AppComponent supplied through the Builder. Each public inject method hands its
 * argument to a private helper. Each view-model helper first runs the same eighteen BaseViewModel
 * setters in the same order, then the setters specific to its type. Every value is fetched from
 * AppComponent at injection time, and this component stores none of them.
 */
package com.welmeren.presentation.popup;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;
import com.welmeren.common.presentation.live_events.BaseLiveEventsViewModel_MembersInjector;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel_MembersInjector;
import com.welmeren.common.presentation.show.BaseShowViewModel_MembersInjector;
import com.welmeren.presentation.details.competition.CompetitionsViewModel;
import com.welmeren.presentation.details.competition.CompetitionsViewModel_MembersInjector;
import com.welmeren.presentation.details.series.NewShowViewModel;
import com.welmeren.presentation.live.LiveEventsViewModel;
import com.welmeren.presentation.live.LiveProgramDetailsFragment;
import com.welmeren.presentation.live.LiveProgramDetailsFragment_MembersInjector;
import com.welmeren.presentation.sections.SectionsViewModel;

import dagger.internal.Preconditions;

public final class DaggerPopUpDialogComponent implements PopUpDialogComponent {
  /**
   * This is the only source of values here. Accessors are called anew on every injection rather
   * than read from fields of this class.
   */
  private final AppComponent appComponent;

  private final DaggerPopUpDialogComponent self = this;

  /**
   * Private, so instances come only from Builder.build, which has already confirmed that the
   * AppComponent is set.
   */
  private DaggerPopUpDialogComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  /**
   * Each call returns a fresh Builder with no AppComponent set yet.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The helper carries the suffix 2 because a private method named injectPopUpViewModel with this
   * same parameter would clash with this public signature.
   */
  @Override
  public void injectPopUpViewModel(PopUpViewModel popUpViewModel) {
    injectPopUpViewModel2(popUpViewModel);
  }

  /**
   * Java picks among these inject overloads by the argument's static type at compile time. An
   * object typed as a more general class than the listed ones therefore matches none of them and
   * will not compile against this interface.
   */
  @Override
  public void inject(NewShowViewModel newShowViewModel) {
    injectNewShowViewModel(newShowViewModel);
  }

  /**
   * Same pattern as the other overloads: the helper's returned instance is discarded, because
   * injection only mutates the argument.
   */
  @Override
  public void inject(LiveEventsViewModel viewModel) {
    injectLiveEventsViewModel(viewModel);
  }

  @Override
  public void inject(CompetitionsViewModel viewModel) {
    injectCompetitionsViewModel(viewModel);
  }

  @Override
  public void inject(SectionsViewModel viewModel) {
    injectSectionsViewModel(viewModel);
  }

  @Override
  public void inject(LiveProgramDetailsFragment liveProgramDetailsFragment) {
    injectLiveProgramDetailsFragment(liveProgramDetailsFragment);
  }

  /**
   * Each checkNotNullFromComponent throws if its accessor returns null. The setters above it have
   * already run by then, so a failure leaves the instance partly injected.
   */
  private PopUpViewModel injectPopUpViewModel2(PopUpViewModel instance) {
    BaseViewModel_MembersInjector.h(instance, Preconditions.checkNotNullFromComponent(appComponent.u()));
    BaseViewModel_MembersInjector.e(instance, Preconditions.checkNotNullFromComponent(appComponent.s()));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNullFromComponent(appComponent.c()));
    BaseViewModel_MembersInjector.p(instance, Preconditions.checkNotNullFromComponent(appComponent.e()));
    BaseViewModel_MembersInjector.j(instance, Preconditions.checkNotNullFromComponent(appComponent.C()));
    BaseViewModel_MembersInjector.m(instance, Preconditions.checkNotNullFromComponent(appComponent.j()));
    BaseViewModel_MembersInjector.g(instance, Preconditions.checkNotNullFromComponent(appComponent.h()));
    BaseViewModel_MembersInjector.c(instance, Preconditions.checkNotNullFromComponent(appComponent.I()));
    BaseViewModel_MembersInjector.f(instance, Preconditions.checkNotNullFromComponent(appComponent.f()));
    BaseViewModel_MembersInjector.b(instance, Preconditions.checkNotNullFromComponent(appComponent.F()));
    BaseViewModel_MembersInjector.r(instance, Preconditions.checkNotNullFromComponent(appComponent.k()));
    BaseViewModel_MembersInjector.k(instance, Preconditions.checkNotNullFromComponent(appComponent.a()));
    BaseViewModel_MembersInjector.l(instance, Preconditions.checkNotNullFromComponent(appComponent.l()));
    BaseViewModel_MembersInjector.d(instance, Preconditions.checkNotNullFromComponent(appComponent.b()));
    BaseViewModel_MembersInjector.o(instance, Preconditions.checkNotNullFromComponent(appComponent.G()));
    BaseViewModel_MembersInjector.q(instance, Preconditions.checkNotNullFromComponent(appComponent.J()));
    BaseViewModel_MembersInjector.n(instance, Preconditions.checkNotNullFromComponent(appComponent.E()));
    BaseViewModel_MembersInjector.i(instance, Preconditions.checkNotNullFromComponent(appComponent.w()));
    return instance;
  }

  /**
   * After the base setters, six BaseShowViewModel setters run. Several accessors are called twice
   * per injection: for example, G() feeds BaseViewModel setter o and again BaseShowViewModel
   * setter c, and C(), c() and I() are likewise reused. The two fields each get whatever that
   * accessor returns on its own call.
   */
  private NewShowViewModel injectNewShowViewModel(NewShowViewModel instance) {
    BaseViewModel_MembersInjector.h(instance, Preconditions.checkNotNullFromComponent(appComponent.u()));
    BaseViewModel_MembersInjector.e(instance, Preconditions.checkNotNullFromComponent(appComponent.s()));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNullFromComponent(appComponent.c()));
    BaseViewModel_MembersInjector.p(instance, Preconditions.checkNotNullFromComponent(appComponent.e()));
    BaseViewModel_MembersInjector.j(instance, Preconditions.checkNotNullFromComponent(appComponent.C()));
    BaseViewModel_MembersInjector.m(instance, Preconditions.checkNotNullFromComponent(appComponent.j()));
    BaseViewModel_MembersInjector.g(instance, Preconditions.checkNotNullFromComponent(appComponent.h()));
    BaseViewModel_MembersInjector.c(instance, Preconditions.checkNotNullFromComponent(appComponent.I()));
    BaseViewModel_MembersInjector.f(instance, Preconditions.checkNotNullFromComponent(appComponent.f()));
    BaseViewModel_MembersInjector.b(instance, Preconditions.checkNotNullFromComponent(appComponent.F()));
    BaseViewModel_MembersInjector.r(instance, Preconditions.checkNotNullFromComponent(appComponent.k()));
    BaseViewModel_MembersInjector.k(instance, Preconditions.checkNotNullFromComponent(appComponent.a()));
    BaseViewModel_MembersInjector.l(instance, Preconditions.checkNotNullFromComponent(appComponent.l()));
    BaseViewModel_MembersInjector.d(instance, Preconditions.checkNotNullFromComponent(appComponent.b()));
    BaseViewModel_MembersInjector.o(instance, Preconditions.checkNotNullFromComponent(appComponent.G()));
    BaseViewModel_MembersInjector.q(instance, Preconditions.checkNotNullFromComponent(appComponent.J()));
    BaseViewModel_MembersInjector.n(instance, Preconditions.checkNotNullFromComponent(appComponent.E()));
    BaseViewModel_MembersInjector.i(instance, Preconditions.checkNotNullFromComponent(appComponent.w()));
    // The Base type setters run before the type-specific ones, so a type-specific field never sees
    // an unset base field during injection.
    BaseShowViewModel_MembersInjector.d(instance, Preconditions.checkNotNullFromComponent(appComponent.m()));
    BaseShowViewModel_MembersInjector.c(instance, Preconditions.checkNotNullFromComponent(appComponent.G()));
    BaseShowViewModel_MembersInjector.f(instance, Preconditions.checkNotNullFromComponent(appComponent.C()));
    BaseShowViewModel_MembersInjector.a(instance, Preconditions.checkNotNullFromComponent(appComponent.c()));
    BaseShowViewModel_MembersInjector.b(instance, Preconditions.checkNotNullFromComponent(appComponent.I()));
    BaseShowViewModel_MembersInjector.e(instance, Preconditions.checkNotNullFromComponent(appComponent.z()));
    return instance;
  }

  /**
   * Only one setter is added to the base eighteen here, fed by accessor q(), which no other helper
   * in this class calls.
   */
  private LiveEventsViewModel injectLiveEventsViewModel(LiveEventsViewModel instance) {
    BaseViewModel_MembersInjector.h(instance, Preconditions.checkNotNullFromComponent(appComponent.u()));
    BaseViewModel_MembersInjector.e(instance, Preconditions.checkNotNullFromComponent(appComponent.s()));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNullFromComponent(appComponent.c()));
    BaseViewModel_MembersInjector.p(instance, Preconditions.checkNotNullFromComponent(appComponent.e()));
    BaseViewModel_MembersInjector.j(instance, Preconditions.checkNotNullFromComponent(appComponent.C()));
    BaseViewModel_MembersInjector.m(instance, Preconditions.checkNotNullFromComponent(appComponent.j()));
    BaseViewModel_MembersInjector.g(instance, Preconditions.checkNotNullFromComponent(appComponent.h()));
    BaseViewModel_MembersInjector.c(instance, Preconditions.checkNotNullFromComponent(appComponent.I()));
    BaseViewModel_MembersInjector.f(instance, Preconditions.checkNotNullFromComponent(appComponent.f()));
    BaseViewModel_MembersInjector.b(instance, Preconditions.checkNotNullFromComponent(appComponent.F()));
    BaseViewModel_MembersInjector.r(instance, Preconditions.checkNotNullFromComponent(appComponent.k()));
    BaseViewModel_MembersInjector.k(instance, Preconditions.checkNotNullFromComponent(appComponent.a()));
    BaseViewModel_MembersInjector.l(instance, Preconditions.checkNotNullFromComponent(appComponent.l()));
    BaseViewModel_MembersInjector.d(instance, Preconditions.checkNotNullFromComponent(appComponent.b()));
    BaseViewModel_MembersInjector.o(instance, Preconditions.checkNotNullFromComponent(appComponent.G()));
    BaseViewModel_MembersInjector.q(instance, Preconditions.checkNotNullFromComponent(appComponent.J()));
    BaseViewModel_MembersInjector.n(instance, Preconditions.checkNotNullFromComponent(appComponent.E()));
    BaseViewModel_MembersInjector.i(instance, Preconditions.checkNotNullFromComponent(appComponent.w()));
    BaseLiveEventsViewModel_MembersInjector.a(instance, Preconditions.checkNotNullFromComponent(appComponent.q()));
    return instance;
  }

  /**
   * One setter is added, fed by accessor d(). SectionsViewModel's helper also calls d(), for
   * BaseSectionsViewModel setter a.
   */
  private CompetitionsViewModel injectCompetitionsViewModel(CompetitionsViewModel instance) {
    BaseViewModel_MembersInjector.h(instance, Preconditions.checkNotNullFromComponent(appComponent.u()));
    BaseViewModel_MembersInjector.e(instance, Preconditions.checkNotNullFromComponent(appComponent.s()));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNullFromComponent(appComponent.c()));
    BaseViewModel_MembersInjector.p(instance, Preconditions.checkNotNullFromComponent(appComponent.e()));
    BaseViewModel_MembersInjector.j(instance, Preconditions.checkNotNullFromComponent(appComponent.C()));
    BaseViewModel_MembersInjector.m(instance, Preconditions.checkNotNullFromComponent(appComponent.j()));
    BaseViewModel_MembersInjector.g(instance, Preconditions.checkNotNullFromComponent(appComponent.h()));
    BaseViewModel_MembersInjector.c(instance, Preconditions.checkNotNullFromComponent(appComponent.I()));
    BaseViewModel_MembersInjector.f(instance, Preconditions.checkNotNullFromComponent(appComponent.f()));
    BaseViewModel_MembersInjector.b(instance, Preconditions.checkNotNullFromComponent(appComponent.F()));
    BaseViewModel_MembersInjector.r(instance, Preconditions.checkNotNullFromComponent(appComponent.k()));
    BaseViewModel_MembersInjector.k(instance, Preconditions.checkNotNullFromComponent(appComponent.a()));
    BaseViewModel_MembersInjector.l(instance, Preconditions.checkNotNullFromComponent(appComponent.l()));
    BaseViewModel_MembersInjector.d(instance, Preconditions.checkNotNullFromComponent(appComponent.b()));
    BaseViewModel_MembersInjector.o(instance, Preconditions.checkNotNullFromComponent(appComponent.G()));
    BaseViewModel_MembersInjector.q(instance, Preconditions.checkNotNullFromComponent(appComponent.J()));
    BaseViewModel_MembersInjector.n(instance, Preconditions.checkNotNullFromComponent(appComponent.E()));
    BaseViewModel_MembersInjector.i(instance, Preconditions.checkNotNullFromComponent(appComponent.w()));
    CompetitionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNullFromComponent(appComponent.d()));
    return instance;
  }

  /**
   * Six BaseSectionsViewModel setters follow the base eighteen. Accessors z(), a() and d() are
   * shared with other helpers; a() is called twice within this one method, once for BaseViewModel
   * setter k and once for BaseSectionsViewModel setter f.
   */
  private SectionsViewModel injectSectionsViewModel(SectionsViewModel instance) {
    BaseViewModel_MembersInjector.h(instance, Preconditions.checkNotNullFromComponent(appComponent.u()));
    BaseViewModel_MembersInjector.e(instance, Preconditions.checkNotNullFromComponent(appComponent.s()));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNullFromComponent(appComponent.c()));
    BaseViewModel_MembersInjector.p(instance, Preconditions.checkNotNullFromComponent(appComponent.e()));
    BaseViewModel_MembersInjector.j(instance, Preconditions.checkNotNullFromComponent(appComponent.C()));
    BaseViewModel_MembersInjector.m(instance, Preconditions.checkNotNullFromComponent(appComponent.j()));
    BaseViewModel_MembersInjector.g(instance, Preconditions.checkNotNullFromComponent(appComponent.h()));
    BaseViewModel_MembersInjector.c(instance, Preconditions.checkNotNullFromComponent(appComponent.I()));
    BaseViewModel_MembersInjector.f(instance, Preconditions.checkNotNullFromComponent(appComponent.f()));
    BaseViewModel_MembersInjector.b(instance, Preconditions.checkNotNullFromComponent(appComponent.F()));
    BaseViewModel_MembersInjector.r(instance, Preconditions.checkNotNullFromComponent(appComponent.k()));
    BaseViewModel_MembersInjector.k(instance, Preconditions.checkNotNullFromComponent(appComponent.a()));
    BaseViewModel_MembersInjector.l(instance, Preconditions.checkNotNullFromComponent(appComponent.l()));
    BaseViewModel_MembersInjector.d(instance, Preconditions.checkNotNullFromComponent(appComponent.b()));
    BaseViewModel_MembersInjector.o(instance, Preconditions.checkNotNullFromComponent(appComponent.G()));
    BaseViewModel_MembersInjector.q(instance, Preconditions.checkNotNullFromComponent(appComponent.J()));
    BaseViewModel_MembersInjector.n(instance, Preconditions.checkNotNullFromComponent(appComponent.E()));
    BaseViewModel_MembersInjector.i(instance, Preconditions.checkNotNullFromComponent(appComponent.w()));
    BaseSectionsViewModel_MembersInjector.b(instance, Preconditions.checkNotNullFromComponent(appComponent.n()));
    BaseSectionsViewModel_MembersInjector.c(instance, Preconditions.checkNotNullFromComponent(appComponent.z()));
    BaseSectionsViewModel_MembersInjector.d(instance, Preconditions.checkNotNullFromComponent(appComponent.t()));
    BaseSectionsViewModel_MembersInjector.f(instance, Preconditions.checkNotNullFromComponent(appComponent.a()));
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNullFromComponent(appComponent.d()));
    BaseSectionsViewModel_MembersInjector.e(instance, Preconditions.checkNotNullFromComponent(appComponent.g()));
    return instance;
  }

  /**
   * The fragment gets only four setters and none of the BaseViewModel ones. o() appears only here,
   * while f(), C() and c() are the same accessors the view-model helpers call.
   */
  private LiveProgramDetailsFragment injectLiveProgramDetailsFragment(
      LiveProgramDetailsFragment instance) {
    LiveProgramDetailsFragment_MembersInjector.b(instance, Preconditions.checkNotNullFromComponent(appComponent.o()));
    LiveProgramDetailsFragment_MembersInjector.c(instance, Preconditions.checkNotNullFromComponent(appComponent.f()));
    LiveProgramDetailsFragment_MembersInjector.d(instance, Preconditions.checkNotNullFromComponent(appComponent.C()));
    LiveProgramDetailsFragment_MembersInjector.a(instance, Preconditions.checkNotNullFromComponent(appComponent.c()));
    return instance;
  }

  /**
   * Holds the AppComponent until build. A builder can call build more than once, giving separate
   * components that share the same AppComponent.
   */
  public static final class Builder {
    private AppComponent component;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // checkNotNull throws right here on a null argument instead of deferring the failure to
      // build. A second call replaces the stored component.
      this.component = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public PopUpDialogComponent build() {
      // Throws an IllegalStateException naming AppComponent when appComponent was never called,
      // since the field is still null.
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new DaggerPopUpDialogComponent(component);
    }
  }
}
