/*
 * Full-screen TV playback activity that hosts an ExoPlayerFragment. The static start helpers pack
 * the show, its play-next list, an optional section title and an optional resume timestamp into
 * the intent. onCreate unpacks those extras into the fragment. The Dagger component is built in
 * injectDependencies and exposed through provideComponent. Key-up events go to the fragment first;
 * the lock state, the fragment's handling and the back key then decide whether the event is
 * consumed, triggers back navigation or reaches default dispatch.
 */
package com.welmeren.presentation.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.presentation.base.BaseFragmentActivity;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import java.util.ArrayList;

public class ExoPlayerActivityTV extends BaseFragmentActivity implements DaggerUtils.HasComponent {

    private ShowUiModel show;
    private ArrayList<TileItemUiModel> playNextItems = new ArrayList<>();
    private ExoPlayerActivityComponent component;
    private String sectionTitle;
    private ExoPlayerFragment playerFragment;

    /**
     * No timestamp extra is added, so onCreate starts playback from 0.
     */
    public static void start(Context context, ShowUiModel show, String sectionTitle) {
        Intent intent = new Intent(context, ExoPlayerActivityTV.class);
        intent.putExtra("EXTRA_VOD", show);
        intent.putParcelableArrayListExtra("EXTRA_PLAY_NEXT", show.playNextItems);
        intent.putExtra("SECTION_TITLE", sectionTitle);

        context.startActivity(intent);
    }

    /**
     * No section title is added, so the fragment receives a null title.
     */
    public static void startWithTimestamp(Context context, ShowUiModel show, long timestamp) {
        Intent intent = new Intent(context, ExoPlayerActivityTV.class);
        intent.putExtra("EXTRA_VOD", show);
        intent.putExtra("RESUME_PLAYBACK_TIMESTAMP", timestamp);
        intent.putParcelableArrayListExtra("EXTRA_PLAY_NEXT", show.playNextItems);

        context.startActivity(intent);
    }

    public static void startWithTitleAndTimestamp(Context context, ShowUiModel show, String sectionTitle, long timestamp) {
        Intent intent = new Intent(context, ExoPlayerActivityTV.class);
        intent.putExtra("EXTRA_VOD", show);
        intent.putExtra("RESUME_PLAYBACK_TIMESTAMP", timestamp);
        intent.putParcelableArrayListExtra("EXTRA_PLAY_NEXT", show.playNextItems);
        intent.putExtra("SECTION_TITLE", sectionTitle);

        context.startActivity(intent);
    }

    public Object provideComponent() {
        return getComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_player);

        Intent intent = getIntent();
        show = intent.getParcelableExtra("EXTRA_VOD");
        // If this extra is absent, the field becomes null and replaces its empty default.
        playNextItems = intent.getParcelableArrayListExtra("EXTRA_PLAY_NEXT");
        sectionTitle = intent.getStringExtra("SECTION_TITLE");

        // Stays 0 unless the resume extra was supplied.
        long resumePlaybackTimestamp = 0L;
        if (intent.hasExtra("RESUME_PLAYBACK_TIMESTAMP")) {
            resumePlaybackTimestamp = intent.getLongExtra("RESUME_PLAYBACK_TIMESTAMP", 0);
        }

        // After recreation, the fragment manager restores the fragment itself, so it is looked up
        // rather than created again, which would add a second player.
        if (savedInstanceState == null) {
            playerFragment = ExoPlayerFragment.newInstance(show, playNextItems, resumePlaybackTimestamp, sectionTitle);
            getSupportFragmentManager().beginTransaction().replace(com.welmeren.R.id.fragments_container, playerFragment).commit();
        } else {
            playerFragment = (ExoPlayerFragment) getSupportFragmentManager().findFragmentById(com.welmeren.R.id.fragments_container);
        }
    }

    @Override
    public void injectDependencies() {
        component =
                DaggerExoPlayerActivityComponent.builder().appComponent(SSApplication.getAppComponent((Context) this)).build();
    }

    public ExoPlayerActivityComponent getComponent() {
        return component;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean isBack = keyCode == KeyEvent.KEYCODE_BACK;
        // Only key-up events are routed here; key-down events always go straight to default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            boolean isLocked = false;
            boolean inPlayer = false;
            if (playerFragment != null) {
                isLocked = playerFragment.isLocked();
                // While the player is locked, the fragment is not asked to handle the key.
                inPlayer = !isLocked && playerFragment.handleKeyEvent(event, isBack);
                // Keys the fragment does not handle, while unlocked, are passed to its fallback
                // handler.
                if (!inPlayer && !isLocked) {
                    playerFragment.onUnhandledKeyEvent(event);
                }
            }

            // Locked and not back: consumed. Locked and back: go back. Unlocked and handled:
            // consumed. Unlocked, unhandled back: go back. Any other key: default dispatch.
            boolean consumeInput = (isLocked && !isBack) || inPlayer;

            if (consumeInput) {
                return true;
            } else if (isBack) {
                // onBackPressed handles the event, so it does not continue to the default dispatch.
                onBackPressed();
                // Returning true stops the back key from also reaching default dispatch, which
                // would handle back a second time.
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
