/*
 * Shows one URL in a WebView built in code. The URL goes into the fragment arguments in
 * newInstance, is read back in onCreate and is loaded in onResume.
 */
package com.welmeren.presentation.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class WebFragment extends Fragment {

    private String url;
    private WebView webView;

    /**
     * Passing the URL through arguments keeps it available when the system recreates the fragment.
     */
    public static WebFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("EXTRA_URL", url);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("EXTRA_URL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, link navigation stays inside this WebView rather than being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return layout;
    }

    /**
     * The URL is loaded on every resume, not only the first time.
     */
    @Override
    public void onResume() {
        super.onResume();
        webView.loadUrl(url);
    }
}
