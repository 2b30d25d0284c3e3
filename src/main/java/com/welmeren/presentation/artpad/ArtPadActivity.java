package com.welmeren.presentation.artpad;

import android.app.Activity;
import android.content.Intent;

import com.welmeren.presentation.web.WebActivity;

/** The competition's art pad: its web page, in the app's web screen. */
public class ArtPadActivity extends WebActivity {

    public static void start(Activity activity, String url) {
        activity.startActivity(new Intent(activity, ArtPadActivity.class).putExtra("EXTRA_URL", url));
    }
}
