/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: a small image
 * loader that fetches the model (URL, Uri, file, resource, drawable) off the main thread, decodes and
 * transforms it, and hands it to the target on the main thread. Only the members the app calls.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public class RequestBuilder<T> {

    private final Context context;
    private Object model;
    private final RequestOptions options = new RequestOptions();
    private DrawableTransitionOptions transitionOptions;
    private RequestListener<T> listener;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions requestOptions) {
        options.merge(requestOptions);
        return this;
    }

    public RequestBuilder<T> transform(Transformation<Bitmap> transformation) {
        options.transform(transformation);
        return this;
    }

    public RequestBuilder<T> override(int width, int height) {
        options.override(width, height);
        return this;
    }

    public RequestBuilder<T> skipMemoryCache(boolean skip) {
        options.skipMemoryCache(skip);
        return this;
    }

    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        options.diskCacheStrategy(strategy);
        return this;
    }

    public RequestBuilder<T> transition(DrawableTransitionOptions transition) {
        this.transitionOptions = transition;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> requestListener) {
        this.listener = requestListener;
        return this;
    }

    /**
     * Glide's into(ImageView) throws when called off the main thread, and it adds a centre-crop or
     * fit-centre step based on the view's scale type. This stub does neither and uses only the
     * options it was given.
     */
    public ViewTarget<ImageView, T> into(ImageView view) {
        ViewTarget<ImageView, T> target = new ViewTarget<>(view,
                transitionOptions == null ? 0 : transitionOptions.getDurationMillis());
        RequestBuilder<?>.Request previous = RequestManager.VIEW_REQUESTS.get(view);
        if (previous != null) {
            previous.cancel();
        }
        RequestManager.VIEW_REQUESTS.put(view, start(target));
        return target;
    }

    /**
     * Glide clears any request a target already holds before it starts a new one. This stub starts
     * another without cancelling the first, so both can reach the target.
     */
    public <Y extends Target<T>> Y into(Y target) {
        start(target);
        return target;
    }

    private Request start(Target<T> target) {
        Request request = new Request(target);
        // Glide passes the placeholder drawable set in the options; this stub always passes null.
        target.onLoadStarted(null);
        Glide.EXECUTOR.execute(request);
        return request;
    }

    /** One load of the model into one target; cancelled when the target's view starts another. */
    public class Request implements Runnable {
        private final Target<T> target;
        private volatile boolean cancelled;

        Request(Target<T> target) {
            this.target = target;
        }

        void cancel() {
            cancelled = true;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            Drawable drawable = null;
            GlideException error = null;
            DataSource source = DataSource.LOCAL;
            try {
                if (model == null) {
                    throw new GlideException("Received null model");
                }
                if (model instanceof String && ((String) model).startsWith("http")
                        || model instanceof Uri && String.valueOf(((Uri) model).getScheme()).startsWith("http")) {
                    source = DataSource.REMOTE;
                }
                drawable = decode();
            } catch (GlideException e) {
                error = e;
            } catch (IOException | RuntimeException e) {
                error = new GlideException("Failed to load " + model + ": " + e.getMessage());
            }
            final Drawable result = drawable;
            final GlideException failure = error;
            final DataSource dataSource = source;
            // Here results always arrive in a later main-thread message, whereas Glide can deliver
            // an image from its memory cache synchronously inside into().
            Glide.MAIN.post(() -> {
                if (cancelled) {
                    return;
                }
                if (failure != null) {
                    if (listener == null || !listener.onLoadFailed(failure, model, target, true)) {
                        target.onLoadFailed(null);
                    }
                } else if (listener == null || !listener.onResourceReady((T) result, model, target, dataSource, true)) {
                    target.onResourceReady((T) result, null);
                }
            });
        }

        private Drawable decode() throws IOException, GlideException {
            if (model instanceof Drawable) {
                return (Drawable) model;
            }
            Bitmap bitmap;
            if (model instanceof Bitmap) {
                bitmap = (Bitmap) model;
            } else if (model instanceof Integer) {
                Drawable resource = context.getDrawable((Integer) model);
                if (!(resource instanceof BitmapDrawable)) {
                    return resource;
                }
                bitmap = ((BitmapDrawable) resource).getBitmap();
            } else {
                bitmap = decodeStream();
            }
            bitmap = options.applyTo(context, bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        }

        private Bitmap decodeStream() throws IOException, GlideException {
            String text = model.toString();
            Uri uri = Uri.parse(text);
            String scheme = uri.getScheme();
            Bitmap bitmap;
            if ("http".equals(scheme) || "https".equals(scheme)) {
                try (Response response = Glide.HTTP.newCall(new okhttp3.Request.Builder().url(text).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new GlideException("HTTP " + response.code() + " for " + text);
                    }
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                }
            } else {
                try (InputStream in = scheme == null || "file".equals(scheme)
                        ? new FileInputStream(new File(scheme == null ? text : uri.getPath()))
                        : context.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
            if (bitmap == null) {
                throw new GlideException("Could not decode an image from " + text);
            }
            return bitmap;
        }
    }
}
