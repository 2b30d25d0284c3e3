/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: a small image
 * loader that fetches the model (URL, Uri, file, resource, drawable) off the main thread, decodes and
 * transforms it, and hands it to the target on the main thread. Only the members the app calls.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/** A transformation of decoded bitmaps. */
public abstract class BitmapTransformation implements Transformation<Bitmap> {

    private static final BitmapPool POOL = new BitmapPool() { };

    @Override
    public final Bitmap transform(Context context, Bitmap resource, int outWidth, int outHeight) {
        return transform(POOL, resource, outWidth > 0 ? outWidth : resource.getWidth(),
                outHeight > 0 ? outHeight : resource.getHeight());
    }

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    public abstract void updateDiskCacheKey(MessageDigest messageDigest);
}
