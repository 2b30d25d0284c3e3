/*
 * Static setters that put the analytics manager and the downloads manager into the download
 * service's fields; they hold no state.
 */
package com.welmeren.common.presentation.newexoplayer.downloads;

import com.welmeren.common.analytics.AnalyticsManager;

/** Field setters for NewDownloadService's dependencies, in the form Dagger generates. */
public final class NewDownloadService_MembersInjector {
  private NewDownloadService_MembersInjector() {
  }

  public static void injectAnalyticsManager(NewDownloadService instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  /**
   * Hands in the same manager whose addDownload sends requests to this service's class.
   */
  public static void injectDownloadsManager(NewDownloadService instance, SsDownloadsManager downloadsManager) {
    instance.downloadsManager = downloadsManager;
  }
}
