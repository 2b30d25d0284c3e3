/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: a small image
 * loader that fetches the model (URL, Uri, file, resource, drawable) off the main thread, decodes and
 * transforms it, and hands it to the target on the main thread. Only the members the app calls.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/** Told of a load's end; returning true keeps the target from being told as well. */
public interface RequestListener<R> {
    boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
