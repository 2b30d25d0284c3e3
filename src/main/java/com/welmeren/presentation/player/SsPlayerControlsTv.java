package com.welmeren.presentation.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.welmeren.R;

/**
 * A View for controlling player playback with consideration for TV 
 *
 * This view can adapt between the live and VOD views
 */
public class SsPlayerControlsTv extends PlayerControlView {
    private ImageButton previousButton;
    private ImageButton nextButton;
    private View progressGroup;
    private View controlsView;

    public SsPlayerControlsTv(Context context) {
        super(context);
    }

    public SsPlayerControlsTv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SsPlayerControlsTv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SsPlayerControlsTv(Context context, AttributeSet attrs, int defStyleAttr, AttributeSet playbackAttrs) {
        super(context, attrs, defStyleAttr, playbackAttrs);
    }

    /**
     * Child views are looked up after inflation; calling setLive before this point would hit null
     * fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previousButton = findViewById(R.id.exo_prev);
        nextButton = findViewById(R.id.exo_next);
        progressGroup = findViewById(R.id.exo_progress_group);
        controlsView = findViewById(R.id.player_controls);
    }

    /**
     * Previous, next, progress group and the controls container are hidden for live, which cannot
     * be sought, and visible otherwise; all four switch together.
     */
    public void setLive(boolean isLive) {
        previousButton.setVisibility(isLive ? View.GONE : View.VISIBLE);
        nextButton.setVisibility(isLive ? View.GONE : View.VISIBLE);
        progressGroup.setVisibility(isLive ? View.GONE : View.VISIBLE);
        controlsView.setVisibility(isLive ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        // The progress bar sees media keys first, so keys it consumes never reach the default
        // controls. The lookup runs on every key event.
        View progressBar = findViewById(R.id.exo_progress);
        return progressBar.dispatchKeyEvent(event) || super.dispatchMediaKeyEvent(event);
    }
}
