/*
 * Leanback search screen that is also its own result provider. Typed queries are debounced on a
 * handler and passed to the view model, and each list of sections it publishes is rebuilt as rows
 * of cards in one adapter. Errors and empty result lists show a centred message view added to the
 * results frame. On first draw the text field gets focus through a synthetic tap, and every resume
 * switches voice input off. The view model, adapter and message view are created in
 * onActivityCreated, so the observers, query callbacks and click handling need that setup to have
 * run first.
 */
package com.welmeren.presentation.search;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;
import androidx.leanback.widget.SpeechOrbView;

import com.welmeren.R;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.details.series.NewSeriesActivityTv;
import com.welmeren.presentation.details.series.SeriesActivity;
import com.welmeren.presentation.details.show.ShowActivity;
import com.welmeren.presentation.sections.CardPresenterSelector;
import com.welmeren.utils.TVUtils;

import java.util.Collections;
import java.util.List;

public class SSearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider {

    /**
     * Top-level rows adapter handed to the leanback search through getResultsAdapter, holding one
     * ListRow per result section.
     */
    private ArrayObjectAdapter adapter;

    /**
     * Bound to the looper of the thread that creates the fragment; it carries the debounced
     * searchRunnable.
     */
    private final Handler handler = new Handler();

    private SpeechOrbView speechOrbView;
    /**
     * Latest non-empty query, read by searchRunnable when its delay expires, so only the last text
     * typed is searched.
     */
    private String query;
    private SearchViewModel viewModel;
    private TextView emptyResultsView;
    private SearchEditText searchEditText;
    private SearchBar searchBar;
    private CardPresenterSelector presenterSelector;

    public static SSearchFragment newInstance() {
        return new SSearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        searchBar = view.findViewById(R.id.lb_search_bar);
        speechOrbView = (SpeechOrbView) searchBar.findViewById(R.id.lb_search_bar_speech_orb);
        searchEditText = (SearchEditText) searchBar.findViewById(R.id.lb_search_text_editor);
        // Gaining and losing focus both reapply the same text and hint colours.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChange(v, hasFocus));

        searchEditText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                searchEditText.getViewTreeObserver().removeOnPreDrawListener(this);
                focusEditTextDeferred();
                // Returning false cancels this one draw pass. The listener was removed first, so
                // it fires only once and later draws go ahead.
                return false;
            }
        });

        view.findViewById(R.id.lb_search_bar_items).setBackgroundColor(Color.parseColor("#22666666"));

        return view;
    }

    private void onSearchFocusChange(View v, boolean hasFocus) {
        searchEditText.setTextColor(getResources().getColor(com.realstories.android.R.color.lb_search_bar_text));
        searchEditText.setHintTextColor(getResources().getColor(com.realstories.android.R.color.lb_search_bar_hint));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view model is scoped to this fragment and built from the search activity component
        // fetched from the hosting activity.
        viewModel = SSViewModelUtils.getViewModel(SearchViewModel.class, DaggerUtils.getComponent(getActivity(), SearchActivityComponent.class), this);

        // Created before setSearchResultProvider, so the adapter exists when the provider is
        // registered.
        adapter = new ArrayObjectAdapter(new ListRowPresenter());

        setSearchResultProvider(this);
        // Both observers follow the view lifecycle, so they stop with the view and are registered
        // again if the view is recreated.
        viewModel.getSearchResults().observe(getViewLifecycleOwner(), sections -> updateResults(sections));
        viewModel.getError().observe(getViewLifecycleOwner(), e -> showError(e));
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) ->
                onItemClicked(itemViewHolder, item, rowViewHolder, row));

        // The message view has to exist before results arrive, because updateResults and showError
        // both change its visibility.
        addEmptyView((ViewGroup) getView().findViewById(R.id.lb_results_frame));
    }

    /**
     * Each emission replaces every row. The adapter is cleared and a new presenter selector is
     * built, so card presenters are not shared between searches.
     */
    private void updateResults(List<SectionUiModel> sections) {
        adapter.clear();
        presenterSelector = new CardPresenterSelector(getActivity(), viewModel.getResourceProvider());
        addSections(sections);
        // A query that matches nothing says so.
        emptyResultsView.setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Any error ends the same way as an empty result, with no rows and the message shown; the
     * throwable is not used.
     */
    private void showError(Throwable throwable) {
        adapter.clear();
        emptyResultsView.setVisibility(View.VISIBLE);
    }

    /**
     * Expects each clicked item to be a Card wrapping a TileItemUiModel, or the casts fail. Series
     * tiles choose their screen from the view model's feature flag, and every other tile type from
     * a boolean resource.
     */
    private void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        TileItemUiModel model = (TileItemUiModel) ((Card) item).getModel();
        if (model.getType().equals(TileType.SERIES)) {
            if (viewModel.featureFlags.isNewSeriesScreenEnabled()) {
                NewSeriesActivityTv.startSeries(itemViewHolder.view.getContext(), model.getId());
            } else {
                SeriesActivity.start(itemViewHolder.view.getContext(), model);
            }
        } else {
            if (getResources().getBoolean(com.realstories.android.R.bool.use_new_series_screen_tv)) {
                NewShowActivityTv.startFromTile(itemViewHolder.view.getContext(), model);
            } else {
                ShowActivity.start(itemViewHolder.view.getContext(), model);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resetResults runs on every resume, so voice input is switched off again each time the
        // screen comes back to the foreground.
        resetResults();
        TVUtils.showOfflineError(getActivity(), viewModel);
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return adapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        scheduleSearch(newQuery);
        // Returning true marks the change as handled; the search itself runs later in
        // searchRunnable.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submit is not handled here, so searching depends only on the debounced text changes.
        return false;
    }

    /**
     * Hides the empty message before each search so a previous message does not stay up while the
     * new query runs.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            emptyResultsView.setVisibility(View.GONE);
            viewModel.search(query);
        }
    };

    // Debounces typing: the search runs one second after the last non-empty change
    private void scheduleSearch(String newQuery) {
        // Any pending search is cancelled first. Example: typing "ab" and then "abc" within a
        // second leaves one search for "abc", one second after the last key. Clearing the field
        // cancels the pending search and keeps the old query and rows.
        handler.removeCallbacks(searchRunnable);

        if (!newQuery.isEmpty()) {
            query = newQuery;
            handler.postDelayed(searchRunnable, 1000);
        }
    }

    private void addSections(List<SectionUiModel> sections) {
        for (int i = 0; i < sections.size(); i++) {
            addSection(i, sections.get(i));
        }
    }

    private void addSection(int i, SectionUiModel section) {
        // Header ids are the section positions, 0 to n-1, in the order the sections arrive.
        HeaderItem header = new HeaderItem(i, section.getTitle());
        ArrayObjectAdapter gridRowAdapter = new ArrayObjectAdapter(presenterSelector) {
            {
                // This instance initialiser fills the row with the section's tiles, converted to
                // info cards, when the anonymous adapter is created.
                addAll(0, TVUtils.toInfoCards(section.getTiles()));
            }
        };
        adapter.add(new ListRow(header, gridRowAdapter));
    }


    private void resetResults() {
        // This runs on every resume and, when there are no rows yet, appends a row with no cards
        // and an empty title. Its header id is the current row count.
        if (adapter.size() == 0) {
            HeaderItem header = new HeaderItem(adapter.size(), "");
            ArrayObjectAdapter gridRowAdapter = new ArrayObjectAdapter(new CardPresenterSelector(getActivity(), viewModel.getResourceProvider()));
            gridRowAdapter.addAll(0, Collections.EMPTY_LIST);
            adapter.add(new ListRow(header, gridRowAdapter));
        }

        // Voice input is switched off: the orb is hidden, any running recognition is stopped and
        // the recogniser is cleared.
        speechOrbView.setVisibility(View.GONE);
        searchBar.stopRecognition();
        searchBar.setSpeechRecognizer(null);
    }

    private void addEmptyView(ViewGroup resultsFrame) {
        emptyResultsView = new TextView(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Centred in the results frame and shifted by a start margin.
        lp.setMarginStart((int) getResources().getDimension(com.realstories.android.R.dimen.margin_24dp));

        emptyResultsView.setLayoutParams(lp);

        // getDimension returns pixels, hence COMPLEX_UNIT_PX rather than the default sp unit.
        emptyResultsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultsFrame.getContext().getResources().getDimension(com.realstories.android.R.dimen.text_display1));
        emptyResultsView.setText(viewModel.getResourceProvider().getString(com.realstories.android.R.string.no_search_results));
        emptyResultsView.setVisibility(View.GONE);

        resultsFrame.addView(emptyResultsView);
    }

    private void focusEditTextDeferred() {
        // Posted so the tap runs after the current pass, once the field has a measured size.
        searchEditText.post(() -> {
            simulateClick();
        });
    }

    // Sends a synthetic tap to the search field so it takes focus and opens the keyboard
    private void simulateClick() {
        searchEditText.requestFocusFromTouch();

        // Both events sit at the field's width and height, its bottom-right corner, at the same
        // uptime. A down followed by an up makes a complete tap.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                searchEditText.getWidth(), searchEditText.getHeight(), 0);

        searchEditText.dispatchTouchEvent(down);

        MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                searchEditText.getWidth(), searchEditText.getHeight(), 0);

        searchEditText.dispatchTouchEvent(up);
    }

}
