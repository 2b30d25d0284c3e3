package com.welmeren.common.presentation.newexoplayer.downloads;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.concurrent.Executors;

/** Content downloaded to the device for offline play, kept by ExoPlayer's download manager. */
public class SsDownloadsManager {

  private final Context context;
  private DownloadManager downloadManager;

  public SsDownloadsManager(Context context) {
    this.context = context;
  }

  /** The download manager, made on first use with its cache in the app's files. */
  public synchronized DownloadManager downloadManager() {
    if (downloadManager == null) {
      StandaloneDatabaseProvider database = new StandaloneDatabaseProvider(context);
      SimpleCache cache = new SimpleCache(new File(context.getFilesDir(), "downloads"), new NoOpCacheEvictor(), database);
      downloadManager = new DownloadManager(context, database, cache, new DefaultHttpDataSource.Factory(),
          Executors.newFixedThreadPool(2));
    }
    return downloadManager;
  }

  public void addDownload(DownloadRequest request) {
    downloadManager().addDownload(request);
  }

  public void resumeDownloads() {
    downloadManager().resumeDownloads();
  }
}
