/*
 * Wraps a media source that is only built when playback is prepared: prepareSource asks the
 * factory for the real source for the stored media item, attaches every event and DRM listener
 * recorded so far, then prepares it. Until then, and again after releaseSource clears it, calls
 * either do nothing or return fallbacks such as the construction-time item, a single window or a
 * null timeline. The listener lists outlive each delegate, so a source prepared a second time gets
 * the same listeners.
 */
package com.welmeren.common.presentation.newexoplayer;

import android.os.Handler;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SilenceMediaSource;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Delegate methods to the sources provided by source factory
 */
public class SimpleMediaSource implements MediaSource {
    /**
     * Builds the delegate; its createMediaSource blocks until the stream for the item has been
     * resolved.
     */
    private final SsMediaSourceFactory sourceFactory;
    /**
     * Recorded listeners are replayed onto each new delegate in prepareSource; the remove methods
     * drop them here so they are not replayed.
     */
    private final List<MediaSourceEventListener> eventListeners = new ArrayList<>();
    private final List<DrmSessionEventListener> drmEventListeners = new ArrayList<>();
    private final MediaItem mediaItem;
    /**
     * Null before prepareSource and after releaseSource; every forwarding method checks it first.
     */
    private MediaSource delegate;
    /**
     * Handler from the latest addEventListener call; prepareSource uses it for both the event and
     * the DRM listeners.
     */
    private Handler eventHandler;

    SimpleMediaSource(SsMediaSourceFactory sourceFactory, MediaItem mediaItem) {
        this.sourceFactory = sourceFactory;
        this.mediaItem = mediaItem;
    }

    @Override
    public void addDrmEventListener(Handler handler, DrmSessionEventListener eventListener) {
        drmEventListeners.add(eventListener);

        // A listener added after preparation is both recorded and attached at once, so it is also
        // attached to any delegate built by a later prepareSource.
        if (delegate != null) {
            delegate.addDrmEventListener(handler, eventListener);
        }
    }

    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        if (delegate != null) {
            delegate.addEventListener(handler, eventListener);
        }

        eventListeners.add(eventListener);
        eventHandler = handler;
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        if (delegate != null) {
            return delegate.createPeriod(id, allocator, startPositionUs);
        } else {
            //return dummy for now to prevent crashing until the delegate is ready
            return new SilenceMediaSource(1000 * 1000).createPeriod(new MediaPeriodId(0), null, 0);
        }
    }

    @Override
    public void disable(MediaSourceCaller caller) {
        if (delegate != null) {
            delegate.disable(caller);
        }
    }

    @Override
    public void enable(MediaSourceCaller caller) {
        if (delegate != null) {
            delegate.enable(caller);
        }
    }

    @Override
    public Timeline getInitialTimeline() {
        if (delegate != null) {
            return delegate.getInitialTimeline();
        }
        // Null tells the player that no timeline is known before preparation.
        return null;
    }

    @Override
    public MediaItem getMediaItem() {
        if (delegate != null) {
            return delegate.getMediaItem();
        } else {
            // Before preparation, the item given at construction is reported.
            return mediaItem;
        }
    }

    @Override
    public boolean isSingleWindow() {
        if (delegate != null) {
            return delegate.isSingleWindow();
        }
        return true;
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        if (delegate != null) {
            delegate.maybeThrowSourceInfoRefreshError();
        }
    }

    @Override
    public void prepareSource(MediaSourceCaller caller, TransferListener mediaTransferListener, PlayerId playerId) {
        // The factory call blocks this thread until the stream and the player are available, and
        // it throws if resolving fails.
        delegate = sourceFactory.createMediaSource(mediaItem);
        for (MediaSourceEventListener listener : eventListeners) {
            delegate.addEventListener(eventHandler, listener);
        }

        for (DrmSessionEventListener listener : drmEventListeners) {
            delegate.addDrmEventListener(eventHandler, listener);
        }
        // Listeners are attached before preparing so that they also receive the events from the
        // start of preparation.
        delegate.prepareSource(caller, mediaTransferListener, playerId);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        if (delegate != null) {
            delegate.releasePeriod(mediaPeriod);
        }
    }

    @Override
    public void releaseSource(MediaSourceCaller caller) {
        if (delegate != null) {
            delegate.releaseSource(caller);
            // Clearing the delegate makes a later prepareSource build a fresh source through the
            // factory.
            delegate = null;
        }
    }

    @Override
    public void removeDrmEventListener(DrmSessionEventListener eventListener) {
        if (delegate != null) {
            delegate.removeDrmEventListener(eventListener);
        }
        drmEventListeners.remove(eventListener);
    }

    @Override
    public void removeEventListener(MediaSourceEventListener listener) {
        if (delegate != null) {
            delegate.removeEventListener(listener);
        }
        eventListeners.remove(listener);
    }

    @Override
    public void prepareSource(MediaSourceCaller caller, TransferListener mediaTransferListener) {
        // The interface's default version forwards to the three-argument prepareSource, so both
        // entry points build the delegate.
        MediaSource.super.prepareSource(caller, mediaTransferListener);
    }
}
