/*
 * Shows an EPG screen made of two rows: a details header at index 0 whose action buttons are the
 * date filters, and one card row at index 1 holding that day's programmes. The endpoint argument
 * goes to EpgLiveNowViewModel. Its first tile builds the header, picks a default date and makes
 * EpgProgrammesViewModel load an epg/yyyy-MM-dd key, whose sections then fill the card row. Both
 * view models are created in onAttach and observed from onViewCreated, so they must exist by then.
 * selectedAction is shared state: it drives the date loaded, the highlighted button, the
 * today-only tile filter and whether card clicks open a show.
 */
package com.welmeren.presentation.epglive;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.realstories.android.R;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.Utils;
import com.welmeren.common.utils.datetime.DateFilter;
import com.welmeren.common.utils.glide.GlideApp;
import com.welmeren.presentation.base.SSTVActivityComponent;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.details.FullWidthWrapHeightDetailsOverviewRowPresenter;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.details.show.ShowActivity;
import com.welmeren.presentation.epglive.presenters.EpgActionPresenterSelector;
import com.welmeren.presentation.sections.CardPresenterSelector;
import com.welmeren.presentation.sections.MultipleSectionsRowsFragment;
import com.welmeren.utils.TVUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import timber.log.Timber;

public class EpgLiveFragment
        extends MultipleSectionsRowsFragment
        implements BrowseSupportFragment.MainFragmentAdapterProvider
        , BaseOnItemViewClickedListener {

    /**
     * Header row at adapter index 0, built once from the first now-tile and reused by every later
     * bind without changing its item.
     */
    private DetailsOverviewRow overviewRow;

    /**
     * Date-filter action currently chosen, whose id is a DateFilter ordinal. It stays null until
     * the first bindDetails sets it to the first action.
     */
    private Action selectedAction;
    /**
     * Screen rows: index 0 holds overviewRow and index 1 holds the programme card ListRow.
     */
    private ArrayObjectAdapter rowsAdapter2;
    private DetailPresenter detailPresenter;
    private BackgroundManager backgroundManager;
    private EpgActionPresenterSelector actionPresenterSelector;
    private ArrayObjectAdapter actionAdapter;
    /**
     * Filter last resolved by loadEpgForDate from an action label.
     */
    private DateFilter dateFilter;
    /**
     * Lets BrowseSupportFragment host this fragment; the host's entrance-transition flag is
     * forwarded to setEnterTransition.
     */
    private BrowseSupportFragment.MainFragmentAdapter mainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter<EpgLiveFragment>(this) {
        @Override
        public void setEntranceTransitionState(boolean b) {

            setEnterTransition(b);
        }
    };
    private View rootView;
    private EpgProgrammesViewModel programmesViewModel;
    private EpgLiveNowViewModel nowViewModel;

    private String endpoint;
    private TileItemUiModel selectedTile;

    /**
     * The endpoint is stored in the arguments bundle under the endpoint key and read back in
     * onAttach, so it outlives fragment re-creation.
     */
    public static EpgLiveFragment loadSectionsEndpoint(String endpoint) {
        Bundle args = new Bundle();
        args.putString("endpoint", endpoint);
        EpgLiveFragment fragment = new EpgLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            endpoint = getArguments().getString("endpoint");
        }

        setOnItemViewClickedListener((BaseOnItemViewClickedListener) this);
        backgroundManager = BackgroundManager.getInstance(getActivity());
        // View models are created only when absent, so a re-attach keeps the existing instances;
        // both must exist before onViewCreated observes them.
        if (nowViewModel == null) {
            nowViewModel = SSViewModelUtils.getViewModel(EpgLiveNowViewModel.class,
                    DaggerUtils.getComponent(getActivity(), SSTVActivityComponent.class), this);
        }
        if (programmesViewModel == null) {
            programmesViewModel = SSViewModelUtils.getViewModel(EpgProgrammesViewModel.class,
                    DaggerUtils.getComponent(getActivity(), SSTVActivityComponent.class), this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        detailPresenter = new DetailPresenter();
        rowsAdapter2 = new ArrayObjectAdapter(createPresenterSelector(detailPresenter));
        setAdapter(rowsAdapter2);

        startAutoRefresh();

        // A null or empty endpoint only logs, and the screen then gets no rows.
        if (!TextUtils.isEmpty(endpoint)) {
            nowViewModel.loadEndpoint(endpoint);
        } else {
            Timber.d("Endpoint was invalid!");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TVUtils.showOfflineError(getActivity(), programmesViewModel);
    }

    private void startAutoRefresh() {
        // Observers are tied to the view lifecycle, so they stop with the view and are registered
        // again for each new view.
        nowViewModel.getSections().observe(getViewLifecycleOwner(), this::onNowListChanged);
        programmesViewModel.getSections().observe(getViewLifecycleOwner(), this::onProgrammesChanged);
    }

    /**
     * Only the first tile of the first section is used; a null or empty list, or a first section
     * without tiles, leaves the header as it is.
     */
    private void onNowListChanged(List<SectionUiModel> sectionUiModels) {
        if (sectionUiModels != null && !sectionUiModels.isEmpty()) {
            SectionUiModel sectionUiModel = sectionUiModels.get(0);
            if (sectionUiModel.getTiles() != null && !sectionUiModel.getTiles().isEmpty()) {
                selectedTile = sectionUiModel.getTiles().get(0);
                bindDetails(selectedTile.getImageUrl(), selectedTile);
            }
        }
    }

    /**
     * Null or empty programme lists are ignored, so the card row keeps its previous cards.
     */
    private void onProgrammesChanged(List<SectionUiModel> sectionUiModels) {
        if (sectionUiModels != null && !sectionUiModels.isEmpty()) {
            rowsChanged(sectionUiModels);
        }
    }


    /**
     * Builds one action per DateFilter value, with id = ordinal and label = the filter's title,
     * and attaches the shared adapter to the header row.
     */
    private void bindFilterActions(DetailsOverviewRow row) {
        DateFilter[] dateFilters = DateFilter.values();

        // Selector and adapter are created once and reused, so rebinding diffs against the
        // previous actions instead of swapping adapters.
        if(actionPresenterSelector == null){
            actionPresenterSelector = new EpgActionPresenterSelector();
        }

        if(actionAdapter == null){
            actionAdapter = new ArrayObjectAdapter(actionPresenterSelector);
        }

        List<Action> actions = new ArrayList<>();

        for (DateFilter filter : dateFilters) {
            Action action = new Action(filter.ordinal(), filter.getTitle(getContext()));
            actions.add(action);
        }

        // Actions match by id and count as unchanged when their label text is equal, so an
        // identical filter list produces no item updates.
        actionAdapter.setItems(actions, new DiffCallback<Action>() {
            @Override
            public boolean areItemsTheSame(Action oldItem, Action newItem) {
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(Action oldItem, Action newItem) {
                return oldItem.getLabel1().toString().equals(newItem.getLabel1().toString());
            }
        });

        row.setActionsAdapter(actionAdapter);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup vg, Bundle savedInstanceState) {

        rootView = super.onCreateView(layoutInflater, vg, savedInstanceState);
        return rootView;
    }

    /**
     * Despite the name it changes nothing: it returns the presenter the selector picks for
     * selectedAction, cast to OneLineActionPresenter, or null before bindFilterActions has created
     * the selector.
     */
    private EpgActionPresenterSelector.OneLineActionPresenter resetSelection() {
        EpgActionPresenterSelector.OneLineActionPresenter presenter = null;
        if(actionPresenterSelector != null) {
            presenter = (EpgActionPresenterSelector.OneLineActionPresenter) actionPresenterSelector.getPresenter(selectedAction);
        }
        return presenter;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                              RowPresenter.ViewHolder rowViewHolder, Object row) {
        // An action click switches the date: the label maps back to a DateFilter, the action id is
        // used as the date ordinal, and that button is marked selected.
        if (item instanceof Action) {
            selectedAction = (Action) item;
            loadEpgForDate(selectedAction.getLabel1().toString(), (int) selectedAction.getId());
            resetSelection().setSelectedButton(selectedAction.getId());
        } else if (item instanceof Card) {
            if ((int) selectedAction.getId() == DateFilter.TODAY.ordinal()) {
                TileItemUiModel tileItem = (TileItemUiModel) ((Card) item).getModel();
                DateTime now = DateTime.now();
                // only the programme airing right now opens its show screen
                if (tileItem.getStartTime() != null && tileItem.getEndTime() != null
                        && tileItem.getStartTime().isBefore(now) && tileItem.getEndTime().isAfter(now)) {
                    // A boolean resource chooses between the newer series screen and ShowActivity.
                    if(EpgLiveFragment.this.getResources().getBoolean(R.bool.use_new_series_screen_tv)) {
                        NewShowActivityTv.startFromTile(itemViewHolder.view.getContext(), tileItem);
                    }
                    else {
                        ShowActivity.start(itemViewHolder.view.getContext(), tileItem);
                    }
                }
            }
        }
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }

    /**
     * Runs for each now-list update with that list's first tile. It fills the header, rebinds the
     * date actions, loads the background and requests programmes for the selected date.
     */
    protected void bindDetails(String imageUrl, TileItemUiModel tile) {
        if (overviewRow == null) {
            overviewRow = new DetailsOverviewRow(tile);
        }

        // The header image is cleared, so the picture appears only as the screen background.
        overviewRow.setImageDrawable(null);

        // Index 0 is replaced when present, so repeated updates never add a second header.
        if (rowsAdapter2.size() > 0) {
            rowsAdapter2.replace(0, overviewRow);

        } else {
            rowsAdapter2.add(0, overviewRow);
        }

        bindFilterActions(overviewRow);
        loadBackground(imageUrl);

        // The first bind defaults to the first action, which is the first DateFilter value because
        // actions are built in values() order.
        if(selectedAction == null) {
            selectedAction = (Action) overviewRow.getActionsAdapter().get(0);
        }

        loadEpgForDate(selectedAction.getLabel1().toString(), 0);

        // The highlight is posted to the view's queue so it runs after this call returns, once the
        // adapter changes above have been processed.
        getView().post(EpgLiveFragment.this::reselectAction);
        EpgActionPresenterSelector.OneLineActionPresenter presenter = resetSelection();
        if(presenter != null) {
            Activity activity = getActivity();
            // A back press on the action row finishes the screen through the activity captured
            // here; finishHost skips a null activity.
            presenter.setOnBackPressLLineActionListener(() -> finishHost(activity) );
        }
    }

    private void reselectAction(){
        resetSelection().setSelectedButton(selectedAction.getId());
    }

    private static void finishHost(Activity activity){
        if(activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * When BackgroundManager already holds a drawable, only the root view colour is cleared (0 is
     * transparent). Otherwise the image is fetched at screen size and layered under a colour
     * panel.
     */
    protected void loadBackground(String imageUrl) {
        if (backgroundManager.getDrawable() != null) {
            // image manually set, leave it alone
            rootView.setBackgroundColor(0);
            return;
        }
        final DisplayMetrics metrics = Utils.getDisplayMetrics(getActivity());
        GlideApp
                .with(this)
                .load(imageUrl)
                .override(metrics.widthPixels, metrics.heightPixels)
                .into(new SimpleTarget<Drawable>(metrics.widthPixels, metrics.heightPixels) {
                    @Override
                    public void onResourceReady(Drawable bitmapDrawable, Transition<? super Drawable> transition) {

                        int baseColor = getResources().getColor(R.color.colorPrimaryDark);

                        Drawable background = new GradientDrawable();
                        ((GradientDrawable) background).setShape(GradientDrawable.RECTANGLE);
                        ((GradientDrawable) background).setSize(metrics.widthPixels, metrics.heightPixels);
                        ((GradientDrawable) background).setColor(baseColor);

                        // A solid colorPrimaryDark rectangle, inset 550 px from the top, is drawn
                        // over the image, so only the top 550 px of the picture stay visible; on a
                        // 1080 px tall screen the lower 530 px are solid colour.
                        InsetDrawable inset = new InsetDrawable(background, 0, 550, 0, 0);
                        Drawable[] layers = {bitmapDrawable, inset};
                        LayerDrawable layer = new LayerDrawable(layers);
                        backgroundManager.setDrawable(layer);
                    }
                });
    }

    /**
     * Maps row classes to presenters: DetailsOverviewRow uses the full-width presenter wrapping
     * contentPresenter, and ListRow uses a standard ListRowPresenter.
     */
    protected ClassPresenterSelector createPresenterSelector(Presenter contentPresenter) {
        DetailsOverviewLogoPresenter detailsOverviewLogoPresenter = new DetailsOverviewLogoPresenter();
        FullWidthWrapHeightDetailsOverviewRowPresenter dorPresenter =
                new FullWidthWrapHeightDetailsOverviewRowPresenter(contentPresenter,
                        detailsOverviewLogoPresenter, false);

        dorPresenter.setFocusable(false);
        // Focus changes on the header presenter are only logged.
        dorPresenter.setFocusChangeListener((View view, boolean hasFocus) -> logFocusChange(view, hasFocus));


        ClassPresenterSelector ps = new ClassPresenterSelector();
        ps.addClassPresenter(DetailsOverviewRow.class, dorPresenter);
        ps.addClassPresenter(ListRow.class, new ListRowPresenter());
        return ps;
    }

    private static void logFocusChange(View view, boolean hasFocus) {
        Timber.d("Full width presenter has focus " + hasFocus);
    }

    /**
     * Description presenter that binds no text and only logs, so the header carries actions
     * without a description.
     */
    private class DetailPresenter extends AbstractDetailsDescriptionPresenter {
        @Override
        protected void onBindDescription(AbstractDetailsDescriptionPresenter.ViewHolder vh, Object
                item) {
            Timber.d("Binding view holder");
        }
    }

    /**
     * Turns a filter label and ordinal into a key of the form epg/yyyy-MM-dd for the resolved day
     * and asks the programmes view model to load it; results arrive in onProgrammesChanged.
     */
    private void loadEpgForDate(String title, int ordinal) {

        dateFilter = DateFilter.fromTitle(getContext(), title);
        // SimpleDateFormat built this way uses the device's default locale and time zone.
        String key = String.format("epg/%s", new SimpleDateFormat("yyyy-MM-dd").format(dateFilter
                .getDate(ordinal)));
        programmesViewModel.loadEndpoint(key);

    }

    /**
     * Fills the card row at index 1, creating it on the first call when only the header exists and
     * otherwise reusing its adapter.
     */
    protected void rowsChanged(List<SectionUiModel> sectionUiModels) {
        ArrayObjectAdapter adapterRowCards;
        if (rowsAdapter2.size() == 1) {
            CardPresenterSelector selector =
                    new CardPresenterSelector(getActivity(), nowViewModel.getResourceProvider());
            adapterRowCards = new ArrayObjectAdapter(selector);
            ListRow cardRow = new ListRow(null, adapterRowCards);
            rowsAdapter2.add(1, cardRow);
        } else {
            ListRow row = (ListRow) rowsAdapter2.get(1);
            adapterRowCards = (ArrayObjectAdapter) row.getAdapter();
        }

        // Every section writes into the same card row through setItems, so once the loop ends the
        // row shows the last section's cards.
        for (int sectionsIndex = 0; sectionsIndex < sectionUiModels.size(); sectionsIndex++) {
            SectionUiModel section = sectionUiModels.get(sectionsIndex);
            List<TileItemUiModel> tiles;
            // For TODAY, tiles that ended more than a minute ago are dropped and the first
            // remaining one is flagged live; other dates show every tile.
            if ((int) selectedAction.getId() == DateFilter.TODAY.ordinal()) {
                tiles = onRowsUpdated(section.getTiles());
            } else {
                tiles = section.getTiles();
            }

            List<Card> displayCards = TVUtils.toDisplayCards(tiles,
                    section.getDisplayType());

            // Every card is marked INFO_EPG.
            for (Card card : displayCards)
                card.setInfoType(Card.InfoType.INFO_EPG);

            adapterRowCards.setItems(displayCards, new DiffCallback<Card>() {
                @Override
                public boolean areItemsTheSame(Card oldItem, Card newItem) {
                    // Identity uses isSameContent; because contents always compare as different,
                    // matched cards get change notifications instead of remove and insert.
                    return oldItem.isSameContent(newItem);
                }

                @Override
                public boolean areContentsTheSame(Card oldItem, Card newItem) {
                    // contents are never treated as unchanged, so cards are always rebound
                    return false;
                }
            });

        }

        // Reapplies the selected button highlight after the rows have been refreshed.
        getView().post(EpgLiveFragment.this::resetSelectionPost);
    }

    private void resetSelectionPost() {
        resetSelection().setSelectedButton(selectedAction.getId());
    }

    @Override
    public void onDetach() {
        // Only while still attached, the manager is left showing colorPrimaryDark and then
        // released.
        if (backgroundManager != null && backgroundManager.isAttached()) {
            int color = getResources().getColor(R.color.colorPrimaryDark);
            backgroundManager.setColor(color);
            backgroundManager.release();
        }
        super.onDetach();
    }

    /**
     * Keeps, in list order, tiles whose end time is later than one minute before now, and writes
     * isLiveEvent on the tiles themselves: true for the first kept tile, false for the rest. For
     * example, at 12:00:00 a tile ending 11:59:30 is kept and flagged live, while one ending
     * 11:58:00 is dropped. Tiles with no end time are dropped.
     */
    private List<TileItemUiModel> onRowsUpdated(List<TileItemUiModel> tiles) {

        List<TileItemUiModel> cards = new ArrayList<>();
        for (TileItemUiModel tile : tiles) {
            if (tile.getEndTime() != null && tile.getEndTime().isAfter(System.currentTimeMillis() - (1000 * 60))) {
                // our current cell, we should show live cards
                tile.isLiveEvent = cards.size() == 0;
                cards.add(tile);
            }
        }
        return cards;
    }
}
