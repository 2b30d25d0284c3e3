/*
 * Shows one series on a TV screen as a season list beside an episode list, with title, synopsis,
 * background image and an optional watchlist toggle. onCreate loads the series through the view
 * model; onSeriesLoaded finds the season and episode matching an optional starting tile, binds the
 * views and, after delays, selects that season and episode. Focusing a season row feeds
 * seasonSubject, which rebuilds the episode list; choosing an episode checks entitlements and then
 * either starts the player or routes to login or subscription. pendingTile and pendingAction carry
 * a tile or a watchlist request across a login round trip, resumed in onActivityResult.
 */
package com.welmeren.presentation.details.series;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ViewHolderTask;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmeren.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.base.ActionType;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.SeriesUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;
import com.welmeren.common.utils.glide.GlideApp;
import com.welmeren.presentation.auth.AuthGSActivity;
import com.welmeren.presentation.auth.MmAuthLoginActivity;
import com.welmeren.presentation.details.BaseDetailsActivity;
import com.welmeren.presentation.details.BaseDetailsSupportFragment;
import com.welmeren.presentation.player.ExoPlayerActivityTV;
import com.welmeren.presentation.sections.LiveChannelAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class NewSeriesActivityTv extends BaseDetailsActivity implements DaggerUtils.HasComponent,
        BaseViewModel.OnApiSubscriptionsFetchedListener {


    /**
     * Opens the screen for a series id with no starting tile, so season index 0 and its episode
     * index 0 are the ones selected.
     */
    public static void startSeries(Context context, String seriesId) {
        Intent intent = new Intent(context, NewSeriesActivityTv.class);
        intent.putExtra("series_id", seriesId);
        context.startActivity(intent);
    }

    /**
     * Also passes a tile so the screen opens on the season and episode that match it; see
     * findInitialPositions for how the match is made.
     */
    public static void startSeriesWithTile(Context context, String seriesId, TileItemUiModel tileItemUiModel) {
        Intent intent = new Intent(context, NewSeriesActivityTv.class);
        intent.putExtra("series_id", seriesId);
        intent.putExtra("tile_item", tileItemUiModel);
        context.startActivity(intent);
    }

    @BindView(R.id.season_recycler)
    NewSeriesSeasonRecycler seasonRecycler;
    @BindView(R.id.episode_recycler)
    VerticalGridView episodeRecycler;
    @BindView(R.id.new_tv_series_background)
    ImageView backgroundImage;
    @BindView(R.id.series_title)
    TextView seriesTitle;
    @BindView(R.id.series_synopsis)
    TextView seriesSynopsis;
    @BindView(R.id.series_synopsis_group)
    View seriesSynopsisGroup;
    @BindView(R.id.watchlist_group)
    View watchlistGroup;
    @BindView(R.id.animatedTick)
    ImageView animatedTick;
    @BindView(R.id.add_to_watchlist_tv)
    TextView addToWatchListTv;
    @BindView(R.id.watchlist_progress)
    ProgressBar watchlistProgress;
    @BindView(R.id.showMoreLabel)
    TextView showMoreLabel;
    @BindView(R.id.content_loading_progress)
    ProgressBar contentLoadingProgressBar;

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Season row that gets focus back when Left is pressed in the episode list; set on Right from
     * a season row and after the initial season scroll.
     */
    private View focusedView;
    /**
     * Emits the focused season's index into series.getSeasons().
     */
    private PublishSubject<Integer> seasonSubject = PublishSubject.create();
    /**
     * Tile from the intent, used only to pick the starting season and episode.
     */
    private TileItemUiModel initialTile;
    /**
     * Episode index to select once episodes show; set to -1 after it has been selected so later
     * binds don't select it again.
     */
    private Integer episodePosition = 0;
    /**
     * Index into series.getSeasons() to select first; set to -1 after use, which also turns
     * scrollToSeason into a no-op.
     */
    private Integer seasonPosition = 0;

    @Inject
    ResourceProvider resourceProvider;
    @Inject
    FeatureFlagDataSource featureFlagDataSource;

    /**
     * Assigned in injectDependencies; onCreate subscribes through it, so injection must already
     * have run by then.
     */
    private NewSeriesTvFragmentViewModel viewModel;
    private SeriesUiModel series;
    /**
     * Tile awaiting playback, kept so a login or subscription result can resume it.
     */
    private TileItemUiModel pendingTile;
    /**
     * Set to WATCHLIST when adding to the watchlist needed a login; cleared after onActivityResult
     * replays the toggle.
     */
    private ActionType pendingAction;

    private NewSeriesTvActivityComponent activityComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_tv_series_screen);
        ButterKnife.bind(this);
        seasonRecycler.setNumColumns(1);
        episodeRecycler.setNumColumns(1);
        watchlistGroup.setOnClickListener(this::onWatchlistClicked);
        // distinctUntilChanged skips refocusing the same season, and the 150 ms debounce means
        // scrolling quickly over seasons builds only the episodes of the season where focus stops.
        // debounce emits off the main thread, hence observeOn before touching views. An error ends
        // this subscription, after which season focus no longer updates the episodes.
        disposables.add(seasonSubject
                .distinctUntilChanged()
                .debounce(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showEpisodes, NewSeriesActivityTv::logError));
        // Without a series id nothing is loaded and the views stay unbound.
        if (getIntent().hasExtra("series_id")) {
            String seriesId = getIntent().getStringExtra("series_id");
            if (getIntent().hasExtra("tile_item")) {
                initialTile = getIntent().getParcelableExtra("tile_item");
            }
            contentLoadingProgressBar.setVisibility(View.VISIBLE);
            // Loaded on the io scheduler; if several values arrive within 300 ms, only the last
            // one is bound.
            disposables.add(viewModel
                    .getSeries(seriesId)
                    .subscribeOn(Schedulers.io())
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSeriesLoaded, this::onSectionsError));
        }
        // Each auth event opens the matching login or sign-up screen; their results return through
        // onActivityResult.
        viewModel.getLoginEvent().observe(this, this::launchAuth);
        viewModel.getCustomAuthEvent().observe(this, this::launchCustomAuth);
        viewModel.getMmAuthEvent().observe(this, this::launchMmAuth);
    }

    private void onWatchlistClicked(View view) {
        toggleWatchlist();
    }


    /**
     * position must be a valid index into series.getSeasons(). setAdapter drops the old episode
     * views with their pool: a row made by the last season's adapter would answer a click with
     * that season's episode.
     */
    private void showEpisodes(Integer position) throws Exception {
        episodeRecycler.setAdapter(new EpisodeTvAdapter(series.getSeasons().get(position).getTiles(),
                resourceProvider, new EpisodeTvAdapter.KeyPressedListener() {

            @Override
            public void onLeftPressed() {
                // Needs a row recorded in focusedView; the season adapter is marked focused again
                // before focus moves back to that row.
                if (focusedView != null && seasonRecycler.getAdapter() != null) {
                    ((SeasonTvAdapter) seasonRecycler.getAdapter()).setFocused(true);
                    focusedView.requestFocus();
                }
            }

            @Override
            public void onItemSelected(TileItemUiModel tile) {
                onTileClicked(tile);
            }

        }));
    }

    /**
     * Error sink for the season stream; it only prints the stack trace.
     */
    private static void logError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    private void onSeriesLoaded(SeriesUiModel series) throws Exception {
        // Stored before findInitialPositions and bindSeries, which both read the field.
        this.series = series;
        findInitialPositions();
        bindSeries(series);
    }

    private void onSectionsError(Throwable throwable) throws Exception {
        Toast.makeText(this, "Unable to get some section items", Toast.LENGTH_SHORT).show();
        throwable.printStackTrace();
    }

    private void launchAuth(Boolean launch) {
        // The emitted value is ignored; any event opens login.
        AuthGSActivity.startLogin(this);
    }

    private void launchCustomAuth(BaseViewModel.CUSTOM_AUTH0_TYPE type) {
        AuthGSActivity.startLoginAuth0(this);
    }

    private void launchMmAuth(BaseViewModel.MM_AUTH_TYPE type) {
        // Device flow opens a login that returns a result, legacy login opens the login root with
        // a message, and both register types open sign-up; any other value does nothing.
        switch (type) {
            case LOGIN_DEVICE_FLOW:
                MmAuthLoginActivity.startForResult(this);
                break;
            case LOGIN_LEGACY:
                AuthGSActivity.launchWithMessage(this, AuthGSActivity.AuthGSRoot.LOGIN, "message");
                break;
            case REGISTER_LEGACY:
            case REGISTER_DEVICE_FLOW:
                AuthGSActivity.startSignUp(this);
                break;
        }
    }


    /**
     * Scans every season for a tile matching initialTile, checking id and season number
     * separately, and a later match overwrites an earlier one. Example: if initialTile has season
     * number 2 and its id sits at index 3 of the second season list, which carries season number
     * 2, seasonPosition becomes 1 and episodePosition 3. Null ids or season numbers never match,
     * and with no initialTile both positions stay 0.
     */
    private void findInitialPositions() {
        List<SectionUiModel> sections = series.getSeasons();
        for (int s = 0; s < sections.size(); s++) {
            List<TileItemUiModel> tiles = sections.get(s).getTiles();
            for (int t = 0; t < tiles.size(); t++) {
                TileItemUiModel tile = tiles.get(t);
                if (initialTile == null) break;
                if (initialTile.getId() != null
                        && tile.getId() != null
                        && Objects.equals(tile.getId(), initialTile.getId())) {
                    episodePosition = t;
                }
                if (initialTile.getSeasonNumber() != null
                        && tile.getSeasonNumber() != null
                        && Objects.equals(tile.getSeasonNumber(), initialTile.getSeasonNumber())) {
                    seasonPosition = s;
                }
            }
        }
    }

    private void bindSeries(SeriesUiModel series) {
        GlideApp.with(this).load(series.getImageUrl()).into(backgroundImage);
        seriesTitle.setText(series.getTitle());
        seriesSynopsis.setText(series.getDescription());
        // On a repeat load the existing adapters are only told to redraw every row; the season
        // adapter is built once, on the first load.
        if (episodeRecycler.getAdapter() != null) {
            episodeRecycler.getAdapter().notifyItemRangeChanged(0, episodeRecycler.getAdapter().getItemCount());
        }
        if (seasonRecycler.getAdapter() != null) {
            seasonRecycler.getAdapter().notifyItemRangeChanged(0, seasonRecycler.getAdapter().getItemCount());
        } else {
            seasonRecycler.setAdapter(new SeasonTvAdapter(series.getSeasons(),
                    resourceProvider, new LiveChannelAdapter.ItemSelectedListener() {
                @Override
                public void onItemFocused(int position, View view) {
                    seasonSubject.onNext(position);
                }

                @Override
                public void onRightPressed(View view) {
                    focusedView = view;
                }

                @Override
                public void onItemClicked(SectionUiModel section) {
                }
            }));
        }
        // Queues the delayed season and episode selection; it does nothing once seasonPosition is
        // -1.
        scrollToSeason();
        // Only a synopsis cut short on its last line becomes focusable and shows the show-more
        // label, whose click opens the full text.
        if (isEllipsized(seriesSynopsis)) {
            seriesSynopsisGroup.setFocusable(true);
            showMoreLabel.setText(resourceProvider.getString(R.string.show_more_label));
            showMoreLabel.setVisibility(View.VISIBLE);
            seriesSynopsisGroup.setOnClickListener(view ->onSynopsisClicked(series, view));
        } else {
            seriesSynopsisGroup.setFocusable(false);
            showMoreLabel.setVisibility(View.GONE);
        }
        // With the watchlist on, Up from the first season row leads to the watchlist toggle,
        // otherwise to the synopsis; the tick shows the added or not-added icon from
        // series.inWatchlist.
        if (viewModel.featureFlags.isWatchlistEnabled()) {
            seasonRecycler.setNextFocusUpView(watchlistGroup);
            watchlistGroup.setVisibility(View.VISIBLE);
            watchlistGroup.setFocusable(true);
            addToWatchListTv.setText(resourceProvider.getString(R.string.my_watchlist));
            addToWatchListTv.setVisibility(View.VISIBLE);
            watchlistProgress.setVisibility(View.GONE);
            animatedTick.setVisibility(View.VISIBLE);
            if (series.inWatchlist) {
                animatedTick.setImageResource(R.drawable.ic_added_to_watchlist);
            } else {
                animatedTick.setImageResource(R.drawable.ic_add_to_watchlist);
            }
        } else {
            seasonRecycler.setNextFocusUpView(seriesSynopsisGroup);
            watchlistGroup.setVisibility(View.GONE);
        }

    }

    private void onSynopsisClicked(SeriesUiModel series, View view) {
        showFullDescription(this, series.getDescription());
    }

    /**
     * Removing calls the view model at once. Adding first checks login and, if one is needed,
     * stores WATCHLIST so onActivityResult repeats this call after a successful login; pendingTile
     * is cleared so that same result doesn't also start playback.
     */
    private void toggleWatchlist() {
        if (series.inWatchlist) {
            disposables.add(viewModel.removeFromWatchlist(series.getId())
                    .subscribe(list -> { }, this::onWatchlistError));
            // The spinner replaces the tick while the request runs; onWatchlistError swaps them
            // back.
            watchlistProgress.setVisibility(View.VISIBLE);
            animatedTick.setVisibility(View.INVISIBLE);
        } else {
            if (viewModel.isLoginRequired()) {
                pendingAction = ActionType.WATCHLIST;
                pendingTile = null;
                viewModel.requestLogin(this, this, false, true);
            } else {
                watchlistProgress.setVisibility(View.VISIBLE);
                animatedTick.setVisibility(View.INVISIBLE);
                disposables.add(viewModel.addToWatchlist(series.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(list -> { }, this::onWatchlistError));
            }
        }
    }

    private void onWatchlistError(Throwable throwable) {
        // Restores the tick and hides the spinner so the toggle can be tried again.
        watchlistProgress.setVisibility(View.GONE);
        animatedTick.setVisibility(View.VISIBLE);
        Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
        throwable.printStackTrace();
    }

    /**
     * After 500 ms, selects episodePosition; once its holder is ready the season list loses its
     * focused look, the episode image takes focus and flashes, the loading spinner hides and the
     * episode list is shown. Setting -1 keeps this from running again.
     */
    private void scrollToEpisodePosition() {
        if (episodePosition != -1) {
            episodeRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    episodeRecycler.setSelectedPosition(episodePosition, new ViewHolderTask() {
                        @Override
                        public void run(RecyclerView.ViewHolder viewHolder) {
                            ((SeasonTvAdapter) seasonRecycler.getAdapter()).setFocused(false);
                            EpisodeTvAdapter.ViewHolder holder = (EpisodeTvAdapter.ViewHolder) viewHolder;
                            holder.episodeImageGroup.requestFocus();
                            holder.playFlashAnimation();
                            episodePosition = -1;
                            contentLoadingProgressBar.setVisibility(View.GONE);
                            episodeRecycler.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 500);

        }
    }


    /**
     * After 500 ms, selects seasonPosition and asks its row for focus once the holder is ready. If
     * focus is refused, index 0 goes to seasonSubject so the first season's episodes still appear.
     * It then records the row for Left navigation and chains the episode selection.
     */
    public void scrollToSeason() {
        if (seasonPosition != -1) {
            seasonRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seasonRecycler.setSelectedPosition(seasonPosition, new ViewHolderTask() {

                        @Override
                        public void run(RecyclerView.ViewHolder viewHolder) {
                            if (!((SeasonTvAdapter.ViewHolder) viewHolder).itemView.requestFocus()) {
                                seasonSubject.onNext(0);
                            }
                            // Null if that row isn't laid out, in which case Left from the
                            // episodes does nothing.
                            focusedView = seasonRecycler.getLayoutManager().findViewByPosition(seasonPosition);
                            seasonPosition = -1;
                            scrollToEpisodePosition();
                        }
                    });
                }
            }, 500);

        }
    }

    @Override
    protected BaseDetailsSupportFragment getDetailsFragment() {
        // No details fragment; this screen's views come from the layout set in onCreate.
        return null;
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops pending loads and season events from reaching the views after
        // destruction.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public Object getComponent() {
        return getActivityComponent();
    }

    public NewSeriesTvActivityComponent getActivityComponent() {
        return activityComponent;
    }

    @Override
    public void injectDependencies() {
        // The component is stored in the field that getComponent returns before the view model
        // lookup below, which is handed the component found for this activity.
        activityComponent = DaggerNewSeriesTvActivityComponent.newBuilder()
                .setAppComponent(SSApplication.getAppComponent(this))
                .build();
        // Fills resourceProvider and featureFlagDataSource.
        activityComponent.inject(this);
        viewModel = SSViewModelUtils.getViewModel(NewSeriesTvFragmentViewModel.class,
                DaggerUtils.getComponent(this, NewSeriesTvActivityComponent.class), this);
    }

    /**
     * Reads the laid-out text and returns true only when its last line has ellipsized characters;
     * before layout getLayout is null and the result is false. Example: 4 lines with 12 characters
     * cut from line index 3 give true.
     */
    private boolean isEllipsized(TextView view) {
        Layout layout = view.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onFetched() {
    }


    private void showFullDescription(Context context, String description) {

        // Any key release closes the dialog, and returning false leaves the key unconsumed. The
        // text view is looked up only after show(), once the dialog's content view exists.
        AlertDialog fullDescriptionBuilder = new AlertDialog.Builder(context, R.style.ShowMoreDialog)
                .setView(R.layout.live_channel_more_description)
                .setOnKeyListener((dialog, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                    }
                    return false;
                }).create();
        fullDescriptionBuilder.show();
        TextView descriptionView = fullDescriptionBuilder.findViewById(R.id.live_channel_more_description);
        descriptionView.setText(Utils.formatText(description));
    }

    private void onTileClicked(TileItemUiModel tile) {
        // Stored first so a login or subscription result can resume this tile. Checks run in
        // order: entitled, or free while free content is enabled, plays; registered-user access
        // opens subscribe; a required login opens login; otherwise a not-allowed toast is shown.
        pendingTile = tile;
        if (viewModel.getEntitlementChecker().isEntitled(tile.getEntitlements())
                || (Utils.isFree(tile.getEntitlements()) && featureFlagDataSource.isFreeContentEnabled())) {
            contentLoadingProgressBar.setVisibility(View.VISIBLE);
            this.disposables.add(viewModel
                    .getShow(tile)
                    .subscribe(show -> startPlayback(tile, show),
                            this::onTileError));
        } else if (viewModel.getRegisteredUserChecker().hasAccess(tile.getEntitlements())) {
            AuthGSActivity.startSubscribe(this);
        } else if (viewModel.isLoginRequired()) {
            viewModel.requestLogin(this, this, true, true);
        } else {
            Toast.makeText(this,
                    viewModel.getResourceProvider().getString(R.string.you_are_not_allowed_to_access_content),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void startPlayback(TileItemUiModel tile, ShowUiModel showUiModel) throws Exception {
        contentLoadingProgressBar.setVisibility(View.GONE);
        // The play-next list is built from the whole series and the chosen tile before the player
        // opens.
        showUiModel.playNextItems = viewModel.getPlaylist(series, tile);
        // The play position is multiplied by 1000, so 90 is passed as 90000.
        ExoPlayerActivityTV.startWithTimestamp(this, showUiModel, tile.getPlayPosition() * 1000);
    }

    private void onTileError(Throwable throwable) throws Exception {
        contentLoadingProgressBar.setVisibility(View.GONE);
        Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
        throwable.printStackTrace();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the two listed request codes with RESULT_OK: first replays pendingTile if
        // the user can now access it, then any pending watchlist toggle. pendingTile is not
        // cleared here.
        if (((requestCode == 34452) || (requestCode == 824)) && resultCode == RESULT_OK) {
            if (pendingTile != null && viewModel.getRegisteredUserChecker().canAccess(pendingTile.getEntitlements())) {
                contentLoadingProgressBar.setVisibility(View.VISIBLE);
                this.disposables.add(viewModel
                        .getShow(pendingTile)
                        .subscribe(this::startPlayer,
                                this::onPlaybackError));
            }
            if (pendingAction == ActionType.WATCHLIST) {
                toggleWatchlist();
                pendingAction = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startPlayer(ShowUiModel show) throws Exception {
        contentLoadingProgressBar.setVisibility(View.GONE);

        // pendingTile was checked non-null before getShow was subscribed.
        ExoPlayerActivityTV.startWithTimestamp(this, show, pendingTile.getPlayPosition() * 1000);
    }

    private void onPlaybackError(Throwable throwable) throws Exception {
        contentLoadingProgressBar.setVisibility(View.GONE);
        Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
        throwable.printStackTrace();
    }

}
