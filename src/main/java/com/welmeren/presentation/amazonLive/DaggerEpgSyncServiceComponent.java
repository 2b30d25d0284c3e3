package com.welmeren.presentation.amazonLive;

import com.welmeren.common.di.component.AppComponent;

import dagger.internal.Preconditions;

/**
 * Keeps no dependencies of its own. Each injection asks the app component again for every field.
 */
public final class DaggerEpgSyncServiceComponent implements EpgSyncServiceComponent {
  private final AppComponent appComponent;

  private DaggerEpgSyncServiceComponent(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(LiveEpgSyncWorker liveEpgSyncWorker) {
    injectLiveEpgSyncWorker(liveEpgSyncWorker);
  }

  /**
   * Sets all six worker fields. A null from any app component method throws before the worker can
   * use it.
   */
  private LiveEpgSyncWorker injectLiveEpgSyncWorker(LiveEpgSyncWorker instance) {
    LiveEpgSyncWorker_MembersInjector.injectSectionsRepository(instance, Preconditions.checkNotNull(appComponent.sectionsRepository(), "Cannot return null from a non-@Nullable component method"));
    LiveEpgSyncWorker_MembersInjector.injectPurchaseRepository(instance, Preconditions.checkNotNull(appComponent.purchaseRepository(), "Cannot return null from a non-@Nullable component method"));
    LiveEpgSyncWorker_MembersInjector.injectEndpointDataSource(instance, Preconditions.checkNotNull(appComponent.endpointDataSource(), "Cannot return null from a non-@Nullable component method"));
    LiveEpgSyncWorker_MembersInjector.injectSharedPrefDataSource(instance, Preconditions.checkNotNull(appComponent.sharedPrefDataSource(), "Cannot return null from a non-@Nullable component method"));
    LiveEpgSyncWorker_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNull(appComponent.resourceProvider(), "Cannot return null from a non-@Nullable component method"));
    LiveEpgSyncWorker_MembersInjector.injectStartUpRepository(instance, Preconditions.checkNotNull(appComponent.startUpRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.a(appComponent);
      return this;
    }

    /**
     * Fails if appComponent() was never called, so the builder must be given the app component
     * before build().
     */
    public EpgSyncServiceComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerEpgSyncServiceComponent(appComponent);
    }
  }
}
