/*
 * Implements MainMmAuthActivityComponent by filling objects' dependencies from one AppComponent
 * supplied through the nested Builder. Each public inject method hands its argument to a private
 * helper. That helper fetches values from appComponent, checks each one for null, and passes them
 * to the matching members-injector calls in a fixed order. The three view-model helpers share the
 * same eighteen-value base sequence; the sections and live-events helpers then add their own extra
 * values, while the card presenter receives only three. Nothing is cached here, so every inject
 * call asks appComponent again for every value.
 */
package com.welmeren.presentation.auth.newLogin;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;
import com.welmeren.common.presentation.live_events.BaseLiveEventsViewModel_MembersInjector;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel_MembersInjector;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter_MembersInjector;
import com.welmeren.presentation.live.LiveEventsViewModel;
import com.welmeren.presentation.sections.SectionsViewModel;

import dagger.internal.Preconditions;

/**
 * Holds only the AppComponent reference; because the constructor is private, instances come solely
 * from Builder.build.
 */
public final class DaggerMainMmAuthActivityComponent implements MainMmAuthActivityComponent {
  /**
   * Source of every injected value; set once at construction and never reassigned, and the builder
   * guarantees it is non-null.
   */
  private final AppComponent appComponent;

  private DaggerMainMmAuthActivityComponent(AppComponent appComponentParam) {

    this.appComponent = appComponentParam;
  }

  /**
   * Returns a fresh Builder on each call; setAppComponent must be called on it before build, or
   * build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void injectSectionsViewModel(SectionsViewModel sectionsViewModel) {
    // Delegates to the private helper and drops its returned instance, since the caller's object
    // is filled in place.
    injectSectionsViewModel2(sectionsViewModel);
  }

  @Override
  public void injectCardPresenter(BaseCardPresenter baseCardPresenter) {
    // The card presenter gets only the three values of its own injector, not the base view-model
    // sequence.
    injectBaseCardPresenter(baseCardPresenter);
  }

  @Override
  public void injectLiveEventsViewModel(LiveEventsViewModel liveEventsViewModel) {
    injectLiveEventsViewModel2(liveEventsViewModel);
  }

  @Override
  public void injectMainMmAuthViewModel(MainMmAuthViewModel mainMmAuthViewModel) {
    injectMainMmAuthViewModel2(mainMmAuthViewModel);
  }

  /**
   * Runs the eighteen base view-model injections first and then five section-specific ones. Each
   * overloaded a method is picked at compile time by the declared return type of the appComponent
   * method feeding it, so changing a provider's return type can route it to another overload or
   * stop compiling. If any provider returns null, checkNotNull throws NullPointerException with
   * the given message, and the instance is left partly injected with only the earlier calls
   * applied.
   */
  private SectionsViewModel injectSectionsViewModel2(SectionsViewModel instance) {
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.k(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.l(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.u(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.e(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.s(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.v(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.r(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.w(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.x(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.d(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.z(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.E(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.H(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.I(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.n(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.f(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.K(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.M(), "Cannot return null from a non-@Nullable component method"));
    // appComponent.v() is called again here instead of reusing the value from the base sequence,
    // so each injector receives whatever v() returns on its own call.
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.v(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.A(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.B(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.C(), "Cannot return null from a non-@Nullable component method"));
    BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.D(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private BaseCardPresenter injectBaseCardPresenter(BaseCardPresenter instance) {
    // Each value goes to a named setter, so the target field does not depend on argument type as
    // it does with the a overloads; u(), r() and s() are the same providers the view models draw
    // from in their base sequence.
    BaseCardPresenter_MembersInjector.injectFeatureFlagDataSource(instance, Preconditions.checkNotNull(appComponent.u(), "Cannot return null from a non-@Nullable component method"));
    BaseCardPresenter_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNull(appComponent.r(), "Cannot return null from a non-@Nullable component method"));
    BaseCardPresenter_MembersInjector.injectAccountDataSource(instance, Preconditions.checkNotNull(appComponent.s(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same eighteen-value base sequence as the sections helper, followed by one value from
   * appComponent.o(); the three view-model helpers each repeat the base list separately, so a
   * change to it must be made in all of them.
   */
  private LiveEventsViewModel injectLiveEventsViewModel2(LiveEventsViewModel instance) {
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.k(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.l(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.u(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.e(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.s(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.v(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.r(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.w(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.x(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.d(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.z(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.E(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.H(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.I(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.n(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.f(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.K(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.M(), "Cannot return null from a non-@Nullable component method"));
    // The only step beyond the base list; a null from o() fails after all base values are already
    // set.
    BaseLiveEventsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.o(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Base sequence only: the auth view model gets no extra values, just the same eighteen providers
   * as the other view models.
   */
  private MainMmAuthViewModel injectMainMmAuthViewModel2(MainMmAuthViewModel instance) {
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.k(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.l(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.u(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.e(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.s(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.v(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.r(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.w(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.x(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.d(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.z(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.E(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.H(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.I(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.n(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.f(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.K(), "Cannot return null from a non-@Nullable component method"));
    BaseViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.M(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Empty body, so the activity receives no injected fields from this component; only the view
   * models and the card presenter above are filled.
   */
  @Override
  public void injectMainMmAuthActivity(MainMmAuthActivity mainMmAuthActivity) {
  }

  /**
   * Collects the single required AppComponent; calling build again on the same builder creates
   * another component that shares that AppComponent.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // Rejects null immediately with NullPointerException, so a bad argument fails here rather
      // than at build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public MainMmAuthActivityComponent build() {
      // Throws IllegalStateException naming AppComponent when setAppComponent was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerMainMmAuthActivityComponent(appComponent);
    }
  }
}
