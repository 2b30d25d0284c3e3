/*
 * Dagger component that supplies values to view models and card presenters from one AppComponent
 * set through Builder. Each public inject method delegates to a private method that reads
 * appComponent getters and passes each result, one call per value, to static injector methods.
 * Preconditions.checkNotNull throws a NullPointerException with the shown message if a getter
 * returns null. The three view-model methods begin with the same eighteen calls and differ in what
 * follows. Getters are called afresh on every injection, so whether instances are shared depends
 * on AppComponent.
 */
package com.welmeren.presentation.details.newShow;

import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;
import com.welmeren.common.presentation.live_events.BaseLiveEventsViewModel_MembersInjector;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel_MembersInjector;
import com.welmeren.common.presentation.show.BaseShowViewModel_MembersInjector;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter_MembersInjector;
import com.welmeren.presentation.details.show.ShowFragmentViewModel;
import com.welmeren.presentation.live.LiveEventsViewModel;
import com.welmeren.presentation.sections.SectionsViewModel;

import dagger.internal.Preconditions;

public final class DaggerNewShowActivityTvComponent implements NewShowActivityTvComponent {
    /**
     * The sole dependency; every injected value is read from it, and Builder ensures it is
     * non-null.
     */
    private final AppComponent appComponent;

    /**
     * Private, so instances come only from Builder.build after the app component has been checked.
     */
    private DaggerNewShowActivityTvComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Callers chain setAppComponent and then build.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void inject(NewShowActivityTv activity) {
    }

    @Override
    public void injectSectionsViewModel(SectionsViewModel viewModel) {
        injectSectionsViewModelMembers(viewModel);
    }

    @Override
    public void injectCardPresenter(BaseCardPresenter presenter) {
        injectBaseCardPresenter(presenter);
    }

    @Override
    public void injectLiveEventsViewModel(LiveEventsViewModel viewModel) {
        injectLiveEventsViewModelMembers(viewModel);
    }

    @Override
    public void injectViewModel(ShowFragmentViewModel viewModel) {
        injectShowFragmentViewModel(viewModel);
    }

    /**
     * Twenty-three calls: the eighteen base getters k, l, u, e, s, v, r, w, x, d, z, E, H, I, n,
     * f, K and M in this order, then five calls to the sections injector.
     */
    private SectionsViewModel injectSectionsViewModelMembers(SectionsViewModel instance) {
        // Each checkNotNull runs just before its injector call, so a null from any getter stops
        // the method partway, with earlier injector calls already made and later ones skipped.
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
        // The sections part takes the resume-play list from appComponent.v().
        BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.v(), "Cannot return null from a non-@Nullable component method"));
        // A, C and D are read only in this method; B is also the last getter in the show method.
        BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.A(), "Cannot return null from a non-@Nullable component method"));
        BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.B(), "Cannot return null from a non-@Nullable component method"));
        BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.C(), "Cannot return null from a non-@Nullable component method"));
        BaseSectionsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.D(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * These injectors are named per value: u() feeds injectFeatureFlagDataSource, r() feeds
     * injectResourceProvider and s() feeds injectAccountDataSource. Reordering these lines
     * therefore changes only the order in which the getters are called.
     */
    private BaseCardPresenter injectBaseCardPresenter(BaseCardPresenter instance) {
        BaseCardPresenter_MembersInjector.injectFeatureFlagDataSource(instance, Preconditions.checkNotNull(appComponent.u(), "Cannot return null from a non-@Nullable component method"));
        BaseCardPresenter_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNull(appComponent.r(), "Cannot return null from a non-@Nullable component method"));
        BaseCardPresenter_MembersInjector.injectAccountDataSource(instance, Preconditions.checkNotNull(appComponent.s(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Nineteen calls: the same eighteen base getters in the same order as for sections, then one
     * call with o(), a getter no other method here reads.
     */
    private LiveEventsViewModel injectLiveEventsViewModelMembers(LiveEventsViewModel instance) {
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
        BaseLiveEventsViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.o(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Eighteen base values, then seven for the show part. Several of the seven reuse getters from
     * the base list (K, E, v, s, u, d) or from the sections part (B).
     */
    private ShowFragmentViewModel injectShowFragmentViewModel(ShowFragmentViewModel instance) {
        // The show calls follow the base list directly with no sections calls, so this view model
        // gets nothing from A, C, D or o().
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
        BaseShowViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.K(), "Cannot return null from a non-@Nullable component method"));
        BaseShowViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.E(), "Cannot return null from a non-@Nullable component method"));
        BaseShowViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.s(), "Cannot return null from a non-@Nullable component method"));
        BaseShowViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.u(), "Cannot return null from a non-@Nullable component method"));
        BaseShowViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.d(), "Cannot return null from a non-@Nullable component method"));
        BaseShowViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.v(), "Cannot return null from a non-@Nullable component method"));
        BaseShowViewModel_MembersInjector.a(instance, Preconditions.checkNotNull(appComponent.B(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Holds the app component until build; it has no other settings.
     */
    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder setAppComponent(AppComponent appComponent) {
            // Passing null fails here at once with a NullPointerException, not later at build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public NewShowActivityTvComponent build() {
            // Throws IllegalStateException if setAppComponent was never called, so a component
            // never exists without its AppComponent.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerNewShowActivityTvComponent(appComponent);
        }
    }
}
