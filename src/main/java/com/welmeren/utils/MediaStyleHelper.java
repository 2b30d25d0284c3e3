package com.welmeren.utils;

import android.content.Context;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import com.realstories.android.R;

public class MediaStyleHelper {
  /**
   * Build a notification using the information from the given media session. Makes heavy use
   * of {@link MediaDescriptionCompat} to get the information.
   *
   * @param context      Context used to construct the notification.
   * @param mediaSession Media session to get information.
   * @return A pre-built notification with information from the given media session.
   */
  public static NotificationCompat.Builder buildMediaNotification(Context context,
                                                                  String channelId,
                                                                  boolean isPlaying,
                                                                  MediaSessionCompat mediaSession) {
    // The session must have metadata set: getMetadata() is dereferenced directly, so a session
    // without it throws NullPointerException here.
    final MediaControllerCompat controller = mediaSession.getController();
    final MediaDescriptionCompat mediaDescription = controller.getMetadata().getDescription();

    // One play/pause action at index 0, which setShowActionsInCompactView(0) keeps in the
    // collapsed view. Its icon and label show what a tap does, pause while playing. Swiping the
    // notification away sends ACTION_STOP through MediaButtonReceiver.
    return new NotificationCompat.Builder(context, channelId)
      .setContentTitle(mediaDescription.getTitle())
      .setContentText(mediaDescription.getSubtitle())
      .setSubText(mediaDescription.getDescription())
      .setOnlyAlertOnce(true)
      .setContentIntent(controller.getSessionActivity())
      .setStyle(new MediaStyle()
        .setShowActionsInCompactView(0)
        .setMediaSession(mediaSession.getSessionToken()))
      .addAction(new NotificationCompat.Action(isPlaying ? R.drawable.ic_pause_white : R.drawable.ic_play_white,
        context.getString(isPlaying ? R.string.pause : R.string.play),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY_PAUSE)))
			.setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))
      .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
  }
}
