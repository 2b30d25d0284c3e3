/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: a small image
 * loader that fetches the model (URL, Uri, file, resource, drawable) off the main thread, decodes and
 * transforms it, and hands it to the target on the main thread. Only the members the app calls.
 */
package com.bumptech.glide.request.target;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;

/** Shows the loaded drawable in an ImageView, cross-fading from the one before when asked to. */
public class ViewTarget<V extends ImageView, Z> implements Target<Z> {

    private final V view;
    private final int crossFadeMillis;

    public ViewTarget(V view, int crossFadeMillis) {
        this.view = view;
        this.crossFadeMillis = crossFadeMillis;
    }

    public V getView() {
        return view;
    }

    /** Cancels the load when the view leaves the window, as a recycled row does. */
    public ViewTarget<V, Z> clearOnDetach() {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Glide.with(v).clear(v);
            }
        });
        return this;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        Drawable next = (Drawable) resource;
        if (crossFadeMillis > 0) {
            Drawable previous = view.getDrawable() != null ? view.getDrawable() : new ColorDrawable(Color.TRANSPARENT);
            TransitionDrawable fade = new TransitionDrawable(new Drawable[]{previous, next});
            fade.setCrossFadeEnabled(true);
            view.setImageDrawable(fade);
            fade.startTransition(crossFadeMillis);
        } else {
            view.setImageDrawable(next);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }
}
