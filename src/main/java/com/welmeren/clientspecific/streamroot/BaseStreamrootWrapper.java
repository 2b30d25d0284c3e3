package com.welmeren.clientspecific.streamroot;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * The app's entry to Streamroot's peer-to-peer delivery. This client streams straight from its
 * CDN, so starting it sets nothing up and every stream plays from its own URL.
 */
public class BaseStreamrootWrapper implements StreamrootWrapper {

    public static void init(Application application) {
    }

    @Override
    public Uri createStreamUri(Context context, ExoPlayer player, String streamUrl, String contentId,
                               ExoPlayerBandwidthMeterWrapper bandwidthMeter, boolean enabled) {
        bandwidthMeter.setP2pActive(false);
        return Uri.parse(streamUrl);
    }
}
