/*
 * Hosts the TV series details. start() packs the tile into the intent, and onCreate places a
 * SeriesFragment built from that tile under a tag. getDetailsFragment() finds that fragment again
 * by the same tag. The Dagger component built in injectDependencies is handed out through
 * getComponent().
 */
package com.welmeren.presentation.details.series;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.details.BaseDetailsActivity;
import com.welmeren.presentation.details.BaseDetailsSupportFragment;

/** The TV's leanback series screen: SeriesFragment for the series tile it is given. */
public class SeriesActivity extends BaseDetailsActivity implements DaggerUtils.HasComponent<SeriesActivityComponent> {

    /**
     * Null until injectDependencies has run; getComponent() returns it as it stands.
     */
    private SeriesActivityComponent component;

    public static void start(Context context, TileItemUiModel tile) {
        Intent intent = new Intent(context, SeriesActivity.class);
        // The key must match the one read back in onCreate.
        intent.putExtra("TILE", tile);
        context.startActivity(intent);
    }

    @Override
    public void injectDependencies() {
        component = DaggerSeriesActivityComponent.builder()
                .appComponent(SSApplication.getAppComponent((Context) this))
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        // On recreation the fragment manager restores the fragment itself, so a fragment is added
        // only on a fresh start; adding one every time would replace the restored fragment.
        if (savedInstanceState == null) {
            TileItemUiModel tile = getIntent().getParcelableExtra("TILE");
            getSupportFragmentManager().beginTransaction()
                    .replace(com.welmeren.R.id.fragment_container, SeriesFragment.newInstance(tile), SeriesFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public SeriesActivityComponent getComponent() {
        return component;
    }

    @Override
    protected BaseDetailsSupportFragment getDetailsFragment() {
        // The tag is the same simple class name used in the replace call in onCreate, so changing
        // one means changing the other.
        return (BaseDetailsSupportFragment) getSupportFragmentManager().findFragmentByTag(SeriesFragment.class.getSimpleName());
    }
}
