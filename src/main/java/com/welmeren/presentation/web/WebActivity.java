/*
 * Hosts a single WebFragment that shows a URL passed in through the launching intent under the
 * "EXTRA_URL" key. Callers use start() to build that intent and launch the activity.
 */
package com.welmeren.presentation.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.realstories.android.R;
import com.welmeren.common.presentation.base.BaseFragmentActivity;

public class WebActivity extends BaseFragmentActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("EXTRA_URL", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_web);

        String url = getIntent().getStringExtra("EXTRA_URL");

        // On recreation the fragment manager restores the existing fragment, so one is added only
        // on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(com.welmeren.R.id.fragment_container,
                            WebFragment.newInstance(url),
                            WebFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public void injectDependencies() {

    }

}
