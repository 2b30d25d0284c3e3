/*
 * One component serves the main screen and its pages. Each inject method copies values from the
 * app component's getters into the target, usually through the generated base injectors. Nothing
 * is scoped or cached, so every injection reads the getters again. The TV guide also builds a new
 * MainModule from the fragment's activity on every call. The builder requires the app component.
 */
package com.welmeren.presentation.main;

import com.welmeren.clientspecific.DailyMailCmpLib;
import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.base.BaseViewModel_MembersInjector;
import com.welmeren.common.presentation.live_events.BaseLiveEventsViewModel_MembersInjector;
import com.welmeren.common.presentation.sections.BaseSectionsViewModel_MembersInjector;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter;
import com.welmeren.presentation.cards.presenters.BaseCardPresenter_MembersInjector;
import com.welmeren.presentation.live.EpgLiveViewModel;
import com.welmeren.presentation.live.LiveEventsViewModel;
import com.welmeren.presentation.myvideos.MyVideosViewModel;
import com.welmeren.presentation.popup.PopUpViewModel;
import com.welmeren.presentation.sections.SectionsViewModel;

import com.welmeren.presentation.settings.SettingsFragment;
import com.welmeren.presentation.settings.SettingsFragment_MembersInjector;
import com.welmeren.presentation.settings.SettingsViewModel;
import com.welmeren.presentation.tvguide.MainModule;
import com.welmeren.presentation.tvguide.MainModule_ProvideTVGuideFragmentPresenterFactory;
import com.welmeren.presentation.tvguide.MainModule_ProvideTVGuideWidgetmodelFactory;
import com.welmeren.presentation.tvguide.MainModule_ProvideTvGuideStringProviderFactory;
import com.welmeren.presentation.tvguide.TvGuideFragmentTV;
import com.welmeren.presentation.tvguide.TvGuideFragmentTV_MembersInjector;

import dagger.internal.Preconditions;

/**
 * Written in the form Dagger generates: every dependency comes from the app component's getters,
 * nothing is cached here.
 */
public final class DaggerMainActivityComponent implements MainActivityComponent {
  private final AppComponent appComponent;

  private DaggerMainActivityComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(MainActivity activity) {
    // Fields are assigned directly, and each getter's result is checked for null. dailyMailCmp is
    // the one value here constructed fresh instead of being taken from the app component.
    activity.analyticsManager = Preconditions.checkNotNullFromComponent(appComponent.w());
    activity.featureFlagDataSource = Preconditions.checkNotNullFromComponent(appComponent.u());
    activity.dailyMailCmp = new DailyMailCmpLib();
    activity.clientConfigDataSource = Preconditions.checkNotNullFromComponent(appComponent.I());
    activity.accountDataSource = Preconditions.checkNotNullFromComponent(appComponent.s());
  }

  @Override
  public void inject(MainViewModel viewModel) {
    // MainViewModel, MyVideosViewModel, SettingsViewModel and PopUpViewModel get only the base
    // view-model members.
    BaseViewModel_MembersInjector.injectMembers(viewModel, appComponent);
  }

  @Override
  public void inject(MyVideosViewModel viewModel) {
    BaseViewModel_MembersInjector.injectMembers(viewModel, appComponent);
  }

  @Override
  public void inject(SettingsFragment fragment) {
    SettingsFragment_MembersInjector.injectClientConfigDataSource(fragment, Preconditions.checkNotNullFromComponent(appComponent.I()));
    SettingsFragment_MembersInjector.injectSharedPrefDataSource(fragment, Preconditions.checkNotNullFromComponent(appComponent.H()));
  }

  @Override
  public void inject(SettingsViewModel viewModel) {
    BaseViewModel_MembersInjector.injectMembers(viewModel, appComponent);
  }

  @Override
  public void inject(MainBrowseFragmentViewModel viewModel) {
    // This view model gets the section view-model base members, plus a repository from K().
    BaseSectionsViewModel_MembersInjector.injectMembers(viewModel, appComponent);
    MainBrowseFragmentViewModel_MembersInjector.injectRepository(viewModel, Preconditions.checkNotNullFromComponent(appComponent.K()));
  }

  @Override
  public void inject(TvGuideFragmentTV fragment) {
    // getActivity must be non-null when this runs, so inject the fragment while it is attached.
    MainModule mainModule = new MainModule(fragment.getActivity());
    TvGuideFragmentTV_MembersInjector.injectResourceProvider(fragment, Preconditions.checkNotNullFromComponent(appComponent.r()));
    // The factory proxies call the module directly, so each injection runs the module's methods
    // again.
    TvGuideFragmentTV_MembersInjector.injectWidgetModel(fragment, MainModule_ProvideTVGuideWidgetmodelFactory
        .proxyProvideTVGuideWidgetModel(mainModule, appComponent.l(), appComponent.u()));
    // The presenter's string provider is built from the same module and r(), and it is passed in
    // together with the results of z() and l().
    TvGuideFragmentTV_MembersInjector.injectPresenter(fragment, MainModule_ProvideTVGuideFragmentPresenterFactory
        .proxyProvideTVGuideFragmentPresenter(mainModule, MainModule_ProvideTvGuideStringProviderFactory
            .proxyProvideTvGuideStringProvider(mainModule, appComponent.r()), appComponent.z(), appComponent.l()));
  }

  @Override
  public void injectPopUpViewModel(PopUpViewModel viewModel) {
    BaseViewModel_MembersInjector.injectMembers(viewModel, appComponent);
  }

  @Override
  public void inject(EpgLiveViewModel viewModel) {
    // EpgLiveViewModel, SectionsViewModel and the live-events view model each get only their base
    // injector's members.
    BaseSectionsViewModel_MembersInjector.injectMembers(viewModel, appComponent);
  }

  @Override
  public void injectSectionsViewModel(SectionsViewModel viewModel) {
    BaseSectionsViewModel_MembersInjector.injectMembers(viewModel, appComponent);
  }

  @Override
  public void injectLiveEventsViewModel(LiveEventsViewModel viewModel) {
    // LiveEventsViewModel reaches this method by casting its component to SSTVActivityComponent.
    BaseLiveEventsViewModel_MembersInjector.injectMembers(viewModel, appComponent);
  }

  @Override
  public void injectCardPresenter(BaseCardPresenter presenter) {
    BaseCardPresenter_MembersInjector.injectMembers(presenter, appComponent);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public MainActivityComponent build() {
      // build fails if appComponent was never set.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerMainActivityComponent(appComponent);
    }
  }
}
