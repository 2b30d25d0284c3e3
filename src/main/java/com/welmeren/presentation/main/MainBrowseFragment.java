/*
 * Runs the main leanback browse screen: a side menu of icon headers, each a PageRow whose page
 * PageRowFragmentFactory builds on first use and caches by header id. onActivityCreated gets the
 * view model from the activity's dependency component, registers the factory, styles the screen
 * and builds the headers. If the launching intent carries a live-channel deep link, it also
 * fetches that show and opens it. Each liveReady value from the view model schedules the live
 * programme sync, offline errors are checked on every resume, and service messages are inflated
 * into the root view.
 */
package com.welmeren.presentation.main;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.HeadersSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.SearchOrbView;
import androidx.lifecycle.Observer;

import com.realstories.android.R;
import com.welmeren.common.data.mappers.SSMapper;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.amazonLive.LiveEpgSyncWorker;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.details.show.ShowActivity;
import com.welmeren.presentation.epglive.EpgLiveFragment;
import com.welmeren.presentation.live.LiveEventsFragment;
import com.welmeren.presentation.main.headers.IconHeaderItem;
import com.welmeren.presentation.main.headers.IconHeaderItemPresenter;
import com.welmeren.presentation.main.headers.MenuHeaders;
import com.welmeren.presentation.player.ExoPlayerActivityTV;
import com.welmeren.presentation.search.SearchActivity;
import com.welmeren.presentation.sections.LiveNowFragment;
import com.welmeren.presentation.sections.LiveSectionFragment;
import com.welmeren.presentation.sections.MultipleSectionsGridFragment;
import com.welmeren.presentation.sections.MultipleSectionsRowsFragment;
import com.welmeren.presentation.sections.SectionsFragment;
import com.welmeren.presentation.settings.SettingsFragment;
import com.welmeren.presentation.tvguide.TvGuideFragmentTV;
import com.welmeren.presentation.watchlist.WatchlistFragment;
import com.welmeren.utils.TVUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class MainBrowseFragment extends BrowseSupportFragment {
    private MainBrowseFragmentViewModel viewModel;

    /**
     * Held only for callers of the getter and setter; nothing in this class reads it.
     */
    private TileItemUiModel selectedTile;

    /**
     * Cleared in onPause, so a deep-link fetch that has not finished is dropped; clear keeps the
     * container usable for later adds.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Starts empty, so the first non-empty message is always shown and an exact repeat of the last
     * one is skipped.
     */
    private String lastServiceMessage = "";

    public static MainBrowseFragment newInstance() {

        return new MainBrowseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // The super view is the whole browse layout, and the title and its search orb are inside
        // it.
        View title = super.onCreateView(layoutInflater, parent, savedInstanceState);

        if (getResources().getBoolean(R.bool.uses_custom_search_icon)) {
            if (title != null) {
                // Gets a handle on the TitleView's search orb
                View orb = title.findViewById(com.welmeren.R.id.title_orb);

                // Replaces the orb's icon with the custom one
                ImageView searchIcon = orb.findViewById(com.welmeren.R.id.icon);
                searchIcon.setImageResource(R.drawable.ic_search_24dp);
            }
        }
        // The cast picks leanback's header-click interface for the lambda.
        getHeadersSupportFragment().setOnHeaderClickedListener((HeadersSupportFragment.OnHeaderClickedListener) (headerViewHolder, row) -> onHeaderClicked(headerViewHolder, row));
        return title;
    }

    private void onHeaderClicked(RowHeaderPresenter.ViewHolder headerViewHolder, Row row) {
        // A click while the headers are shown and not animating hides them and moves focus into
        // the page. Clicks during a transition are ignored, so transitions never overlap.
        if (isShowingHeaders() && !isInHeadersTransition()) {
            startHeadersTransition(false);
            if (getMainFragment().getView() != null) {
                getMainFragment().getView().requestFocus();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MainActivityComponent mainActivityComponent = DaggerUtils.getComponent(getActivity(), MainActivityComponent.class);
        viewModel = SSViewModelUtils.getViewModel(MainBrowseFragmentViewModel.class, mainActivityComponent, this);

        // Registered before buildHeaders sets the adapter, so every PageRow gets its page from
        // this factory.
        getMainFragmentRegistry().registerFragment(PageRow.class, new PageRowFragmentFactory());

        setupBackground();

        setupUi();

        setOnSearchClickedListener(view -> {
            onSearchClicked(view);
        });

        buildHeaders(new MenuHeaders.Builder().with(viewModel.getResourceProvider()).build(getActivity()));

        if (getActivity() != null && getActivity().getIntent().getData() != null) {
            Uri deeplinkUri = getActivity().getIntent().getData();

            // A substring test on the whole URI; the last path segment is the show id, so
            // ".../amazon_live_channel/42" fetches show "42".
            if (deeplinkUri.toString().contains("amazon_live_channel/")) {
                disposables.add(viewModel.fetchLiveShow(deeplinkUri.getLastPathSegment())
                        .subscribe(this::openShow, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                logDeeplinkError(throwable);
                            }

                            public void logDeeplinkError(Throwable throwable) throws Exception {
                                Log.w(MainBrowseFragment.class.getSimpleName(), "Failed to get details for deeplink");
                                throwable.printStackTrace();
                            }
                        }));
            }
        }

        // Tied to the view lifecycle, so the observer is removed with the view. Every emitted
        // value, not only true, schedules the sync.
        viewModel.liveReady.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                onLiveChanged(b);
            }

            public void onLiveChanged(Boolean live) {
                LiveEpgSyncWorker.scheduleSync(getContext());
            }
        });
    }

    private void onSearchClicked(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.startActivity(SearchActivity.createIntent(activity));
    }

    private void openShow(ShowUiModel nextShow) throws Exception {
        // Entitlement is checked first and plays the show directly. Otherwise the
        // use_new_series_screen_tv flag picks one of two show screens, and both get the show
        // converted to a tile model.
        if (viewModel.getAccountDataSource().hasAccess(nextShow.getEntitlements())) {
            ExoPlayerActivityTV.start(getContext(), nextShow, "");
        } else if (getResources().getBoolean(R.bool.use_new_series_screen_tv)) {
            NewShowActivityTv.startFromTile(getContext(), SSMapper.toTileItemUiModel(nextShow));
        } else {
            ShowActivity.start(getContext(), SSMapper
                    .toTileItemUiModel(nextShow));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the offline check repeats after returning from search, playback
        // or a show screen.
        TVUtils.showOfflineError(getActivity(), viewModel);
    }

    @Override
    public void onPause() {
        super.onPause();
        disposables.clear();
    }

    private void setupBackground() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        BackgroundManager backgroundManager = BackgroundManager.getInstance(activity);
        // Attaches only once, so re-creating this fragment in the same activity reuses the
        // existing window attachment.
        if (!backgroundManager.isAttached()) {
            backgroundManager.attach(getActivity().getWindow());
        }
    }


    public void showServiceMessage(String message) {
        // Null or empty messages and a repeat of the last shown text are skipped.
        if (lastServiceMessage.equals(message) || TextUtils.isEmpty(message)) {
            return;
        }

        // Recorded before inflation, so the same text never stacks a second banner, even after the
        // first is dismissed.
        lastServiceMessage = message;

        View messageView = getLayoutInflater().inflate(R.layout.service_message_layout, null);

        TextView textView = messageView.findViewById(com.welmeren.R.id.service_message_label);
        textView.setText(message);

        Button button = messageView.findViewById(com.welmeren.R.id.service_message_button);
        button.setText(viewModel.getResourceProvider().getString(R.string.service_message_dismiss_text));

        // Dismiss only hides the banner; it stays in the hierarchy until the fragment's view is
        // destroyed.
        button.setOnClickListener(v -> MainBrowseFragment.hideView(messageView, v));

        // If the root is not a ViewGroup the banner is never shown, yet its text is still recorded
        // as the last message.
        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView())
                    .addView(messageView);
        }

    }


    private static void hideView(View messageView, View v) {
        messageView.setVisibility(View.GONE);
    }

    private void setupUi() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            setBadgeDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.logo_main));

        }
        setHeadersState(BrowseSupportFragment.HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(getResources().getColor(R.color.color_tv_menu));
        setSearchAffordanceColors(new SearchOrbView.Colors(
                getResources().getColor(R.color.menu_search_orb_color),
                getResources().getColor(R.color.menu_search_orb_bright_color)
        ));
        // Every header row uses the icon presenter, whatever the item.
        setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object o) {
                return new IconHeaderItemPresenter();
            }
        });
        // Holds leanback's entrance transition until startEntranceTransition is called.
        prepareEntranceTransition();
    }


    private void buildHeaders(List<IconHeaderItem> headerItems) {
        // The rows are PageRows, so their content comes from the registered factory and not from
        // this row presenter.
        ArrayObjectAdapter headerRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        for (IconHeaderItem headerItem : headerItems) {
            headerRowsAdapter.add(new PageRow(headerItem));
        }

        setAdapter(headerRowsAdapter);
    }


    /**
     * Caches pages by header id, so revisiting a header returns the same fragment instance with
     * its state. The cache belongs to this factory instance, and onActivityCreated creates a new
     * one.
     */
    private class PageRowFragmentFactory extends FragmentFactory<Fragment> {
        private SparseArray<Fragment> fragmentCache = new SparseArray<>();

        PageRowFragmentFactory() {
            // The settings page is created up front under the action_nav_more id, so that header
            // never reaches the label switch.
            this.fragmentCache.put(com.welmeren.R.id.action_nav_more, SettingsFragment.newInstance());
        }

        @Override
        public Fragment createFragment(Object row) {
            IconHeaderItem headerItem = (IconHeaderItem) ((Row) row).getHeaderItem();

            int id = (int) headerItem.getId();

            Fragment fragment = fragmentCache.get(id);
            if (fragment == null) {
                // The label picks the page type. The "-nocache" variants prefix the configured
                // base EPG URL, so "epg-nocache/now" loads base URL plus "epg-nocache/now". An
                // empty label gives the watchlist, and unmatched labels fall to
                // createSectionFragment.
                switch (headerItem.getLabel()) {
                    case "":
                        fragment = WatchlistFragment.create();
                        break;
                    case "epg":
                        fragment = TvGuideFragmentTV.newInstance("All", "epg");
                        break;
                    case "epg-nocache":
                        fragment = TvGuideFragmentTV.newInstance("All",
                                viewModel.getResourceProvider().getConfigString(R.string.base_epg_url) + "epg-nocache");
                        break;
                    case "epg/now-next":
                        fragment = LiveNowFragment.newInstance(headerItem.getLabel());
                        break;
                    case "epg-nocache/now-next":
                        // The feature flag is read only on a header's first visit, because the
                        // resulting page is cached.
                        if (viewModel.getFeatureFlagDataSource().isNewEpgEnabled()) {
                            fragment = LiveSectionFragment.newInstance(viewModel.getResourceProvider().getConfigString(R.string.base_epg_url) + headerItem.
                                    getLabel());
                        } else {
                            fragment = LiveNowFragment.newInstance(viewModel.getResourceProvider().getConfigString(R.string.base_epg_url) + headerItem.
                                    getLabel());
                        }
                        break;
                    case "epg/now":
                        fragment = EpgLiveFragment.loadSectionsEndpoint(headerItem.getLabel());
                        break;
                    case "epg-nocache/now":
                        fragment = EpgLiveFragment.loadSectionsEndpoint(viewModel.getResourceProvider().getConfigString(R.string.base_epg_url) + headerItem.getLabel());
                        break;
                    case "radio":
                        fragment = MultipleSectionsGridFragment.newInstance(headerItem.getLabel());
                        break;
                    case "events/list":
                        fragment = LiveEventsFragment.newInstance();
                        break;
                    default:
                        fragment = createSectionFragment(headerItem.isEnabled(), headerItem.getLabel());
                        break;
                }
                fragmentCache.put(id, fragment);
            }
            // Tracking runs on every call, including cache hits, so each header visit is reported.
            viewModel.trackCount(0);
            viewModel.trackScreen(headerItem.getName());
            return fragment;
        }

        private androidx.fragment.app.Fragment createSectionFragment(boolean genreVisible, String endpoint) {
            // An enabled header gets the genre-capable SectionsFragment with an empty second
            // argument; otherwise it gets the plain rows page for the endpoint.
            if (genreVisible) {
                return SectionsFragment.newInstance(endpoint, "");
            } else {
                return MultipleSectionsRowsFragment.newInstanceForEndpoint(endpoint);
            }
        }
    }

    /** Opens the page of the menu entry at this position. */
    public void selectMenuItem(int position) {
        setSelectedPosition(position);
    }

    public TileItemUiModel getSelectedTile() {
        return selectedTile;
    }

    public void setSelectedTile(TileItemUiModel selectedTile) {
        this.selectedTile = selectedTile;
    }
}
