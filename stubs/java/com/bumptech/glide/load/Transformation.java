/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: a small image
 * loader that fetches the model (URL, Uri, file, resource, drawable) off the main thread, decodes and
 * transforms it, and hands it to the target on the main thread. Only the members the app calls.
 */
package com.bumptech.glide.load;

import android.content.Context;

/** Turns a decoded resource into another of the same type, for example with rounded corners. */
public interface Transformation<T> {
    T transform(Context context, T resource, int outWidth, int outHeight);
}
