/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: a small image
 * loader that fetches the model (URL, Uri, file, resource, drawable) off the main thread, decodes and
 * transforms it, and hands it to the target on the main thread. Only the members the app calls.
 */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

/** A target of a fixed size that needs only onResourceReady. */
public abstract class SimpleTarget<T> extends CustomTarget<T> {

    public SimpleTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
