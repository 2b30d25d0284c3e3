/*
 * A FrameLayout base for an ad view: callers set a listener, then call requestAds and the playback
 * controls, and a subclass overrides whichever of these it supports.
 */
package com.welmeren.clientspecific.freewheelads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.api.models.freewheelconfig.FreewheelVodConfig;

public abstract class BaseFreeWheelAdServiceView extends FrameLayout {

    /**
     * Set only through setAdListener and null until then, so subclass code has to check it before
     * use.
     */
    protected AdListener adListener;

    public interface AdListener {

    }

    protected BaseFreeWheelAdServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * This does nothing here, as do seekTo, play and pause, so only an overriding subclass acts on
     * these calls.
     */
    public void requestAds(String contentId, int contentDurationMs, FreewheelVodConfig config, SharedPrefDataSource sharedPrefDataSource) {
    }

    public void seekTo(long positionMs) {
    }

    public void play() {
    }

    public void pause() {
    }

}
