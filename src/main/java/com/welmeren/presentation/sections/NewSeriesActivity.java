/*
 * Shows one series' detail screen: it reads the content id and the requested season and episode
 * from the launching intent, subscribes to the view model's series stream, and each emission runs
 * bindSeries to fill the header, counts, tabs, watchlist state, action buttons and the episode
 * list. The series field set by bindSeries is read by every click handler afterwards, so those
 * handlers assume at least one successful load. The selection indices are shared by
 * computeSelection, selectSection, the delayed scrollToTile and onSeasonSelected, and decide which
 * season is listed and whether an episode is highlighted. Episode taps either play offline, stream
 * after an access check, open the auth dialog or show a refusal toast. The player is started for a
 * result, and its return triggers a view model refresh.
 */
package com.welmeren.presentation.sections;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.realstories.android.R;
import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.AuthFlowSettings;
import com.welmeren.common.auth.AuthUtils;
import com.welmeren.common.auth.NewAuthViewModel;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.SeriesUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;
import com.welmeren.common.utils.UtilsKtKt;
import com.welmeren.databinding.NewSeriesActivityLayoutBinding;
import com.welmeren.presentation.details.series.DaggerNewSeriesActivityComponent;
import com.welmeren.presentation.details.series.NewSeriesActivityComponent;
import com.welmeren.presentation.details.series.NewSeriesViewModel;
import com.welmeren.presentation.player.ExoPlayerActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Exposes its Dagger component through getComponent so other code can reach the injected graph;
 * the component is built in injectDependencies.
 */
public class NewSeriesActivity extends NewContentDetailsActivity implements DaggerUtils.HasComponent<NewSeriesActivityComponent> {

    private NewSeriesViewModel viewModel;
    private NewSeriesActivityComponent component;
    /**
     * Request code passed to every player launch from this screen; onActivityResult matches it to
     * refresh the series once the player returns.
     */
    private static final int AUTH_ERROR_REQUEST_CODE = 2030;
    private NewSeriesAdapter adapter;
    /**
     * Season number from the intent, 0 when the extra is absent; computeSelection compares it with
     * each matching tile's season number.
     */
    private int season;
    /**
     * Episode id from the intent; an empty or absent value never matches a tile, so no episode
     * gets preselected.
     */
    private String episode;
    private NewSeriesActivityLayoutBinding binding;
    /**
     * Null until the first bindSeries; click handlers, loadImages and the tab listener all
     * dereference it.
     */
    private SeriesUiModel series;
    /**
     * -1 until computeSelection runs, which falls back to 0 when no tile matches; also updated by
     * the season picker.
     */
    private int selectedSectionIndex = -1;
    private int selectedTileIndex = -2;
    private String analyticsOrigin;
    /**
     * Holds the series, watchlist and playback subscriptions; cleared in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Convenience launcher; every argument is passed unchanged into createIntent's extras.
     */
    public static void start(Context context, String contentId, String actionBarTitle, Integer season, String episode, String sectionTitle, String analyticsOrigin) {
        Intent intent = createIntent(context, contentId, actionBarTitle, season, episode, sectionTitle, analyticsOrigin);
        context.startActivity(intent);
    }

    /**
     * Loads the series image into the header and, on tablets whose layout has a background view,
     * also into that view as a faint backdrop.
     */
    private void loadImages() {
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);

        Glide.with(binding.seriesHeaderImage)
                .asDrawable()
                .load(series.getImageUrl())
                .transform(new RoundedCorners(
                        isTablet ? getResources().getDimensionPixelOffset(R.dimen.card_border_radius) : 1
                ))
                .into(binding.seriesHeaderImage);

        if (isTablet && binding.landscapeSeriesBackground != null) {
            Glide.with(this)
                    .load(series.getImageUrl())
                    .into(new CustomTarget<Drawable>(binding.landscapeSeriesBackground.getWidth(), binding.landscapeSeriesBackground.getHeight()) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Alpha 20 out of the 0–255 range makes the image a faint backdrop
                            // behind the content.
                            resource.setAlpha(20);
                            binding.landscapeSeriesBackground.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }
    }

    /**
     * The extra keys written here are the ones onCreate reads back; changing a key on one side
     * only leaves that value null or defaulted.
     */
    public static Intent createIntent(Context context, String contentId, String actionBarTitle, Integer season, String episode, String sectionTitle, String analyticsOrigin) {
        Intent intent = new Intent(context, NewSeriesActivity.class);
        intent.putExtra("CONTENT_ID_KEY", contentId);
        intent.putExtra("ACTION_BAR_TITLE_KEY", actionBarTitle);
        intent.putExtra("SEASON_KEY", season);
        intent.putExtra("EPISODE_KEY", episode);
        intent.putExtra("SECTION_TITLE_KEY", sectionTitle);
        intent.putExtra("analytics_origin", analyticsOrigin);
        return intent;
    }

    /**
     * Handles the download button on an episode tile. An existing download is passed to the view
     * model's state handler; otherwise the user either gets the download started, is sent into
     * auth, or sees a refusal toast. Example: a user not entitled to the tile's tags, on a
     * pay-per-view tile and subscribed, skips auth and starts the download; the same user on a non
     * pay-per-view tile goes to the auth branch.
     */
    private void handleTileClick(TileItemUiModel tile) {
        // Series-level tags take precedence over the tile's own tags for the auth decision, while
        // the entitlement check below uses the tile's tags.
        List<String> requiredTags = series.getRequiredTags() != null ? series.getRequiredTags() : tile.getRequiredTags();
        boolean signedIn = viewModel.getEntitlementChecker().isEntitled(tile.getRequiredTags());
        boolean payPerView = viewModel.isPayPerView(tile);
        boolean subscriptionAccess = accountDataSource.isSubscribed();

        Download download = tile.download;
        if (download != null) {
            viewModel.onDownloadStateClicked(download.state, tile.getId());
        } else if (!signedIn && (!payPerView || !subscriptionAccess)) {
            if (AuthUtils.canAuthenticate(requiredTags, series.getPlans(), viewModel.getSubscriptions(),
                    viewModel.accountState)) {
                NewAuthViewModel.AuthStep authStep = NewAuthViewModel.AuthStep.LOGIN;
                // A series carrying its own required tags starts the dialog at registration rather
                // than login.
                if (!Utils.isEmpty(series.getRequiredTags())) {
                    authStep = NewAuthViewModel.AuthStep.REGISTER;
                }
                AuthFlowSettings authFlowSettings = new AuthFlowSettings(requiredTags,
                        authStep,
                        "series",
                        series.getId(),
                        series.getName(),
                        null, false, series.getPlans());
                // After auth, onAuthCompleted rechecks access and only then starts the download.
                AuthDialogMobile.show(getSupportFragmentManager(), authFlowSettings, (s, list) -> onAuthCompleted(tile, s, list));
            } else {
                Toast.makeText(this, R.string.you_are_not_allowed_to_access_content, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            viewModel.startDownload(tile.getId(), tile.getTitle());
        }
    }

    /**
     * Shows each purchase or login button only when the series model asks for it; the buy button
     * appears whenever a purchase id exists, with the price formatted into its label.
     */
    private void bindButtons(SeriesUiModel series) {
        binding.seriesSubscribeButton.setVisibility(series.showSubscribe ? View.VISIBLE : View.GONE);
        binding.seriesBuyButton.setVisibility(TextUtils.isEmpty(series.purchaseId) ? View.GONE : View.VISIBLE);
        binding.seriesLoginButton.setVisibility(series.showLogin ? View.VISIBLE : View.GONE);
        binding.seriesAlternativeLoginButton.setVisibility(series.showAlternativeLogin ? View.VISIBLE : View.GONE);

        binding.seriesSubscribeButton.setText(resourceProvider.getString(R.string.series_subscribe_button));
        binding.seriesBuyButton.setText(resourceProvider.getString(R.string.series_buy_button, series.price));
        binding.seriesLoginButton.setText(resourceProvider.getString(R.string.series_login_button));
        // Both login buttons use the same label; they differ only in the visibility flag that
        // shows them.
        binding.seriesAlternativeLoginButton.setText(resourceProvider.getString(R.string.series_login_button));

        binding.seriesSubscribeButton.setOnClickListener(v -> showSubscribeAuth(series, v));
        binding.seriesBuyButton.setOnClickListener(v -> showBuyAuth(series, v));
        binding.seriesLoginButton.setOnClickListener(this::showLoginDialog);
        binding.seriesAlternativeLoginButton.setOnClickListener(this::showFreeLoginDialog);
    }

    /**
     * Each detail chip is shown only for non-empty text; guidance shows a fixed title and opens
     * the full guidance text on tap.
     */
    private void bindDetails(SeriesUiModel series) {
        if (!TextUtils.isEmpty(series.getRating())) {
            binding.showRating.setVisibility(View.VISIBLE);
            binding.showRating.setText(series.getRating());
        } else {
            binding.showRating.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(series.getGuidance())) {
            binding.showGuidance.setVisibility(View.VISIBLE);
            binding.showGuidance.setText(resourceProvider.getString(R.string.guidance_title));
            binding.showGuidance.setOnClickListener(v -> openGuidance(series, v));
        } else {
            binding.showGuidance.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(series.getGenre())) {
            binding.showGenre.setVisibility(View.VISIBLE);
            binding.showGenre.setText(series.getGenre());
        } else {
            binding.showGenre.setVisibility(View.GONE);
        }
    }

    // selectedTileIndex: -2 while no requested episode has been matched, -1 once it has been scrolled to
    private void computeSelection() {
        // The first tile whose episode id and season number both equal the requested ones fixes
        // selectedTileIndex and the section. The loop stops early only once both indices are set.
        outerLoop:
        for (int sectionIndex = 0; sectionIndex < series.getSeasons().size(); sectionIndex++) {
            List<TileItemUiModel> tiles = series.getSeasons().get(sectionIndex).getTiles();
            for (int tileIndex = 0; tileIndex < tiles.size(); tileIndex++) {
                TileItemUiModel tile = tiles.get(tileIndex);

                boolean tileMatchesEpisode = !TextUtils.isEmpty(tile.getEpisodeId()) && Objects.equals(tile.getEpisodeId(), episode);

                if (tileMatchesEpisode && selectedTileIndex == -2) {
                    selectedTileIndex = tileIndex;
                    // A tile with the right episode id but a different season is rejected and the
                    // scan keeps looking, so the same episode id in a later season can still win.
                    if (tile.getSeasonNumber() != null && tile.getSeasonNumber().equals(season)) {
                        selectedSectionIndex = sectionIndex;
                    } else {
                        selectedTileIndex = -2;
                        continue;
                    }
                }
                if (selectedSectionIndex != -1 && selectedTileIndex != -1 && selectedTileIndex != -2)
                    break outerLoop;
            }
        }

        // With no match the first season is shown, and selectedTileIndex stays -2 so no scroll or
        // highlight happens.
        if (selectedSectionIndex == -1) {
            selectedSectionIndex = 0;
        }
    }

    /**
     * Toggles the watchlist entry: removal is requested here directly, while adding goes through
     * onWatchlistRequested with the login state so the shared flow can decide what happens.
     */
    private void onWatchlistClick(View v) {
        if (series.inWatchlist) {
            disposables.add(viewModel.removeFromWatchlist(series.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(body -> {
                    }, throwable -> {
                        // On failure the tick returns to the in-watchlist state, since the removal
                        // did not happen.
                        showWatchlistTick(true);
                        Toast.makeText(NewSeriesActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        throwable.printStackTrace();
                    }));

            // The spinner is shown right after subscribing and replaces the tick until a callback
            // runs.
            binding.seriesWatchlistProgress.setVisibility(View.VISIBLE);
            binding.seriesAnimatedTick.setVisibility(View.INVISIBLE);
        } else {
            onWatchlistRequested(viewModel.isLoggedIn(), v);
        }
    }

    /**
     * Blocks touch input while the show is fetched; launchPlayer and onPlaybackError both call
     * setLoading(false), so either outcome re-enables the screen.
     */
    private void playTile(TileItemUiModel tile, String sectionTitle, String analyticsOrigin) {
        setLoading(true);
        disposables.add(viewModel.getShow(tile).subscribe(showUiModel -> launchPlayer(tile, sectionTitle, analyticsOrigin, showUiModel), this::onPlaybackError)
        );
    }

    /**
     * Lists the tiles of one season and sets up the season picker. An index at or beyond the list
     * size leaves everything untouched.
     */
    private void selectSection(List<SectionUiModel> sections, int selectedSectionIndex, int selectedTileIndex) {
        if (sections.size() <= selectedSectionIndex) return;
        SectionUiModel currentSection = sections.get(selectedSectionIndex);
        adapter.setItems(currentSection.getTiles());

        // Only a real tile index scrolls; -1 and -2 both skip this.
        if (selectedTileIndex > -1) {
            View contentPanel = binding.contentPanel;
            // The app bar is collapsed only when the layout's content panel is an AppBarLayout, so
            // the list gets room to show the target row.
            if (contentPanel instanceof AppBarLayout) {
                ((AppBarLayout) contentPanel).setExpanded(false, true);
            }

            binding.seriesListRecycler.scrollToPosition(selectedTileIndex);

            // The 500 ms delay gives the list time to lay out the scrolled-to row, so scrollToTile
            // can find its view holder.
            binding.seriesListRecycler.postDelayed(() -> scrollToTile(selectedTileIndex), 500);
        }

        if (getResources().getBoolean(R.bool.use_custom_series_layout)) {
            binding.seasonPickerButton.setVisibility(View.GONE);
        } else {
            binding.seasonPickerButton.setVisibility(View.VISIBLE);
            // A single season has no drop-down arrow and no picker listener; it just shows that
            // season's title.
            if (sections.size() == 1) {
                binding.seasonPickerButton.setCompoundDrawables(null, null, null, null);
                binding.seasonPickerButton.setText(sections.get(0).getTitle());
            } else {
                Drawable brandingDrawable = ContextCompat.getDrawable(binding.seasonPickerButton.getContext(), R.drawable.ic_keyboard_arrow_down_black_24dp);
                binding.seasonPickerButton.setCompoundDrawablesWithIntrinsicBounds(null, null, brandingDrawable, null);
                ArrayList<String> titles = new ArrayList<>();
                for (int i = 0; i < sections.size(); i++) {
                    titles.add(sections.get(i).getTitle());
                }

                // The label follows the current selection, so the picker opens on the season
                // already shown.
                binding.seasonPickerButton.setText(titles.get(selectedSectionIndex));
                binding.seasonPickerButton.setOnClickListener(v -> showSeasonPicker(titles, sections, v));
            }
        }
    }

    /**
     * Only the first section is checked: true when the list is non-null and non-empty, its first
     * entry is non-null and that entry has at least one tile.
     */
    private boolean hasSections(List<SectionUiModel> sections) {
        return sections != null && !sections.isEmpty() && sections.get(0) != null && sections.get(0).getTiles() != null
                && !sections.get(0).getTiles().isEmpty();
    }

    @Override
    public void addToWatchlist(View v) {
        // The spinner shows before the request starts. A failure restores the tick and shows a message.
        binding.seriesWatchlistProgress.setVisibility(View.VISIBLE);
        binding.seriesAnimatedTick.setVisibility(View.INVISIBLE);
        disposables.add(viewModel.addToWatchlist(series.getId(), series.getTitle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(boxResponse -> onWatchlistAdded(v, boxResponse),
                        throwable -> {
                            Timber.tag(NewSeriesActivity.class.getSimpleName()).e("Unable to add to watchlist");
                            showWatchlistTick(false);
                            Toast.makeText(NewSeriesActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        }));
    }

    private void showWatchlistTick(boolean inWatchlist) {
        binding.seriesWatchlistProgress.setVisibility(View.GONE);
        binding.seriesAnimatedTick.setVisibility(View.VISIBLE);
        binding.seriesAnimatedTick.setImageResource(inWatchlist ? R.drawable.ic_added_to_watchlist : R.drawable.ic_add_to_watchlist);
    }

    @Override
    public NewSeriesActivityComponent getComponent() {
        return component;
    }

    /**
     * Called on the main thread after a successful add; the response body itself is not used.
     */
    private void onWatchlistAdded(View v, Object boxResponse) throws Exception {
        showAddedToWatchlist(v, resourceProvider, series.getTitle());
    }

    /**
     * Builds the activity component from the application component, injects this activity's fields
     * and then obtains the view model from that component; viewModel is null until this runs.
     */
    @Override
    public void injectDependencies() {
        component = DaggerNewSeriesActivityComponent.builder()
                .appComponent(SSApplication.getAppComponent(this))
                .build();
        component.inject(this);
        viewModel = SSViewModelUtils.getViewModel(NewSeriesViewModel.class, component, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Player launches use this code, so returning from the player reloads the series
        // regardless of resultCode.
        if (requestCode == AUTH_ERROR_REQUEST_CODE) {
            viewModel.refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NewSeriesActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setToolbarTitle("");
        // These keys must match the ones createIntent writes.
        String contentId = getIntent().getStringExtra("CONTENT_ID_KEY");
        analyticsOrigin = getIntent().getStringExtra("analytics_origin");
        String sectionTitle = getIntent().getStringExtra("SECTION_TITLE_KEY");
        season = getIntent().getIntExtra("SEASON_KEY", 0);
        episode = getIntent().getStringExtra("EPISODE_KEY");

        // viewModel is read here, so injection must already have run by this point.
        binding.contentNotAvailable.message.setText(viewModel.getResourceProvider().getString(R.string.content_not_available));

        NewSeriesAdapter.ItemClickedListener listener = new NewSeriesAdapter.ItemClickedListener() {

            // Plays only if access now holds; the success flag and the returned list are not
            // consulted.
            private void onAuthResult(TileItemUiModel tile, String sectionTitle, boolean success, List<String> list) {
                if (AuthUtils.hasAccess(tile.getRequiredTags(), viewModel.userEntitlements, viewModel.accountState)) {
                    playTile(tile, sectionTitle, analyticsOrigin);
                }
            }

            @Override
            public void onItemClicked(TileItemUiModel tile) {
                List<String> requiredTags = series.getRequiredTags() != null ? series.getRequiredTags() : tile.getRequiredTags();
                Download download = tile.download;

                // A finished download plays offline without any access check.
                if (download != null && download.state == Download.STATE_COMPLETED) {
                    ExoPlayerActivity.startOffline(NewSeriesActivity.this, tile.getId(), analyticsOrigin);
                } else {
                    // Access is checked against the tile's own tags, while canAuthenticate below
                    // uses series tags when present.
                    if (AuthUtils.hasAccess(tile.getRequiredTags(), viewModel.userEntitlements, viewModel.accountState)) {
                        playTile(tile, sectionTitle, analyticsOrigin);
                    } else if (AuthUtils.canAuthenticate(requiredTags, series.getPlans(),
                            viewModel.getSubscriptions(),
                            viewModel.accountState)) {
                        // A null step leaves the starting screen of the auth dialog to the dialog
                        // itself.
                        AuthFlowSettings authFlowSettings = new AuthFlowSettings(requiredTags,
                                null,
                                "series",
                                series.getId(), series.getName(),
                                null, false, series.getPlans());
                        AuthDialogMobile.show(getSupportFragmentManager(), authFlowSettings, (aBoolean, paymentSelection) -> onAuthResult(tile, sectionTitle, aBoolean, paymentSelection));
                    } else {
                        Toast.makeText(NewSeriesActivity.this,
                                viewModel.getResourceProvider().getString(R.string.you_are_not_allowed_to_access_content),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onDescriptionClicked(String description) {
                showTextDialog(description);
            }

            @Override
            public void onDownloadClicked(TileItemUiModel tile) {
                handleTileClick(tile);
            }
        };
        // The adapter is given the account read at this moment.
        adapter = new NewSeriesAdapter(listener, accountDataSource.getAccount(), resourceProvider);

        binding.seriesListRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.seriesListRecycler.setAdapter(adapter);

        // Every row gets the decoration drawn in the primary text colour.
        binding.seriesListRecycler.addItemDecoration(new NewSeriesItemDecoration(ContextCompat.getColor(this, R.color.textColorPrimary)));

        // The series stream is fetched on the io scheduler; debounce drops emissions followed
        // within 100 ms by a newer one, and each surviving emission rebinds the whole screen on
        // the main thread.
        disposables.add(viewModel.loadSeries(contentId).subscribeOn(Schedulers.io())
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(seriesUiModel -> bindSeries(sectionTitle, seriesUiModel),
                        throwable -> onLoadError(throwable)));

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 is the episode list; any other tab shows the extras grid and hides the
                // season picker.
                if (tab.getPosition() == 0) {
                    binding.seriesGridListRecycler.setVisibility(View.GONE);
                    binding.seriesListRecycler.setVisibility(View.VISIBLE);

                    if (getResources().getBoolean(R.bool.use_custom_series_layout)) {
                        binding.seasonPickerButton.setVisibility(View.GONE);
                    } else {
                        binding.seasonPickerButton.setVisibility(View.VISIBLE);
                        // Reads series, so this listener relies on bindSeries having run; tabs are
                        // only added there.
                        if (series.getSeasons().size() == 1) {
                            binding.seasonPickerButton.setCompoundDrawables(null, null, null, null);
                        } else {
                            Drawable brandingDrawable = ContextCompat.getDrawable(binding.seasonPickerButton.getContext(), R.drawable.ic_keyboard_arrow_down_black_24dp);
                            binding.seasonPickerButton.setCompoundDrawablesWithIntrinsicBounds(null, null, brandingDrawable, null);
                        }
                    }
                } else {
                    binding.seriesListRecycler.setVisibility(View.GONE);
                    binding.seriesGridListRecycler.setVisibility(View.VISIBLE);
                    binding.seasonPickerButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        View.OnClickListener watchListener = this::onWatchlistClick;
        // With the watchlist feature off, both watchlist controls are hidden and get no listener.
        if (featureFlagDataSource.isWatchlistEnabled()) {
            binding.seriesAnimatedTick.setOnClickListener(watchListener);
            binding.addToWatchlistTv.setOnClickListener(watchListener);
        } else {
            binding.seriesAnimatedTick.setVisibility(View.GONE);
            binding.addToWatchlistTv.setVisibility(View.GONE);
        }

        // The view model's loading state drives the same overlay used for playback.
        viewModel.getLoading().observe(this, this::setLoading);
    }

    @Override
    protected void onDestroy() {
        // Clearing binding first lets the delayed scrollToTile callback see null and return.
        binding = null;
        super.onDestroy();
        disposables.clear();
    }

    /**
     * Rebinds the whole screen from one series emission. Because the stream can emit more than
     * once, steps that must happen only once are guarded, such as the tab count check.
     */
    private void bindSeries(String sectionTitle, SeriesUiModel seriesUiModel) throws Exception {
        binding.contentPanel.setVisibility(View.VISIBLE);
        this.series = seriesUiModel;
        loadImages();
        binding.seriesTitleTv.setText(this.series.getTitle());

        if (!TextUtils.isEmpty(this.series.getDescription())) {
            binding.collapsibleDescription.setVisibility(View.VISIBLE);
            binding.collapsibleDescription.setText(Utils.fromHtml(this.series.getDescription()));
        } else {
            binding.collapsibleDescription.setVisibility(View.GONE);
        }

        ResourceProvider resProvider = resourceProvider;

        // Tabs are created only on the first bind, so later emissions do not duplicate them.
        if (binding.tabLayout.getTabCount() == 0) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(resProvider.getString(R.string.episodes_label)));
            // A second tab exists only when the first extra section has tiles, and it takes that
            // section's title.
            if (hasSections(series.getExtraSections()))
                binding.tabLayout.addTab(binding.tabLayout.newTab().setText(series.getExtraSections().get(0).getTitle()));

            // All tabs but the last get a right margin of spacing_large; the tab views are read
            // from the TabLayout's first child.
            for (int i = 0; i < binding.tabLayout.getTabCount() - 1; i++) {
                View tab = ((ViewGroup) binding.tabLayout.getChildAt(0)).getChildAt(i);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                p.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.spacing_large), 0);
                tab.requestLayout();
            }
        }

        int seasonCount = this.series.getSeasons().size();
        // Example: two seasons of 5 and 3 tiles give the plural seasons string with 2 and the
        // plural episodes string with 8.
        String seasonString = seasonCount == 1 ? resProvider.getString(R.string.season, seasonCount) : resProvider.getString(R.string.seasons, seasonCount);
        int episodesCount = 0;
        for (SectionUiModel sectionUiModel : this.series.getSeasons()) {
            episodesCount += sectionUiModel.getTiles().size();
        }
        String episodesString = episodesCount == 1 ? resProvider.getString(R.string.episode, episodesCount) : resProvider.getString(R.string.episodes, episodesCount);

        if (featureFlagDataSource.isWatchlistEnabled()) {
            binding.addToWatchlistTv.setText(resourceProvider.getString(R.string.my_watchlist));
            binding.addToWatchlistTv.setVisibility(View.VISIBLE);
            showWatchlistTick(series.inWatchlist);
        }

        bindPdf(series.getPdf(), binding.pdfTv, resProvider);

        // The trailer entry is only made visible here; when hasTrailer is false its visibility is
        // left as it was.
        if (series.hasTrailer) {
            binding.trailerTv.setVisibility(View.VISIBLE);
            binding.trailerTv.setText(resProvider.getString(R.string.trailer));
            binding.trailerTv.setOnClickListener(v -> playTrailer(sectionTitle, v));
        }

        // The custom layout shows only the episode count; the default shows seasons, a separator
        // and episodes.
        if (getResources().getBoolean(R.bool.use_custom_series_layout)) {
            binding.seasonCountTv.setText(episodesString);
        } else {
            String headerText = seasonString + " " + Utils.fromHtml(resProvider.getString(R.string.season_episode_separator)) + " " + episodesString;
            binding.seasonCountTv.setText(headerText);
        }

        // Selection must be computed before selectSection reads the two indices.
        computeSelection();
        selectSection(this.series.getSeasons(), selectedSectionIndex, selectedTileIndex);

        if (hasSections(this.series.getExtraSections())) {
            bindExtras(this.series.extras, binding.seriesGridListRecycler, analyticsOrigin, disposables, false);
        }

        bindButtons(this.series);
        bindDetails(this.series);
    }

    /**
     * Hides the content and shows the not-available message; the overlay is cleared so the screen
     * accepts touches again.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        setLoading(false);
        binding.contentPanel.setVisibility(View.GONE);
        binding.contentNotAvailable.message.setVisibility(View.VISIBLE);
        throwable.printStackTrace();
    }

    /**
     * Starts the download only after a successful auth that now grants access to the tile's own
     * tags.
     */
    private void onAuthCompleted(TileItemUiModel tile, boolean s, List<String> list) {
        if (s) {
            List<String> requiredTags = tile.getRequiredTags();
            if (AuthUtils.hasAccess(requiredTags, viewModel.userEntitlements, viewModel.accountState)) {
                viewModel.startDownload(tile.getId(), tile.getTitle());
            }
        }
    }

    /**
     * Opens the auth dialog at plan selection with the series' required tags and no completion
     * callback.
     */
    private void showSubscribeAuth(SeriesUiModel series, View view) {
        AuthFlowSettings authFlowSettings = new AuthFlowSettings(series.getRequiredTags(),
                NewAuthViewModel.AuthStep.PICK_PLAN,
                "series",
                series.getId(),
                series.getName(),
                null, false, series.getPlans());
        AuthDialogMobile.show(getSupportFragmentManager(), authFlowSettings, null);
    }

    /**
     * Like the subscribe path, but with the purchase tags and the purchase id so the purchase flow
     * targets this series.
     */
    private void showBuyAuth(SeriesUiModel series, View view) {
        AuthFlowSettings authFlowSettings = new AuthFlowSettings(series.getPurchaseTags(),
                NewAuthViewModel.AuthStep.PICK_PLAN,
                "series",
                series.getId(),
                series.getName(),
                series.purchaseId, false, series.getPlans());
        AuthDialogMobile.show(getSupportFragmentManager(), authFlowSettings, null);
    }

    /**
     * Both login entry points open the login step with the single tag "free".
     */
    private void showLoginDialog(View v) {
        AuthDialogMobile.show(getSupportFragmentManager(), Collections.singletonList("free"), NewAuthViewModel.AuthStep.LOGIN, null);
    }

    private void showFreeLoginDialog(View v) {
        AuthDialogMobile.show(getSupportFragmentManager(), Collections.singletonList("free"), NewAuthViewModel.AuthStep.LOGIN, null);
    }

    private void openGuidance(SeriesUiModel series, View view) {
        showTextDialog(series.getGuidance());
    }

    /**
     * Clears the overlay, then builds the playback item with extras derived from config, account,
     * series and tile, and starts the player for a result so onActivityResult refreshes on return.
     */
    private void launchPlayer(TileItemUiModel tile, String sectionTitle, String analyticsOrigin,
                              ShowUiModel showUiModel) throws Exception {
        setLoading(false);
        PlaybackItem playbackItem = PlaybackItem.from(showUiModel,
                tile.streamType,
                UtilsKtKt.buildPlaybackExtras(configDataSource, accountDataSource, series, tile),
                sectionTitle,
                series.getImageUrl());
        ExoPlayerActivity.startForResult(this, resourceProvider, playbackItem, analyticsOrigin, AUTH_ERROR_REQUEST_CODE);
    }

    /**
     * Clears the overlay and shows a generic error toast.
     */
    private void onPlaybackError(Throwable throwable) throws Exception {
        setLoading(false);
        Toast.makeText(NewSeriesActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
        throwable.printStackTrace();
    }

    /**
     * Focuses and highlights the row at the given index if its view holder is bound, then sets the
     * field to -1 so the highlight runs at most once.
     */
    private void scrollToTile(int selectedTileIndex) {
        if (binding == null) {
            return;
        }
        // A season picked in the meantime clears the index, so the highlight is dropped.
        if (this.selectedTileIndex < 0) {
            return;
        }
        NewSeriesAdapter.ViewHolder itemView = (NewSeriesAdapter.ViewHolder) binding.seriesListRecycler.findViewHolderForAdapterPosition(selectedTileIndex);
        if (itemView != null) {
            itemView.container.requestFocus();
            itemView.highlight();
        }
        this.selectedTileIndex = -1;
    }

    /**
     * While loading, FLAG_NOT_TOUCHABLE stops the window from receiving touches; clearing it
     * restores input. Nothing happens without a window.
     */
    protected void setLoading(boolean loading) {
        if (getWindow() != null) {
            if (loading) {
                binding.contentProgressBar.progressBar.setVisibility(View.VISIBLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                binding.contentProgressBar.progressBar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    /**
     * Plays series.trailer with no playback extras, using the same request code as episode
     * playback.
     */
    private void playTrailer(String sectionTitle, View view) {
        ResourceProvider resProvider = resourceProvider;
        ShowUiModel showUiModel = series.trailer;
        PlaybackItem playbackItem = PlaybackItem.from(showUiModel, showUiModel.streamType, null, sectionTitle, series.getImageUrl());
        ExoPlayerActivity.startForResult(this, resProvider, playbackItem, analyticsOrigin, AUTH_ERROR_REQUEST_CODE);

    }

    private void showSeasonPicker(ArrayList<String> titles, List<SectionUiModel> sections, View view) {
        // The dialog opens on the currently selected season.
        new SeriesPickerDialog(this, titles, selectedSectionIndex, (position, dialog) -> onSeasonSelected(titles, sections, position, dialog)).show();
    }

    /**
     * Switches the list to the picked season; selectedTileIndex -1 stops a pending scrollToTile
     * from highlighting a row of the new list.
     */
    private void onSeasonSelected(ArrayList<String> titles, List<SectionUiModel> sections, int position, Dialog dialog) {
        dialog.dismiss();
        selectedSectionIndex = position;
        selectedTileIndex = -1;
        binding.seasonPickerButton.setText(titles.get(position));
        adapter.updateItems(sections.get(selectedSectionIndex).getTiles());
    }
}
