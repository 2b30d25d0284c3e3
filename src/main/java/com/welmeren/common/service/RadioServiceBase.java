/*
 * Base for radio services. A subclass supplies the instance the binder returns, its notification
 * (updateNotification, getNotificationActionIntent) and the name for the media session. play turns
 * a tile into a PlaybackItem, fetches the stream URL and feeds it to one ExoPlayer built on first
 * use; player events become PlayingStatus values in playingStatus and refresh the notification.
 * stopPlayback cancels the lookup, stops the player and removes the notification;
 * handleTaskRemoved and onDestroy both go through it. showDefaultNotification is a ready-made
 * media notification a subclass may post from updateNotification.
 */
package com.welmeren.common.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.MutableLiveData;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.utils.MediaStyleHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays a radio station's stream, bound by the screens that show the stations and started with the
 * station in PLAYBACK_ITEM; reports its state in playingStatus and shows a media notification.
 */
public abstract class RadioServiceBase extends Service {

    /**
     * There is no PAUSED value: a player that stops playing without an error is reported as
     * BUFFERING.
     */
    public enum PlayingStatus { BUFFERING, PLAYING, STOPPED, ERROR }

    /**
     * The same channel id as NewRadioService, so both post to one notification channel.
     */
    private static final String CHANNEL_ID = "radio";
    private static final int NOTIFICATION_ID = 4711;

    /**
     * Starts at STOPPED. Every change uses setValue, which LiveData allows only on the main
     * thread, so play and stopPlayback must be called there.
     */
    public final MutableLiveData<PlayingStatus> playingStatus = new MutableLiveData<>(PlayingStatus.STOPPED);

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Built by the first playStream and kept for later stations; stopPlayback only stops it, and
     * onDestroy releases it.
     */
    private ExoPlayer player;
    /**
     * Created by the first showDefaultNotification and released in onDestroy.
     */
    private MediaSessionCompat mediaSession;
    /**
     * The current station, set by play and read by both notification paths.
     */
    private PlaybackItem playbackItem;

    public class RadioBinder extends Binder {
        public RadioServiceBase getService() {
            // Hands out what the subclass's getService returns, not this base instance directly.
            return RadioServiceBase.this.getService();
        }
    }

    protected abstract RadioServiceBase getService();

    protected abstract void updateNotification(PlaybackItem playbackItem);

    /**
     * showDefaultNotification calls it with 0 and whether the player is playing at that moment.
     */
    protected abstract PendingIntent getNotificationActionIntent(int playPauseIns, boolean isPlaying);

    protected abstract String getPlatformName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance on Android O and later, before any notification is
        // posted on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RadioBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A started intent must carry a TileItemUiModel parcelable under this key; a null intent
        // or a missing extra is ignored.
        TileItemUiModel tile = intent == null ? null : intent.getParcelableExtra("PLAYBACK_ITEM");
        if (tile != null) {
            play(tile);
        }
        return START_NOT_STICKY;
    }

    /** Plays the station: its stream comes from the API. */
    public void play(TileItemUiModel tile) {
        playbackItem = PlaybackItem.from(tile);
        // BUFFERING is set before the lookup, and clearing the disposables drops the previous
        // station's pending lookup.
        playingStatus.setValue(PlayingStatus.BUFFERING);
        disposables.clear();
        // A failed lookup sets ERROR and plays nothing.
        disposables.add(SSApplication.getAppComponent(this).f().getPlayerStream(playbackItem, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stream -> playStream(stream.getStreamUrl()), error -> playingStatus.setValue(PlayingStatus.ERROR)));
    }

    private void playStream(String streamUrl) {
        // The player and its listener are made once, so later stations reuse both.
        if (player == null) {
            player = new ExoPlayer.Builder(this).build();
            player.addListener(new Player.Listener() {
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    // A stop caused by a player error leaves ERROR as set by onPlayerError, not
                    // BUFFERING; any other stop shows BUFFERING.
                    if (isPlaying || player.getPlayerError() == null) {
                        playingStatus.setValue(isPlaying ? PlayingStatus.PLAYING : PlayingStatus.BUFFERING);
                    }
                    // Runs on every change, errors included, so the subclass's notification
                    // follows the play or pause state.
                    updateNotification(playbackItem);
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    playingStatus.setValue(PlayingStatus.ERROR);
                }
            });
        }
        // Replaces the previous stream and starts it as soon as it is prepared.
        player.setMediaItem(MediaItem.fromUri(streamUrl));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void stopPlayback() {
        disposables.clear();
        if (player != null) {
            // Stops without releasing, so a later play reuses the same player.
            player.stop();
        }
        playingStatus.setValue(PlayingStatus.STOPPED);
        // Removes only the notification posted under NOTIFICATION_ID.
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
    }

    /** The notification of the station playing: its name, with play or pause. */
    protected void showDefaultNotification() {
        // Before the first play there is no station to show, so nothing is posted.
        if (playbackItem == null) {
            return;
        }
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(this, getPlatformName());
        }
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, playbackItem.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, playbackItem.sectionTitle())
                .build());
        // Read now, so the play or pause control matches the player at the time of posting.
        boolean playing = player != null && player.isPlaying();
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID,
                MediaStyleHelper.buildMediaNotification(this, CHANNEL_ID, playing, mediaSession)
                        .setContentIntent(getNotificationActionIntent(0, playing))
                        .setSmallIcon(R.drawable.ic_radio_play)
                        .build());
    }

    /** The app's task went away: the station stops with it. */
    protected void handleTaskRemoved(Context context, Class<? extends RadioServiceBase> serviceClass) {
        // Stops playback and clears the notification before stopping the service, which then runs
        // onDestroy.
        stopPlayback();
        context.stopService(new Intent(context, serviceClass));
    }

    @Override
    public void onDestroy() {
        // stopPlayback runs first so the status and notification are cleared before the player and
        // session are released.
        stopPlayback();
        if (player != null) {
            player.release();
        }
        if (mediaSession != null) {
            mediaSession.release();
        }
        super.onDestroy();
    }
}
