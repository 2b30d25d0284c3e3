/*
 * Turns a string into a SpannableString in which every regex match is drawn as the ic_check icon
 * in place of its text. highlightMatches scans the text with the compiled pattern, loads the icon
 * bitmap only when the first match is found, and reuses that one bitmap for every later span.
 * loadBitmap accepts bitmap and vector drawables, and vectors are rasterised at their intrinsic
 * size through vectorToBitmap.
 */
package com.welmeren.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.welmeren.common.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IconDrawableSpan {
    private final Context context;

    public IconDrawableSpan(final Context context) {
        this.context = context;
    }

    public SpannableString highlightMatches(final String text, final String regex) {
        // The pattern is compiled on every call, so an invalid regex throws PatternSyntaxException
        // here.
        final Matcher matcher = Pattern.compile(regex).matcher(text);
        final SpannableString spannable = new SpannableString(text);

        // The bitmap stays null when nothing matches, so no drawable is loaded and the text comes
        // back with no spans.
        Bitmap bitmap = null;
        while (matcher.find()) {
            if (bitmap == null) { // load bitmap from drawable resource lazily
                bitmap = loadBitmap(context, R.drawable.ic_check);
            }
            // Each match gets its own ImageSpan over start to end, and all of these spans share
            // one bitmap. ALIGN_BASELINE puts the bottom of the icon on the text baseline.
            spannable.setSpan(new ImageSpan(context, bitmap, DynamicDrawableSpan.ALIGN_BASELINE),
                    matcher.start(), matcher.end(), 0);
        }
        return spannable;
    }

    private static Bitmap loadBitmap(final Context context, @DrawableRes final int resourceId) {
        final Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        // Any other drawable type fails, and so does a null from getDrawable, because instanceof
        // is false for null and it falls through to the IllegalArgumentException.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable) {
            return vectorToBitmap(((VectorDrawable) drawable));
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    private static Bitmap vectorToBitmap(final VectorDrawable vectorDrawable) {
        // The bitmap takes the vector's intrinsic size, so a non-positive width or height makes
        // createBitmap throw IllegalArgumentException.
        final int width = vectorDrawable.getIntrinsicWidth();
        final int height = vectorDrawable.getIntrinsicHeight();
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Without these bounds the drawable keeps empty bounds and draws nothing onto the bitmap.
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }
}
