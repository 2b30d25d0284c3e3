/*
 * Runs downloads as a foreground service, with the downloads manager and analytics manager
 * injected in onCreate before the superclass starts. The superclass gets its manager from
 * getDownloadManager, which also registers a listener on it. That listener posts a notification
 * when a download completes or fails, titled from the JSON metadata stored in the request, and
 * reports completions to analytics. While downloads run, the foreground notification shows their
 * progress.
 */
package com.welmeren.common.presentation.newexoplayer.downloads;

import android.app.Notification;
import android.content.Context;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welmeren.common.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.analytics.AnalyticsManager;

import java.util.List;

import timber.log.Timber;

public class NewDownloadService extends DownloadService {
    /**
     * Set by injection in onCreate; null before that.
     */
    SsDownloadsManager downloadsManager;
    AnalyticsManager analyticsManager;
    NewDownloadServiceComponent component;

    private final Gson gson = new Gson();

    public NewDownloadService() {
        // Foreground notification id 1 on channel "download_channel", with a name resource and 0
        // for no description resource.
        super(1,
                DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                "download_channel",
                R.string.download_channel_name, 0);
    }

    /**
     * The request data is read as JSON; malformed JSON gives an empty title instead of an
     * exception.
     */
    private String getTitleFromMetadata(byte[] data) {
        try {
            DownloadedItemMetadata metadata = gson.fromJson(new String(data), DownloadedItemMetadata.class);
            return metadata.getTitle();
        } catch (JsonSyntaxException e) {
            Timber.w("Unable to parse download metadata");
            return "";
        }
    }

    @Override
    protected PlatformScheduler getScheduler() {
        // Below API 21 no scheduler is returned, so the service has none that could restart it
        // when requirements are met.
        return Util.SDK_INT >= 21 ? new PlatformScheduler(this, 1) : null;
    }

    @Override
    protected DownloadManager getDownloadManager() {
        DownloadManager manager = downloadsManager.downloadManager();
        DownloadNotificationHelper downloadNotificationHelper = downloadsManager.getNotificationHelper(this);
        // Each call adds another listener. Its notification ids start at 2, so they stay apart
        // from the foreground notification id 1.
        manager.addListener(
                new TerminalStateNotificationHelper(
                        this, downloadNotificationHelper, 2));
        return manager;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int i) {
        DownloadNotificationHelper helper = downloadsManager.getNotificationHelper(this);
        // No content intent and no message are set; the progress comes from the list of downloads.
        return helper.buildProgressNotification(this, R.drawable.ic_download_progress, null, null, downloads);
    }

    @Override
    public void onCreate() {
        // Injection has to come before super.onCreate, which asks for the download manager through
        // the injected downloads manager.
        component = DaggerNewDownloadServiceComponent.builder()
                .setAppComponent(SSApplication.getAppComponent(this))
                .build();
        component.inject(this);
        super.onCreate();
    }

    private final class TerminalStateNotificationHelper implements DownloadManager.Listener {

        private final Context appContext;
        private final DownloadNotificationHelper notificationHelper;

        /**
         * Incremented after each terminal notification, so each one gets its own id (2, then 3,
         * and so on) instead of replacing the previous one.
         */
        private int nextNotificationId;

        public TerminalStateNotificationHelper(
                Context context,
                DownloadNotificationHelper notificationHelper,
                int firstNotificationId) {
            this.appContext = context.getApplicationContext();
            this.notificationHelper = notificationHelper;
            nextNotificationId = firstNotificationId;
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager,
                                      Download download,
                                      Exception exception) {
            Notification notification;
            // Only the completed and failed states post a notification; any other state returns
            // without one.
            switch (download.state) {
                case Download.STATE_COMPLETED:
                    String title = getTitleFromMetadata(download.request.data);
                    notification =
                            notificationHelper.buildDownloadCompletedNotification(
                                    appContext,
                                    R.drawable.ic_download_notification,
                                    /* contentIntent= */ null,
                                    title);
                    // Only completions are reported to analytics, with the title as the action.
                    analyticsManager.trackUserAction(title);
                    break;
                case Download.STATE_FAILED:
                    title = getTitleFromMetadata(download.request.data);
                    notification =
                            notificationHelper.buildDownloadFailedNotification(
                                    appContext,
                                    R.drawable.ic_download_notification,
                                    /* contentIntent= */ null,
                                    title);
                    break;
                default:
                    return;
            }
            NotificationUtil.setNotification(appContext, nextNotificationId++, notification);
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager,
                                      Download download) {
            // This callback and the remaining ones only defer to the interface's defaults.
            DownloadManager.Listener.super.onDownloadRemoved(downloadManager, download);
        }

        @Override
        public void onDownloadsPausedChanged(DownloadManager downloadManager,
                                             boolean downloadsPaused) {
            DownloadManager.Listener.super.onDownloadsPausedChanged(downloadManager, downloadsPaused);
        }

        @Override
        public void onIdle(DownloadManager dm) {
            DownloadManager.Listener.super.onIdle(dm);
        }

        @Override
        public void onInitialized(DownloadManager downloadManager) {
            DownloadManager.Listener.super.onInitialized(downloadManager);
        }

        @Override
        public void onRequirementsStateChanged(DownloadManager downloadManager,
                                               Requirements requirements,
                                               int notMetRequirements) {
            DownloadManager.Listener.super.onRequirementsStateChanged(downloadManager, requirements, notMetRequirements);
        }

        @Override
        public void onWaitingForRequirementsChanged(DownloadManager downloadManager,
                                                    boolean waitingForRequirements) {
            DownloadManager.Listener.super.onWaitingForRequirementsChanged(downloadManager, waitingForRequirements);
        }
    }
}
