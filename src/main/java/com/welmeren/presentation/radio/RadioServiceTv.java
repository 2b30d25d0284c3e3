/*
 * Android TV version of the radio playback service. It fills in the hooks of the shared base
 * service: it returns itself as the service, shows the default notification whatever is playing,
 * gives a notification intent that does nothing, and reports its platform name.
 */
package com.welmeren.presentation.radio;

import android.app.PendingIntent;
import android.content.Intent;

import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.service.RadioServiceBase;

public class RadioServiceTv extends RadioServiceBase {
    @Override
    protected RadioServiceBase getService() {
        return getTvService();
    }

    @Override
    protected void updateNotification(PlaybackItem playbackItem) {
        // The playback item is ignored, so the notification does not change with what is playing.
        showDefaultNotification();
    }

    @Override
    protected PendingIntent getNotificationActionIntent(int playPauseIns, boolean isPlaying) {
        // Placeholder intent without any action
        return PendingIntent.getService(this, 2, new Intent(), PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Runs after the platform's task-removed handling and passes this service and its concrete
        // class to the base class.
        handleTaskRemoved(this, RadioServiceTv.class);
    }

    @Override
    protected String getPlatformName() {
        return "Android TV";
    }

    protected RadioServiceTv getTvService() {
        return this;
    }
}
