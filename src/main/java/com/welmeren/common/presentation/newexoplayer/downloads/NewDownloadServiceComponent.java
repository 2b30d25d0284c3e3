package com.welmeren.common.presentation.newexoplayer.downloads;

/** The download service's dependency graph. */
public interface NewDownloadServiceComponent {
  void inject(NewDownloadService newDownloadService);
}
