/*
 * Plays media in one of two ways. With a playback item in the intent, SsMediaSourceFactory loads a
 * media source asynchronously, and it plays from the item's resume position. Without one, the
 * intent's offline id is looked up in the download index, and a completed download plays from the
 * cache. Both paths end in play, which counts the video, starts the player and sets RESULT_OK. Any
 * failure goes to onStreamError, which shows a toast, sets RESULT_CANCELED and finishes. onDestroy
 * drops the pending load and releases the player.
 */
package com.welmeren.presentation.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;
import com.realstories.android.R;
import com.welmeren.clientspecific.streamroot.BaseStreamrootWrapper;
import com.welmeren.clientspecific.streamroot.ExoPlayerBandwidthMeterWrapper;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.newexoplayer.SsMediaSourceFactory;
import com.welmeren.common.presentation.newexoplayer.downloads.SsDownloadsManager;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;

import java.io.IOException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The phone's player: plays an item through the app's media source factory (its stream from the
 * API), or a finished download from the device.
 */
public class ExoPlayerActivity extends AppCompatActivity {

    /**
     * Whether this extra is present decides the mode: present means stream, and absent means read
     * EXTRA_OFFLINE_ID.
     */
    private static final String EXTRA_ITEM = "PLAYBACK_ITEM";
    private static final String EXTRA_OFFLINE_ID = "OFFLINE_ID";
    private static final String EXTRA_ORIGIN = "analytics_origin";

    /**
     * Created in onCreate and released in onDestroy. play and the subject given to the factory
     * share this instance.
     */
    private ExoPlayer player;
    private SharedPrefDataSource preferences;
    /**
     * Holds the media-source subscription and is cleared in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static Intent createIntent(Context context, PlaybackItem item, String origin) {
        return new Intent(context, ExoPlayerActivity.class).putExtra(EXTRA_ITEM, item).putExtra(EXTRA_ORIGIN, origin);
    }

    public static void start(Context context, PlaybackItem item, String origin) {
        context.startActivity(createIntent(context, item, origin));
    }

    /** Plays the item and reports back to the caller; without a network it says so and opens nothing. */
    public static void startForResult(Activity activity, ResourceProvider resourceProvider, PlaybackItem item, String origin,
                                      int requestCode) {
        // Only this starter checks the network. start and startOffline open the player directly.
        if (!Utils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, resourceProvider.getString(R.string.offline_message), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(createIntent(activity, item, origin), requestCode);
    }

    /** Plays the finished download of this content id. */
    public static void startOffline(Activity activity, String contentId, String origin) {
        activity.startActivity(new Intent(activity, ExoPlayerActivity.class).putExtra(EXTRA_OFFLINE_ID, contentId)
                .putExtra(EXTRA_ORIGIN, origin));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        AppComponent app = SSApplication.getAppComponent(this);
        preferences = app.H();
        // The same meter instance goes to the player and to the media source factory.
        ExoPlayerBandwidthMeterWrapper bandwidthMeter = new ExoPlayerBandwidthMeterWrapper(this);
        player = new ExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter).build();
        ((StyledPlayerView) findViewById(R.id.player_view)).setPlayer(player);

        PlaybackItem item = (PlaybackItem) getIntent().getSerializableExtra(EXTRA_ITEM);
        if (item != null) {
            // A BehaviorSubject made with a default value hands the player to each subscriber as
            // soon as it subscribes.
            BehaviorSubject<ExoPlayer> playerSubject = BehaviorSubject.createDefault(player);
            SsMediaSourceFactory factory = new SsMediaSourceFactory(this, app.f(), app.apiDataSource(), playerSubject,
                    bandwidthMeter, new BaseStreamrootWrapper(), app.w(), Util.getUserAgent(this, getString(R.string.app_name)),
                    false);
            // On success, playback starts at the item's resume position. Any error finishes the
            // activity through onStreamError.
            disposables.add(factory.loadMediaSource(item).subscribe(source -> play(source, item.getResumePosition()), this::onStreamError));
        } else {
            // With no item, the offline id is read, and it may be null.
            playDownload(app.n(), getIntent().getStringExtra(EXTRA_OFFLINE_ID));
        }
    }

    private void playDownload(SsDownloadsManager downloads, String contentId) {
        Download download = null;
        try {
            // A null id skips the lookup. An IOException leaves download null, and the check below
            // treats that the same as no download.
            download = contentId == null ? null : downloads.downloadManager().getDownloadIndex().getDownload(contentId);
        } catch (IOException e) {
            // read as no download
        }
        // Only a completed download plays. A download still in STATE_DOWNLOADING shows the
        // not-available message and closes the screen.
        if (download == null || download.state != Download.STATE_COMPLETED) {
            onStreamError(new IllegalStateException(getString(R.string.content_not_available)));
            return;
        }
        // The cache is read first, and DefaultDataSource supplies anything missing. A null
        // write-sink factory makes the cache read-only, so playback adds nothing to it.
        CacheDataSource.Factory dataSourceFactory = new CacheDataSource.Factory().setCache(downloads.cache())
                .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(this)).setCacheWriteDataSinkFactory(null);
        // The media item is rebuilt from the stored download request, and offline playback always
        // starts at 0.
        play(new DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(download.request.toMediaItem()), 0L);
    }

    private void play(MediaSource source, long positionMs) {
        // each video played counts towards the main screen's rate-app prompt
        preferences.setVideosWatchedCount(preferences.getVideosWatchedCount() + 1);
        // The source is set before prepare, and playback begins once preparing allows it.
        player.setMediaSource(source, positionMs);
        player.prepare();
        player.setPlayWhenReady(true);
        // RESULT_OK is set only after a source has been handed to the player, so a caller from
        // startForResult sees OK only then.
        setResult(RESULT_OK);
    }

    private void onStreamError(Throwable throwable) {
        // The toast shows the throwable's own message, which the offline path fills with the
        // not-available string.
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The subscription is cleared before release, so a late media source cannot reach a
        // released player.
        disposables.clear();
        player.release();
        super.onDestroy();
    }
}
