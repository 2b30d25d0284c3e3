package com.welmeren.common.presentation.newexoplayer.downloads;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.concurrent.Executors;

/** Content downloaded to the device for offline play, kept by ExoPlayer's download manager. */
public class SsDownloadsManager {

  private final Context context;
  private DownloadManager downloadManager;
  private SimpleCache cache;
  private DownloadNotificationHelper notificationHelper;

  public SsDownloadsManager(Context context) {
    this.context = context;
  }

  /** The download manager, made on first use with its cache in the app's files. */
  public synchronized DownloadManager downloadManager() {
    if (downloadManager == null) {
      StandaloneDatabaseProvider database = new StandaloneDatabaseProvider(context);
      cache = new SimpleCache(new File(context.getFilesDir(), "downloads"), new NoOpCacheEvictor(), database);
      downloadManager = new DownloadManager(context, database, cache, new DefaultDataSource.Factory(context),
          Executors.newFixedThreadPool(2));
    }
    return downloadManager;
  }

  /** Where downloads keep their media, to play them from offline. */
  public synchronized Cache cache() {
    downloadManager();
    return cache;
  }

  /** Hands the download to the download service, which runs it and posts its notifications. */
  public void addDownload(DownloadRequest request) {
    DownloadService.sendAddDownload(context, NewDownloadService.class, request, false);
  }

  /** Removes every download and its media from this device. */
  public void removeAllDownloads() {
    downloadManager().removeAllDownloads();
  }

  public void resumeDownloads() {
    downloadManager().resumeDownloads();
  }

  /** Builds the download notifications, on the channel the download service posts them to. */
  public synchronized DownloadNotificationHelper getNotificationHelper(Context context) {
    if (notificationHelper == null) {
      notificationHelper = new DownloadNotificationHelper(context.getApplicationContext(), "download_channel");
    }
    return notificationHelper;
  }
}
