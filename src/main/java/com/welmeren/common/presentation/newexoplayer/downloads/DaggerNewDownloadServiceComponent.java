/*
 * Wires the download service: a builder takes the app component, and inject sets the service's
 * analytics manager and downloads manager fields from two of that component's providers.
 */
package com.welmeren.common.presentation.newexoplayer.downloads;

import com.welmeren.common.di.component.AppComponent;

import dagger.internal.Preconditions;

/**
 * Simple dependency injection container used to supply the download service with required
 * dependencies
 */
public final class DaggerNewDownloadServiceComponent implements NewDownloadServiceComponent {
  private final DaggerNewDownloadServiceComponent component = this;

  private final AppComponent appComponent;

  private DaggerNewDownloadServiceComponent(AppComponent appComponentParam) {

    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each value from the app component is checked for null before it is set, so a missing
   * dependency fails here rather than later inside the service.
   */
  private NewDownloadService injectService(NewDownloadService instance) {
    NewDownloadService_MembersInjector.injectAnalyticsManager(
        instance, Preconditions.checkNotNull(appComponent.w()));
    NewDownloadService_MembersInjector.injectDownloadsManager(
        instance, Preconditions.checkNotNull(appComponent.n()));
    return instance;
  }

  @Override
  public void inject(NewDownloadService newDownloadService) {
    injectService(newDownloadService);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public NewDownloadServiceComponent build() {
      // Throws if setAppComponent was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerNewDownloadServiceComponent(appComponent);
    }
  }
}
