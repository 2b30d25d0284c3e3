/*
 * Gives the player a bandwidth meter that passes every estimate and listener call to ExoPlayer's
 * DefaultBandwidthMeter. It also keeps a p2pActive flag, which stream setup sets;
 * BaseStreamrootWrapper sets it to false.
 */
package com.welmeren.clientspecific.streamroot;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * The player's bandwidth meter, which also knows whether the stream comes peer to peer; it measures
 * with ExoPlayer's own meter.
 */
public class ExoPlayerBandwidthMeterWrapper implements BandwidthMeter {

    /**
     * One inner meter per wrapper, built from the context given.
     */
    private final DefaultBandwidthMeter meter;
    /**
     * False until setP2pActive is called.
     */
    private boolean p2pActive;

    public ExoPlayerBandwidthMeterWrapper(Context context) {
        meter = new DefaultBandwidthMeter.Builder(context).build();
    }

    public void setP2pActive(boolean p2pActive) {
        this.p2pActive = p2pActive;
    }

    @Override
    public long getBitrateEstimate() {
        // The flag does not change the estimate; it comes straight from the inner meter.
        return meter.getBitrateEstimate();
    }

    @Nullable
    @Override
    public TransferListener getTransferListener() {
        return meter.getTransferListener();
    }

    @Override
    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        // Listeners are registered on the inner meter, so they hear its bandwidth samples
        // directly.
        meter.addEventListener(eventHandler, eventListener);
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        meter.removeEventListener(eventListener);
    }
}
