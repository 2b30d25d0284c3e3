/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: a small image
 * loader that fetches the model (URL, Uri, file, resource, drawable) off the main thread, decodes and
 * transforms it, and hands it to the target on the main thread. Only the members the app calls.
 */
package com.bumptech.glide.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/** Options of a load: transformations and the size to scale to. */
public class RequestOptions {

    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();
    private int overrideWidth;
    private int overrideHeight;
    private boolean skipMemoryCache;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;

    public RequestOptions transform(Transformation<Bitmap> transformation) {
        transformations.add(transformation);
        return this;
    }

    public RequestOptions override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    public void merge(RequestOptions other) {
        transformations.addAll(other.transformations);
        if (other.overrideWidth > 0) {
            override(other.overrideWidth, other.overrideHeight);
        }
        skipMemoryCache |= other.skipMemoryCache;
        diskCacheStrategy = other.diskCacheStrategy;
    }

    /** Scales the bitmap down to fit the override size, if any, then applies the transformations. */
    public Bitmap applyTo(Context context, Bitmap bitmap) {
        Bitmap result = bitmap;
        if (overrideWidth > 0 && overrideHeight > 0
                && (result.getWidth() > overrideWidth || result.getHeight() > overrideHeight)) {
            float scale = Math.min(overrideWidth / (float) result.getWidth(), overrideHeight / (float) result.getHeight());
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(result.getWidth() * scale)),
                    Math.max(1, Math.round(result.getHeight() * scale)), true);
        }
        for (Transformation<Bitmap> transformation : transformations) {
            result = transformation.transform(context, result, overrideWidth, overrideHeight);
        }
        return result;
    }
}
