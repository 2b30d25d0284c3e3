package com.welmeren.clientspecific.streamroot;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;

/** Peer-to-peer delivery of a stream: the URI the player loads in place of the CDN's. */
public interface StreamrootWrapper {

    Uri createStreamUri(Context context, ExoPlayer player, String streamUrl, String contentId,
                        ExoPlayerBandwidthMeterWrapper bandwidthMeter, boolean enabled);
}
