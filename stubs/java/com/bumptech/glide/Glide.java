/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: a small image
 * loader that fetches the model (URL, Uri, file, resource, drawable) off the main thread, decodes and
 * transforms it, and hands it to the target on the main thread. Only the members the app calls.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public final class Glide {

    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "glide-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final OkHttpClient HTTP = new OkHttpClient();

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static RequestManager with(Activity activity) {
        return with((Context) activity);
    }

    public static RequestManager with(Fragment fragment) {
        return with(fragment.requireContext());
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }
}
