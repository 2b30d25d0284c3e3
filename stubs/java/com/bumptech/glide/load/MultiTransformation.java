/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: a small image
 * loader that fetches the model (URL, Uri, file, resource, drawable) off the main thread, decodes and
 * transforms it, and hands it to the target on the main thread. Only the members the app calls.
 */
package com.bumptech.glide.load;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/** Applies its transformations one after the other. */
public class MultiTransformation<T> implements Transformation<T> {

    private final List<Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public T transform(Context context, T resource, int outWidth, int outHeight) {
        T result = resource;
        for (Transformation<T> transformation : transformations) {
            result = transformation.transform(context, result, outWidth, outHeight);
        }
        return result;
    }
}
