/*
 * Android service, both bound and started, that holds the audio plumbing around playback. On
 * creation it injects its dependencies, builds an audio focus request, registers a receiver for
 * the becoming-noisy broadcast, creates a notification channel and activates a media session.
 * onStartCommand first hands media button intents to the session, then either starts playback from
 * the extras of a START_SERVICE intent or stops itself for ACTION_STOP_SERVICE. stop posts a
 * paused notification built from the session and ends the service. onDestroy cancels that
 * notification, releases the session and the adapter, unregisters the receiver and abandons focus,
 * so it relies on onCreate having completed.
 */
package com.welmeren.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationManagerCompat;
import androidx.media.AudioAttributesCompat;
import androidx.media.session.MediaButtonReceiver;

import com.npaw.youbora.lib6.exoplayer2.Exoplayer2Adapter;
import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.ClientBuildDataSource;
import com.welmeren.common.data.repositories.StartUpRepository;
import com.welmeren.common.data.repositories.StreamRepository;
import com.welmeren.common.data.repositories.YouboraRepository;
import com.welmeren.common.presentation.newexoplayer.ExoPlayerManager;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.utils.Versions;
import com.welmeren.presentation.player.ExoPlayerActivity;
import com.welmeren.utils.MediaStyleHelper;
import com.welmeren.utils.afocus.AudioFocusAwarePlayer;
import com.welmeren.utils.afocus.AudioFocusHelper;
import com.welmeren.utils.afocus.AudioFocusRequestCompat;

import javax.inject.Inject;

public class RadioService extends Service implements AudioFocusAwarePlayer {
	@Inject
	StreamRepository streamRepository;
	@Inject
	YouboraRepository youboraRepository;

	@Inject
	ClientBuildDataSource clientBuildDataSource;

	@Inject
	ExoPlayerManager playerManager;
	@Inject
	StartUpRepository startUpRepository;
	private NotificationManagerCompat notificationManager;
	private MediaSessionCompat mediaSession;
	private AudioFocusHelper audioFocusHelper;
	private AudioFocusRequestCompat focusRequest;
	/**
	 * Every onBind returns this one binder; RadioBinder declares no members, so clients receive
	 * only the IBinder.
	 */
	private RadioBinder binder = new RadioBinder();
	private Exoplayer2Adapter adapter;
	private String streamUrl;
	private PlaybackItem playbackItem;
	private String title;
	private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};

	/**
	 * Uses the focusRequest built in initAudioFocus, so calling it before onCreate has run would
	 * fail.
	 */
	private void abandonAudioFocus() {
		audioFocusHelper.abandonAudioFocus(focusRequest);
	}

	/**
	 * NotificationChannel exists only from API 26, which is why initNotifications calls this only
	 * on Oreo or above. The channel id must match the one buildNotification passes so that its
	 * notification lands in this channel.
	 */
	private void createNotificationChannel() {
		String appName
		  = getResources().getString(R.string.app_name);

		int importance = NotificationManager.IMPORTANCE_HIGH;
		NotificationChannel channel = new NotificationChannel
		  ("com.realstories.android_radio_service", appName, importance);
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// getSystemService may return null, and in that case no channel is created.
		if (notificationManager != null) {
			notificationManager.createNotificationChannel(channel);
		}
	}

	private PendingIntent createContentIntent() {
		Intent openUI = ExoPlayerActivity.createIntent(this, playbackItem, "");
		// From Android 12 (S) a PendingIntent must declare mutability; older versions cancel any
		// existing intent with request code 885, and so do newer ones, so the latest playbackItem is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return PendingIntent.getActivity(this, 885, openUI,
			  PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
		} else {
			return PendingIntent.getActivity(this, 885, openUI,
			  PendingIntent.FLAG_CANCEL_CURRENT);
		}
	}

	private void initAudioFocus() {
		audioFocusHelper = new AudioFocusHelper(this);
		// Requests a full focus gain. The AudioFocusHelper listener calls back into this service
		// through its AudioFocusAwarePlayer methods. setWillPauseWhenDucked declares that this
		// player pauses rather than lowering its volume on duck.
		focusRequest = new AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN).setOnAudioFocusChangeListener(audioFocusHelper.getListenerForPlayer(this))
		  .setWillPauseWhenDucked(true).setAudioAttributes(new AudioAttributesCompat.Builder().d(1)
			.b(1)
			.e(1)
			.c(1)
			.build())
		  .build();
	}

	/**
	 * The session claims media buttons and transport controls and receives buttons through the
	 * broadcast built by createMediaButtonIntent. It is activated at once, so buttons reach it
	 * before any playback starts.
	 */
	private void initMediaSession() {
		mediaSession = new MediaSessionCompat(this, getPackageName());
		mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
		mediaSession.setMediaButtonReceiver(createMediaButtonIntent());
		mediaSession.setActive(true);
	}


	private void registerNoisyReceiver() {
		IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		// Registered in onCreate and unregistered in onDestroy; unregistering a receiver that was
		// never registered throws, so the two calls must stay paired.
		registerReceiver(noisyReceiver, filter);
	}

	private void initNotifications() {
		notificationManager = NotificationManagerCompat.from(this);
		if (Versions.isOreoOrAbove()) {
			createNotificationChannel();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Injection must come first because the later steps and onStartCommand use the injected
		// fields; the AppComponent is obtained from the application through this context.
		DaggerRadioServiceComponent.builder().appComponent(SSApplication.getAppComponent(this)).build().inject(this);
		initAudioFocus();
		registerNoisyReceiver();
		initNotifications();
		initMediaSession();
	}

	@Override
	public void onDestroy() {
		// The null checks cover an onCreate that stopped partway. 579 is the same id that stop and
		// buildNotification use.
		if (notificationManager != null) {
			notificationManager.cancel(579);
		}
		if (mediaSession != null) {
			mediaSession.setActive(false);
			mediaSession.release();
		}
		releaseAdapter();
		// Unlike the checks above, these steps assume onCreate completed: unregisterReceiver
		// throws IllegalArgumentException for a receiver that was not registered.
		unregisterReceiver(noisyReceiver);
		abandonAudioFocus();
		super.onDestroy();
	}

	private void releaseAdapter() {

		if (adapter != null) {
			adapter.b();
			adapter = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs before the action checks so that a media button intent reaches the session;
		// handleIntent ignores null intents and intents that are not media button intents.
		MediaButtonReceiver.handleIntent(mediaSession, intent);
		// A null intent, as the system sends when it restarts a sticky service, starts nothing and
		// only returns the base result.
		if (intent != null && intent.getAction() != null) {
			if (intent.getAction().equals("START_SERVICE")) {
				playbackItem = intent.getParcelableExtra("EXTRA_VOD");
				// A missing position defaults to 0. playbackItem and streamUrl are kept in fields
				// so that createContentIntent can later reopen the player for the same item.
				long currentPosition = intent.getLongExtra("CURRENT_POSITION", 0);
				streamUrl = intent.getStringExtra("STREAM_URL");
				startPlayback(playbackItem, currentPosition, streamUrl);
			} else if (intent.getAction().equals("ACTION_STOP_SERVICE")) {
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void startPlayback(PlaybackItem playbackItem, long currentPosition, String streamUrl) {
		// With a null item, title keeps whatever value it had before.
		if (playbackItem != null) {
			title = playbackItem.getTitle();
		}
		prepareStream(streamUrl);
		// Re-activated because buildNotification(false) leaves the session inactive.
		mediaSession.setActive(true);
		resumePlayback(currentPosition);
	}

	private void prepareStream(String streamUrl) {

	}

	public void resumePlayback(long currentPosition) {
		// play is reached only once injection has supplied playerManager.
		if (playerManager != null) {
			play();
		}
	}

	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public void play() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void setVolume(float volume) {

	}

	@Override
	public void stop() {
		releaseAdapter();
		// buildNotification runs first. It calls stopForeground(false) and posts the paused
		// notification under 579, then startForeground reuses that notification just before
		// stopSelf. The notification remains until onDestroy cancels it.
		startForeground(579, buildNotification(false));
		stopSelf();
	}

	private Notification buildNotification(boolean isPlaying) {
		// stopForeground(false) takes the service out of the foreground but keeps its notification
		// on screen; while playing, the foreground state is left unchanged.
		if (!isPlaying) {
			stopForeground(false);
		}

		// MediaStyleHelper reads the session controller's metadata, so metadata must already be
		// set on the session. The content intent it sets is replaced here by
		// createContentIntent's, which opens the player screen.
		Notification notification = MediaStyleHelper.buildMediaNotification(this, "com.realstories.android_radio_service", isPlaying, mediaSession).setContentIntent(createContentIntent())
		  .z(isPlaying).setSmallIcon(R.drawable.ic_radio_white).build();
		notificationManager.notify(579, notification);
		// Session activity follows play state, so after a paused notification the session stays
		// inactive until startPlayback activates it again.
		mediaSession.setActive(isPlaying);
		return notification;
	}

	public PendingIntent createMediaButtonIntent() {
		Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mediaButtonIntent.setClass(this, MediaButtonReceiver.class);
		// Request code 0 with this fixed intent always resolves to the same PendingIntent. From
		// Android 12 on, mutability must be declared, so it is made immutable there; earlier
		// versions use FLAG_UPDATE_CURRENT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return PendingIntent.getBroadcast(this, 0, mediaButtonIntent,
			  PendingIntent.FLAG_IMMUTABLE);
		} else {
			return PendingIntent.getBroadcast(this, 0, mediaButtonIntent,
			  PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}

	public class RadioBinder extends Binder {
	}
}
