package com.welmeren.presentation.player;

/** The TV player's component: the player fragment takes the stream, analytics and channels from it. */
public interface ExoPlayerActivityComponent {

    void inject(ExoPlayerFragment fragment);
}
