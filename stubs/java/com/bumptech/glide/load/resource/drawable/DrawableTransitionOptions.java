/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: a small image
 * loader that fetches the model (URL, Uri, file, resource, drawable) off the main thread, decodes and
 * transforms it, and hands it to the target on the main thread. Only the members the app calls.
 */
package com.bumptech.glide.load.resource.drawable;

/** How a loaded drawable replaces the one shown: here, a cross-fade of a given length. */
public class DrawableTransitionOptions {

    private static final int DEFAULT_DURATION_MILLIS = 300;

    private final int durationMillis;

    private DrawableTransitionOptions(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    public static DrawableTransitionOptions withCrossFade() {
        return new DrawableTransitionOptions(DEFAULT_DURATION_MILLIS);
    }

    public static DrawableTransitionOptions withCrossFade(int durationMillis) {
        return new DrawableTransitionOptions(durationMillis);
    }

    public int getDurationMillis() {
        return durationMillis;
    }
}
