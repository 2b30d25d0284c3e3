/*
 * Plays a radio station as a started foreground service. startPlayback sends a PlaybackItem in an
 * intent; onStartCommand posts the notification, asks the app component for the stream, and play
 * hands its URL to one ExoPlayer that is built on first use. Player events become a PlayingStatus,
 * kept in status and passed to whatever RadioServiceUiCallbacks a bound screen set through
 * NewRadioBinder. The companion's playingState subject outlives every instance: it turns true when
 * a start command carries an item and false when the service is destroyed.
 */
package com.welmeren.common.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.realstories.android.R
import com.welmeren.common.SSApplication
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.presentation.player.model.PlaybackItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Plays a radio channel in the background, on the stream the API gives for it; a bound screen shows
 * its status and metadata, and can pause, resume or stop it.
 */
class NewRadioService : Service() {

    enum class PlayingStatus { PAUSED, STOPPED, PLAYING, BUFFERING, ERROR, CASTING }

    /**
     * Null until the first stream URL arrives, then reused for each later station; released and
     * cleared in onDestroy.
     */
    private var player: ExoPlayer? = null
    /**
     * The station of the latest start command, read for the notification and for every metadata
     * callback.
     */
    private var item: PlaybackItem? = null
    /**
     * Written only through setStatus, so the callbacks and requestUpdate always report the same
     * value.
     */
    private var status = PlayingStatus.STOPPED
    /**
     * One screen at a time: setting it replaces the last, null detaches it, and every call goes
     * through ?. so nothing fails with no screen bound.
     */
    private var uiCallbacks: NewRadioBinder.RadioServiceUiCallbacks? = null
    /**
     * Holds at most the one pending stream lookup.
     */
    private val disposables = CompositeDisposable()

    class NewRadioBinder(private val service: NewRadioService) : Binder() {

        interface RadioServiceUiCallbacks {
            fun onStatusChanged(status: PlayingStatus)
            fun onMetadataChanged(imageUrl: String?, title: String?, station: String?)
        }

        // Pushes nothing by itself; a screen calls requestUpdate afterwards to get the current
        // state.
        fun setUiCallbacks(callbacks: RadioServiceUiCallbacks?) {
            service.uiCallbacks = callbacks
        }

        /** Tells the callbacks the status and metadata now. */
        fun requestUpdate() {
            service.uiCallbacks?.onStatusChanged(service.status)
            // Sends no metadata before any station has been started.
            service.item?.let { service.uiCallbacks?.onMetadataChanged(it.imageUrl, it.title, it.sectionTitle()) }
        }

        fun togglePlayback() {
            // Only flips playWhenReady; the player listener then reports PAUSED or PLAYING through
            // updateStatus. Before the first stream there is no player, so this does nothing.
            service.player?.let { it.playWhenReady = !it.playWhenReady }
        }
    }

    override fun onBind(intent: Intent?): IBinder = NewRadioBinder(this)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent with no PlaybackItem, including the null intent of a restart, returns before
        // any state changes.
        val next = intent?.getSerializableExtra(EXTRA_ITEM) as? PlaybackItem ?: return START_NOT_STICKY
        item = next
        // In the foreground, with the station's notification, the radio plays on after the app is left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the channel must exist before startForeground posts on it; it is
            // created again on each start command.
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
        // Each start command posts the notification again with the new station's title.
        startForeground(NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_radio_play).setContentTitle(next.title).setContentText(next.sectionTitle()).build())
        // Goes true before the stream is known, so a screen can bind while the lookup runs.
        playingState.onNext(true)
        setStatus(PlayingStatus.BUFFERING)
        // Drops an earlier lookup still in flight, so a slow answer for the previous station can't
        // start it after this one.
        disposables.clear()
        disposables.add(SSApplication.getAppComponent(this).f().getPlayerStream(next, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ stream -> play(stream.streamUrl) }, { setStatus(PlayingStatus.ERROR) }))
        return START_NOT_STICKY
    }

    private fun play(streamUrl: String) {
        // The listener is added only when the player is built, so a reused player never gets a
        // second copy.
        val exoPlayer = player ?: ExoPlayer.Builder(this).build().also { created ->
            created.addListener(object : Player.Listener {
                // Both events go to updateStatus, which reads the player's state instead of the
                // event's argument.
                override fun onPlaybackStateChanged(playbackState: Int) = updateStatus(created)
                override fun onIsPlayingChanged(isPlaying: Boolean) = updateStatus(created)
                override fun onPlayerError(error: PlaybackException) = setStatus(PlayingStatus.ERROR)
            })
            player = created
        }
        // Replaces whatever stream was playing; prepare loads it, and playWhenReady starts it once
        // enough is buffered.
        exoPlayer.setMediaItem(MediaItem.fromUri(streamUrl))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
        uiCallbacks?.onMetadataChanged(item?.imageUrl, item?.title, item?.sectionTitle())
    }

    private fun updateStatus(exoPlayer: ExoPlayer) {
        // Order matters: buffering wins even while playWhenReady is set, then playing, then
        // ready-but-not-playing is PAUSED. After togglePlayback, for example, the state is READY
        // and isPlaying false, so the status is PAUSED. IDLE and ENDED match no branch and leave
        // the status as it was.
        when {
            exoPlayer.playbackState == Player.STATE_BUFFERING -> setStatus(PlayingStatus.BUFFERING)
            exoPlayer.isPlaying -> setStatus(PlayingStatus.PLAYING)
            exoPlayer.playbackState == Player.STATE_READY -> setStatus(PlayingStatus.PAUSED)
        }
    }

    private fun setStatus(newStatus: PlayingStatus) {
        status = newStatus
        uiCallbacks?.onStatusChanged(newStatus)
    }

    override fun onDestroy() {
        // The lookup is dropped before the player is released, so a late stream URL can't reach
        // play on a dead service.
        disposables.clear()
        player?.release()
        player = null
        setStatus(PlayingStatus.STOPPED)
        playingState.onNext(false)
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_ITEM = "PLAYBACK_ITEM"
        private const val CHANNEL_ID = "radio"
        /**
         * Differs from RadioServiceBase's id, so the two services' notifications never replace
         * each other.
         */
        private const val NOTIFICATION_ID = 4712
        /**
         * Static and defaulting to false; a new subscriber gets the latest value at once, even
         * when no service is running.
         */
        private val playingState = BehaviorSubject.createDefault(false)

        /** True while the radio plays (or is about to), so a screen should bind to it. */
        @JvmStatic
        fun getPlayingState(): Observable<Boolean> = playingState

        /**
         * Each call is a new start command; a running service keeps its player and switches
         * station in onStartCommand.
         */
        fun startPlayback(context: Context, tile: TileItemUiModel) {
            context.startService(Intent(context, NewRadioService::class.java).putExtra(EXTRA_ITEM, PlaybackItem.from(tile)))
        }

        /**
         * Leads to onDestroy, which stops playback and sets playingState to false.
         */
        fun stop(context: Context) {
            context.stopService(Intent(context, NewRadioService::class.java))
        }
    }
}
