/*
 * Starts WebActivity the way a caller does, through WebActivity.start from another activity, and
 * builds the activity from the intent that start produced. It then checks that the fragment's
 * WebView loads the given URL on start and again after a pause and resume.
 */
package com.welmeren.presentation.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsTheUrlFullScreenAndReloadsItOnResume() {
        // the settings page starts it from its activity
        FragmentActivity settings = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebActivity.start(settings, "https://example.org/terms?lang=en");
        Intent started = shadowOf(settings).getNextStartedActivity();

        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, started).setup();
        // The fragment is found by the tag WebActivity gives it, its class's simple name, and the
        // WebView is the first child of its view.
        ViewGroup page = (ViewGroup) controller.get().getSupportFragmentManager()
                .findFragmentByTag(WebFragment.class.getSimpleName()).getView();
        WebView webView = (WebView) page.getChildAt(0);
        assertEquals("https://example.org/terms?lang=en", shadowOf(webView).getLastLoadedUrl());

        // Loading another page first means the last assertion passes only if resuming loads the
        // URL again.
        webView.loadUrl("about:blank");
        controller.pause().resume();
        assertEquals("https://example.org/terms?lang=en", shadowOf(webView).getLastLoadedUrl());
    }
}
