/*
 * Turns a media item whose tag is either a playback item or a tile model into a playable media
 * source. A tile tag is first turned into a playback item by a blocking API fetch of the show's
 * info. The item's stream is then fetched from the repository and paired with the latest player
 * from the player subject. From that pair it builds an HTTP-backed source with ads and Widevine
 * DRM settings, optionally preceded by an ident clip. Errors along the way are carried as values
 * and rethrown as runtime exceptions, and ad and DRM providers are handed to the wrapped default
 * factory.
 */
package com.welmeren.common.presentation.newexoplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.welmeren.clientspecific.streamroot.ExoPlayerBandwidthMeterWrapper;
import com.welmeren.clientspecific.streamroot.StreamrootWrapper;
import com.welmeren.common.R;
import com.welmeren.common.analytics.AnalyticsManager;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.mappers.ShowMapper;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.api.APIResponse;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.data.models.api.ShowResponse;
import com.welmeren.common.data.repositories.StreamRepository;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Factory for creating SS sources, using an observable that emits a stream to play and a player subject
 * used to stream root.
 */
public class SsMediaSourceFactory implements MediaSource.Factory {

    /**
     * Wrapped default factory that builds each returned source, over an HTTP data source with the
     * given user agent that follows redirects between http and https.
     */
    private final DefaultMediaSourceFactory mediaSourceFactory;
    /**
     * Supplies the player; as a BehaviorSubject it replays its latest value, so a player set
     * before a request is seen at once.
     */
    private final BehaviorSubject<ExoPlayer> playerSubject;
    private final ExoPlayerBandwidthMeterWrapper bandwidthMeter;
    private final StreamrootWrapper streamrootWrapper;
    private final AnalyticsManager analyticsManager;
    /**
     * Passed on to the Streamroot wrapper when building a P2P URI; whether P2P is used at all is
     * decided by the content id.
     */
    private final boolean streamrootEnabled;
    private final StreamRepository streamRepository;
    private final APIDataSource apiDataSource;
    /**
     * Used for string resources, API query parameters and Streamroot URIs.
     */
    Context context;

    public SsMediaSourceFactory(Context context,
                                StreamRepository streamRepository,
                                APIDataSource apiDataSource,
                                BehaviorSubject<ExoPlayer> playerSubject,
                                ExoPlayerBandwidthMeterWrapper bandwidthMeter,
                                StreamrootWrapper streamrootWrapper, AnalyticsManager analyticsManager,
                                String userAgent, boolean streamrootEnabled) {
        this.context = context;
        this.streamRepository = streamRepository;
        this.apiDataSource = apiDataSource;
        this.playerSubject = playerSubject;
        this.bandwidthMeter = bandwidthMeter;
        this.streamrootWrapper = streamrootWrapper;
        this.analyticsManager = analyticsManager;
        this.streamrootEnabled = streamrootEnabled;

        DefaultHttpDataSource.Factory datasourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent).setAllowCrossProtocolRedirects(true);
        mediaSourceFactory = new DefaultMediaSourceFactory(datasourceFactory);
    }

    private Observable<PlayerStream> createStreamObservable(PlaybackItem playable) {
        String analyticsCategory = getAnalyticsCategory(playable);
        // Playback is tracked as soon as the stream observable is created, before anything has
        // been fetched.
        analyticsManager.trackPlayback(playable, analyticsCategory, "player");
        // The repository call runs on the io scheduler, and its results are delivered on the main
        // thread.
        return streamRepository.getPlayerStream(playable, false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private Uri resolveUri(ExoPlayer player, String streamUrl, String streamrootContentId, boolean streamrootEnabled) {
        // An empty or null content id means plain playback of the stream URL, with P2P marked
        // inactive on the bandwidth meter; otherwise the Streamroot wrapper builds the URI and P2P
        // is marked active.
        if (TextUtils.isEmpty(streamrootContentId)) {
            bandwidthMeter.setP2pActive(false);
            return Uri.parse(streamUrl);
        } else {
            // Configure P2P through Streamroot
            bandwidthMeter.setP2pActive(true);
            return streamrootWrapper.createStreamUri(this.context, player, streamUrl, streamrootContentId, bandwidthMeter, streamrootEnabled);
        }
    }

    private String getAnalyticsCategory(PlaybackItem playable) {
        // Example: a LIVE_EVENT tile gives "event" and a RADIO tile gives "live", while any type
        // not listed falls through to "show".
        switch (playable.getTileType()) {
            case PROGRAMME:
            case LIVE:
            case RADIO:
                return "live";
            case LIVE_EVENT:
                return "event";
            case REPLAY:
                return "replay";
        }
        return "show";
    }

    // Return object rather than MediaSource so that exception can be thrown where necessary
    private Object buildMediaSource(PlayerStream streamResponse, ExoPlayer player) throws Exception {
        // The main item carries the ads URL, the Widevine licence URL and the stream response as
        // its tag.
        Uri videoUri = resolveUri(player, streamResponse.getStreamUrl(), streamResponse.getStreamrootContentId(), streamrootEnabled);
        MediaItem.AdsConfiguration adsConfig = new MediaItem.AdsConfiguration.Builder(Uri.parse(streamResponse.getGoogleAdsUrl())).build();
        MediaItem.DrmConfiguration drmConfig = new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).setLicenseUri(streamResponse.getLicenceUrl()).build();
        MediaItem videoMediaItem = new MediaItem.Builder().setUri(videoUri).setAdsConfiguration(adsConfig).setDrmConfiguration(drmConfig).setTag(streamResponse).build();

        //If we have a ident, we should create a MediaItem and use a Concatenating source
        if (!TextUtils.isEmpty(streamResponse.getIdentUrl())) {
            // With an ident URL, the concatenated source plays the ident first and the main video
            // second; without one, only the main video source is returned.
            MediaItem identMediaItem = new MediaItem.Builder().setUri(streamResponse.getIdentUrl()).setTag(streamResponse).build();
            return new ConcatenatingMediaSource(mediaSourceFactory.createMediaSource(identMediaItem),
                    mediaSourceFactory.createMediaSource(videoMediaItem));
        }
        return mediaSourceFactory.createMediaSource(videoMediaItem);
    }

    // Return object rather than MediaSource so that exception can be thrown where necessary
    private Object resolveMediaSource(PlaybackItem playable) throws Exception {
        // combineLatest emits only after both the stream and the player have emitted, and
        // blockingFirst waits for that first pair. onErrorReturn turns any error from fetching or
        // building into the emitted value, so the result is either a media source or a throwable.
        Object result = Observable.combineLatest(createStreamObservable(playable), playerSubject, (streamResponse, exoPlayer) ->
                buildMediaSource(streamResponse, exoPlayer))
                .onErrorReturn(throwable -> throwable).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
                .blockingFirst();
        // A throwable result is rethrown as a runtime exception that carries only its message.
        if (!(result instanceof MediaSource)) {
            throw new RuntimeException(((Throwable) result).getMessage());
        }
        return result;
    }

    private String getInfoPath(TileType tileType) {
        // Example: a REPLAY tile with id 42 is fetched from "replay/info/42", while LIVE,
        // EPG_UPCOMING and PROGRAMME tiles use the localized EPG prefix followed by "epg/info/".
        switch (tileType) {
            case LIVE:
            case EPG_UPCOMING:
            case PROGRAMME:
                return context.getString(R.string.epg_path_prefix) + "epg/info/";
            case REPLAY:
                return "replay/info/";
            default:
                return "show/";
        }
    }

    /**
     * The media source of a playback item, for the main thread: it is made on another one, as the
     * factory waits for the item's stream.
     */
    public Single<MediaSource> loadMediaSource(PlaybackItem item) {
        // The playback URI is set so that the item has a local configuration to carry the tag;
        // createMediaSource reads only the tag back, not this URI.
        MediaItem mediaItem = new MediaItem.Builder().setUri(Uri.parse("playback://" + item.getId())).setTag(item).build();
        return Single.fromCallable(() -> createMediaSource(mediaItem))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public MediaSource createMediaSource(MediaItem mediaItem) {
        // Stays null when the media item has no local configuration, and that null is passed on to
        // resolution.
        PlaybackItem item = null;
        MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
        if (localConfiguration != null) {
            Object tag = localConfiguration.tag;
            // A tile tag becomes a playback item by fetching the show's info from the getInfoPath
            // prefix plus the tile id, blocking until the first response arrives from the io
            // scheduler.
            if (tag instanceof TileItemUiModel) {
                TileItemUiModel tileItemUiModel = (TileItemUiModel) tag;
                item = PlaybackItem.create(ShowMapper.map(
                        (ShowResponse) apiDataSource.getShow(
                                getInfoPath(tileItemUiModel.getType())
                                        + tileItemUiModel.getId(),
                                Utils.getApiQueryParams(context, false))
                                .map(APIResponse::getResponse)
                                .subscribeOn(Schedulers.io())
                                .blockingFirst(), "", false), 0L, "");
            } else {
                // Any other tag is cast, so it must be a playback item.
                item = (PlaybackItem) tag;
            }
        }
        final PlaybackItem playableItem = item;

        // Resolution blocks the calling thread, and a failure surfaces as an exception thrown from
        // blockingFirst.
        return (MediaSource) Observable.fromCallable(() -> resolveMediaSource(playableItem)).blockingFirst();
    }

    @Override
    public int[] getSupportedTypes() {
        // Reports the types that the wrapped default factory supports.
        return mediaSourceFactory.getSupportedTypes();
    }

    public void setAdViewProvider(AdViewProvider provider) {
        mediaSourceFactory.setAdViewProvider(provider);
    }

    public void setAdsLoaderProvider(AdsLoader.Provider provider) {
        mediaSourceFactory.setAdsLoaderProvider(provider);
    }

    @Override
    public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
        // The provider is passed to the wrapped factory, and this object is returned for chained calls.
        mediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);
        return this;
    }

    @Override
    public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        return this;
    }

}
