/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: a small image
 * loader that fetches the model (URL, Uri, file, resource, drawable) off the main thread, decodes and
 * transforms it, and hands it to the target on the main thread. Only the members the app calls.
 */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

/** A target of a fixed size that the caller implements. */
public abstract class CustomTarget<T> implements Target<T> {

    /** The size is the caller's; this loader delivers the decoded image at its own size. */
    public CustomTarget(int width, int height) {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
