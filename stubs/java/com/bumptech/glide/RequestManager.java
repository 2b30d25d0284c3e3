/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: a small image
 * loader that fetches the model (URL, Uri, file, resource, drawable) off the main thread, decodes and
 * transforms it, and hands it to the target on the main thread. Only the members the app calls.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class RequestManager {

    /** The request each view waits for, so a new load or a clear cancels the one before. */
    static final Map<View, RequestBuilder<?>.Request> VIEW_REQUESTS = new WeakHashMap<>();

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(context, null);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    public void clear(View view) {
        RequestBuilder<?>.Request request = VIEW_REQUESTS.remove(view);
        if (request != null) {
            request.cancel();
        }
        if (view instanceof android.widget.ImageView) {
            ((android.widget.ImageView) view).setImageDrawable(null);
        }
    }
}
