/*
 * Opens a screen that shows one section's items in a four-column grid. start puts the endpoint and
 * title into the intent as extras, and onCreate reads them back into a single
 * SingleSectionRowFragment placed in the fragment container. The activity also owns the
 * MainActivityComponent that its fragments get through getComponent.
 */
package com.welmeren.presentation.showmore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.presentation.main.DaggerMainActivityComponent;
import com.welmeren.presentation.main.MainActivityComponent;
import com.welmeren.presentation.sections.SingleSectionRowFragment;

/** All the items of a section, as a grid of the section's endpoint under its title. */
public class ShowMoreActivity extends FragmentActivity implements DaggerUtils.HasComponent<MainActivityComponent> {

    private static final int COLUMN_COUNT = 4;

    private MainActivityComponent component;

    /**
     * A null activity makes this do nothing. A missing endpoint or title is passed on as a null
     * extra.
     */
    public static void start(Activity activity, String endpoint, String title) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, ShowMoreActivity.class)
                .putExtra("ENDPOINT", endpoint)
                .putExtra("TITLE", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The component is built before super.onCreate, so fragments that the system restores
        // during that call can already reach it through getComponent.
        component = DaggerMainActivityComponent.builder().appComponent(SSApplication.getAppComponent(this)).build();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_more);
        // The fragment is added only on a first creation. After recreation the fragment manager
        // restores the existing fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            SingleSectionRowFragment fragment = SingleSectionRowFragment.newInstanceWithEndpoint(COLUMN_COUNT,
                    getIntent().getStringExtra("ENDPOINT"));
            fragment.setTitle(getIntent().getStringExtra("TITLE"));
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public MainActivityComponent getComponent() {
        return component;
    }
}
