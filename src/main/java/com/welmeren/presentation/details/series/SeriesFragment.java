/*
 * Leanback details screen for a series. It reads a tile from its arguments, shows placeholder
 * details from that tile, then observes the view model to rebuild the rows when the full series
 * arrives. A separate getSeries subscription stores the series and, when it is already in the
 * watchlist, switches the watchlist action to its remove state. Clicks on the action toggle
 * watchlist membership through ids 105 and 106; clicks on cards open series or show screens. All
 * Rx subscriptions share one CompositeDisposable, which is disposed in onDestroy.
 */
package com.welmeren.presentation.details.series;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.realstories.android.R;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.presentation.models.SeriesUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.auth.AuthGSActivity;
import com.welmeren.presentation.auth.MmAuthLoginActivity;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.details.BaseDetailsSupportFragment;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.details.show.ShowActivity;
import com.welmeren.presentation.details.show.ShowFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SeriesFragment extends BaseDetailsSupportFragment implements BaseOnItemViewClickedListener,
        BaseViewModel.OnApiSubscriptionsFetchedListener {
    private SeriesFragmentViewModel viewModel;
    private TileItemUiModel tileItem;
    private SeriesDetailsRowPresenter rowPresenter;
    /**
     * Created only in bindSeries and only when enable_watchlist is true, so it stays null
     * otherwise.
     */
    private Action watchlistAction;
    /**
     * Set only by onSeriesLoaded, so it is null until the getSeries stream first emits.
     */
    private SeriesUiModel series;
    private String watchlistText;
    private CompositeDisposable disposables = new CompositeDisposable();

    public static SeriesFragment newInstance(TileItemUiModel tileItem) {
        Bundle bundle = new Bundle();
        // The "TILE" key must match the one read in onAttach.
        bundle.putParcelable("TILE", tileItem);
        SeriesFragment fragment = new SeriesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle args = getArguments();
        if (args != null) {
            // onCreate and onActivityCreated dereference tileItem, so the fragment is expected to
            // be built through newInstance.
            tileItem = args.getParcelable("TILE");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rowPresenter = new SeriesDetailsRowPresenter(getActivity());
        // Shows the tile's image and data right away, before the full series loads.
        setupDetails(tileItem.getImageUrl(), rowPresenter, tileItem);
        setOnItemViewClickedListener((BaseOnItemViewClickedListener) this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = SSViewModelUtils.getViewModel(SeriesFragmentViewModel.class,
                (SeriesActivityComponent) DaggerUtils.getComponent(getActivity(), SeriesActivityComponent.class), this);
        viewModel.getSeriesLiveData().observe(getViewLifecycleOwner(), series -> bindSeries(series));
        viewModel.getMmAuthEvent().observe(getViewLifecycleOwner(), result -> handleMmAuth(result));
        viewModel.getCustomAuthEvent().observe(getViewLifecycleOwner(), result -> handleCustomAuth(result));

        // With debounce, an emission followed within 300 ms by another is dropped, so only the
        // last of a burst reaches onSeriesLoaded. Errors are only printed.
        disposables.add(viewModel.getSeries(tileItem.getId())
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(series -> onSeriesLoaded(series), Throwable::printStackTrace));
    }

    private void bindSeries(SeriesUiModel series) {

        // Both adapters are cleared before setupDetails runs again, so each new emission rebuilds
        // the rows instead of stacking them.
        getRowsAdapter().clear();
        getOverviewRowAdapter().clear();
        setupDetails(tileItem.getImageUrl(), rowPresenter, tileItem);

        loadBackgroundImage(series.getImageUrl());
        getOverviewRow().setItem(series);

        if (getResources().getBoolean(R.bool.enable_watchlist)) {
            watchlistText = viewModel.getResourceProvider().getString(R.string.my_watchlist);
            // Id 105 marks the add state; onItemClicked and updateWatchlistAction switch it
            // between 105 and 106.
            watchlistAction = new Action(105, watchlistText, null,
                    ContextCompat.getDrawable(getActivity(), R.drawable.ic_add_to_watchlist));
            ArrayObjectAdapter actionAdapter = getOverviewRowAdapter();
            actionAdapter.add(actionAdapter.size(), watchlistAction);
        }
        // Season sections come first, then the extra sections.
        bindSections(Arrays.asList(series.getSeasons(), series.getExtraSections()),
                viewModel.getResourceProvider());

        // Covers every row from index 0 up to the adapter's count.
        getRowsAdapter().notifyArrayItemRangeChanged(0, getRowsAdapter().size());
    }

    private void handleCustomAuth(BaseViewModel.CUSTOM_AUTH0_TYPE result) {
        // The result value is not read; every event starts the Auth0 login.
        AuthGSActivity.startLoginAuth0(this);
    }

    private void handleMmAuth(BaseViewModel.MM_AUTH_TYPE result) {
        // A null event does nothing; both register types only log a warning.
        if (result != null) {
            switch (result) {
                case REGISTER_LEGACY:
                case REGISTER_DEVICE_FLOW:
                    Timber.w("Register not supported directly from settings.Are you sure this is what you should pass here?");
                    break;
                case LOGIN_DEVICE_FLOW:
                    MmAuthLoginActivity.startForResult(this);
                    break;
                case LOGIN_LEGACY:
                    AuthGSActivity.startLogin(this);
                    break;
            }
        }
    }

    private void onSeriesLoaded(SeriesUiModel seriesModel) throws Exception {
        series = seriesModel;

        // The icon switches only if the action already exists, which needs bindSeries to have run
        // with the watchlist enabled.
        if (series.inWatchlist && watchlistAction != null) {
            updateWatchlistAction(R.drawable.ic_added_to_watchlist, 106);
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        if (item instanceof Action) {
            Action action = (Action) item;
            // 105 adds the series to the watchlist, 106 removes it
            if (action.getId() == 105) {
                // A signed-in user who needs a subscription check is sent to requestLogin instead
                // of adding.
                if (!viewModel.isUserSignedOut() && viewModel.featureFlags.requiresSubscriptionCheck()) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        viewModel.requestLogin(activity, this, false, true);
                    }
                } else if (series != null) {
                    disposables.add(viewModel.addToWatchlist(series.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(watchlistItem -> onWatchlistAdded(watchlistItem),
                                    addWatchlistError -> onAddWatchlistError(addWatchlistError)));
                }
            } else if (action.getId() == 106) {
                disposables.add(viewModel.removeFromWatchlist(series.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(watchlistItem -> onWatchlistRemoved(watchlistItem),
                                removeWatchlistError -> onRemoveWatchlistError(removeWatchlistError)));
            } else {
                // Any other action id is passed to the base fragment.
                onActionClicked((int) action.getId());
            }
        } else if (item instanceof Card) {
            // The card's model is cast straight to TileItemUiModel.
            TileItemUiModel model = (TileItemUiModel) ((Card) item).getModel();
            if (model.getType().equals(TileType.SERIES)) {
                if (viewModel.featureFlags.isNewSeriesScreenEnabled()) {
                    NewSeriesActivityTv.startSeries(itemViewHolder.view.getContext(), model.getId());
                } else {
                    // Only the older series screen gets the current tile's source copied onto the
                    // model.
                    model.source = tileItem.source;
                    SeriesActivity.start(itemViewHolder.view.getContext(), model);
                }
            } else {
                // The double negation leaves isUserSignedOut() as is. The toast shows only when
                // login is supported, the user is signed out and the tile's entitlements are not
                // met.
                if (getResources().getBoolean(R.bool.supports_login) &&
                        !!viewModel.isUserSignedOut() && !viewModel.getEntitlementChecker().isEntitled(model.getEntitlements())) {
                    Toast.makeText(getContext(), viewModel.getResourceProvider().getString(R.string.you_are_not_allowed_to_access_content),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Copies the tile and attaches playlist info built from the loaded series and
                    // this tile.
                    TileItemUiModel updatedTile = TileItemUiModel.builder(model)
                            .seriesInfo(viewModel.getPlaylist(series, model))
                            .build();
                    updatedTile.source = tileItem.source;
                    // A resource flag chooses between the new and the old show screen.
                    if (getResources().getBoolean(R.bool.use_new_series_screen_tv)) {
                        NewShowActivityTv.startFromTile(itemViewHolder.view.getContext(), updatedTile);
                    } else {
                        ShowActivity.start(itemViewHolder.view.getContext(), updatedTile);
                    }
                }
            }
        }
    }

    private void onWatchlistAdded(Object watchlistItem) throws Exception {
        // The local flag is set before the action flips to its remove state (106).
        series.inWatchlist = true;
        updateWatchlistAction(R.drawable.ic_added_to_watchlist, 106);
    }

    private static void onAddWatchlistError(Throwable addWatchlistError) throws Exception {
        // Only a fixed message is logged, under the ShowFragment tag; the throwable itself is not
        // logged.
        Timber.tag(ShowFragment.class.getSimpleName()).e("Unable to add to watchlist");
    }

    private void onWatchlistRemoved(Object watchlistItem) throws Exception {
        series.inWatchlist = false;
        updateWatchlistAction(R.drawable.ic_add_to_watchlist, 105);
    }

    private static void onRemoveWatchlistError(Throwable removeWatchlistError) throws Exception {
        Timber.tag(ShowFragment.class.getSimpleName()).e("Unable to remove from watchlist");
    }

    private void updateWatchlistAction(int drawableId, int actionId) {
        // The icon and id change in place on the same Action instance. The whole overview adapter
        // range is then notified so the action row redraws.
        watchlistAction.setIcon(ContextCompat.getDrawable(getContext(), drawableId));
        watchlistAction.setId(actionId);
        getOverviewRowAdapter().notifyArrayItemRangeChanged(0, getOverviewRowAdapter().size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels any pending series or watchlist call, so its callbacks cannot touch
        // the fragment after it is gone.
        disposables.dispose();
    }

    @Override
    public void onFetched() {

    }
}
