/*
 * Dagger component that fills the six dependency fields of a LiveEpgSyncWorker from an
 * AppComponent. The Builder must be given an AppComponent before build is called. inject then
 * reads each dependency from the AppComponent's provision methods on every call and passes it to
 * LiveEpgSyncWorker_MembersInjector, throwing if any of them returns null.
 */
package com.welmeren.presentation.amazonLive;

import com.welmeren.common.di.component.AppComponent;

import dagger.internal.Preconditions;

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

  private LiveEpgSyncWorker injectLiveEpgSyncWorker(LiveEpgSyncWorker instance) {
    // The provisions are read fresh on each inject. checkNotNullFromComponent throws
    // NullPointerException if the AppComponent returns null for any of them.
    LiveEpgSyncWorker_MembersInjector.injectSectionsRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.z()));
    LiveEpgSyncWorker_MembersInjector.injectPurchaseRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.e()));
    LiveEpgSyncWorker_MembersInjector.injectEndpointDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.endpointDataSource()));
    LiveEpgSyncWorker_MembersInjector.injectSharedPrefDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.H()));
    LiveEpgSyncWorker_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNullFromComponent(appComponent.r()));
    LiveEpgSyncWorker_MembersInjector.injectStartUpRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.k()));
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument is rejected right away with NullPointerException.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public EpgSyncServiceComponent build() {
      // Throws IllegalStateException if appComponent was never called on this builder.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerEpgSyncServiceComponent(appComponent);
    }
  }
}
