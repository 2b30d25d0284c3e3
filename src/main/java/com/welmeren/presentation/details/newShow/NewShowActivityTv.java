/*
 * Hosts the TV show-details screen for one tile. injectDependencies builds the activity's Dagger
 * component from the application component and gets a ShowFragmentViewModel scoped to this
 * activity. onCreate then stores the tile from the intent extras in that view model and adds a
 * NewShowFragmentTv. The fragment fetches the same component through getComponent and reads the
 * tile from the shared view model. The static starters put the tile under the "TILE" extra; only
 * startFromTile opens this activity, while the other two open ShowActivity.
 */
package com.welmeren.presentation.details.newShow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.details.BaseDetailsActivity;
import com.welmeren.presentation.details.BaseDetailsSupportFragment;
import com.welmeren.presentation.details.show.ShowActivity;
import com.welmeren.presentation.details.show.ShowFragment;
import com.welmeren.presentation.details.show.ShowFragmentViewModel;

public class NewShowActivityTv extends BaseDetailsActivity implements DaggerUtils.HasComponent {

    private NewShowActivityTvComponent component;
    private ShowFragmentViewModel viewModel;

    @Override
    public Object getComponent() {
        return getActivityComponent();
    }

    public static void startFromTile(Context context, TileItemUiModel tile) {
        Intent intent = new Intent(context, NewShowActivityTv.class);
        intent.putExtra("TILE", tile);
        context.startActivity(intent);
    }

    public static void startWithIntent(Context context, TileItemUiModel tile,  Intent intent) {
        Intent showIntent = new Intent(context, ShowActivity.class);
        // Copies action and data from the given intent so the opened screen receives the same deep
        // link, and also passes the tile's card section title.
        showIntent.setAction(intent.getAction());
        showIntent.setData(intent.getData());
        showIntent.putExtra("TILE", tile);
        showIntent.putExtra("SECTION_TITLE", tile.getCardSectionTitle());
        context.startActivity(showIntent);
    }

    public static void startFromFragment(Fragment fragment, TileItemUiModel tile) {
        Intent intent = new Intent(fragment.getContext(), ShowActivity.class);
        intent.putExtra("TILE", tile);
        intent.putExtra("SECTION_TITLE", tile.getCardSectionTitle());
        // The result for request code 824 is delivered to the given fragment's onActivityResult.
        fragment.startActivityForResult(intent, 824);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TileItemUiModel tile = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tile = bundle.getParcelable("TILE");
        }
        // viewModel is assigned only in injectDependencies, so it must already have run by this point.
        // tile stays null when the intent has no extras. The fragment reads the tile from this
        // view model rather than from its own arguments.
        viewModel.tileItem = tile;

        setContentLayout(R.layout.activity_show);

        // On recreation the fragment manager restores the earlier fragment, so the fragment is
        // added only on a fresh start; with no tile nothing is added at all.
        if (savedInstanceState == null && tile != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(com.welmeren.R.id.fragment_container, NewShowFragmentTv.newInstance(new ShowPayload(tile), getIntent()))
                    .commit();
        }
    }

    @Override
    public void injectDependencies() {
        component = DaggerNewShowActivityTvComponent.newBuilder()
                .setAppComponent(SSApplication.getAppComponent((Context) this))
                .build();
        component.inject(this);

        viewModel = SSViewModelUtils.getViewModel(ShowFragmentViewModel.class, component, this);
    }

    public NewShowActivityTvComponent getActivityComponent() {
        return component;
    }

    @Override
    protected BaseDetailsSupportFragment getDetailsFragment() {
        // Returns a fragment only if it is registered under ShowFragment's simple class name as
        // its tag, otherwise null.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ShowFragment.class.getSimpleName());
        if (fragment != null) {
            return (ShowFragment) fragment;
        }
        return null;
    }
}
