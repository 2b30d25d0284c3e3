/*
 * Shows one page of section content as a leanback vertical grid of cards, and opens the matching
 * screen when a card is clicked. Content comes either from setSections, called on the fragment,
 * or, when an endpoint argument is given, from the view model's sections LiveData. Both paths meet
 * in renderRows, which turns tiles into info cards, or whole sections into series or carousel
 * cards, and diffs them into one ArrayObjectAdapter. The grid presenter is created in onAttach,
 * and onCreate, which runs after it, sets the presenter's column count from the arguments.
 */
package com.welmeren.presentation.sections;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.welmeren.R;
import com.welmeren.common.data.mappers.enums.AssetType;
import com.welmeren.common.data.mappers.enums.LogoPosition;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.data.models.LinkType;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.base.SSTVActivityComponent;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.details.series.NewSeriesActivityTv;
import com.welmeren.presentation.details.series.SeriesActivity;
import com.welmeren.presentation.details.show.ShowActivity;
import com.welmeren.presentation.showmore.ShowMoreActivity;
import com.welmeren.utils.TVUtils;

import java.util.List;

public class SingleSectionRowFragment extends VerticalGridSupportFragment
        implements BrowseSupportFragment.MainFragmentAdapterProvider, OnItemViewClickedListener {

    private SectionsViewModel viewModel;
    private String rowsEndpoint;
    private ArrayObjectAdapter rowAdapter;
    private String title;
    private List<TileItemUiModel> tiles;
    private List<SectionUiModel> sections;
    /**
     * Column count for the grid presenter; setSections and the arguments overwrite this default of
     * 3.
     */
    private int columnCount = 3;
    /**
     * True when no BrowseSupportFragment ancestor supplied the title view, so renderRows sets the
     * title itself.
     */
    private boolean showTitle;
    private DisplayType displayType;
    /**
     * Created once and reused for every setItems call.
     */
    private DiffCallback diffCallback;

    /**
     * Hooks used by a BrowseSupportFragment parent. The entrance transition shows or hides the
     * grid's children, and does nothing before the view exists.
     */
    private BrowseSupportFragment.MainFragmentAdapter mainFragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter<SingleSectionRowFragment>(
                    this) {
                @Override
                public void setEntranceTransitionState(boolean transition) {
                    View view = getView();
                    View grid = view != null ? view.findViewById(androidx.leanback.R.id.browse_grid) : null;
                    if (grid instanceof VerticalGridView) {
                        ((VerticalGridView) grid).setChildrenVisibility(transition ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            };

    public static SingleSectionRowFragment newInstance(int columnCount) {
        return newInstanceWithEndpoint(columnCount, null);
    }

    /**
     * rowsEndpoint may be null, as it is from newInstance. Both keys are always stored, so
     * onCreate finds them for fragments made here.
     */
    public static SingleSectionRowFragment newInstanceWithEndpoint(int columnCount, String rowsEndpoint) {
        SingleSectionRowFragment f = new SingleSectionRowFragment();
        Bundle args = new Bundle();
        args.putString("ROWS_ENDPOINT", rowsEndpoint);
        args.putInt("column_count", columnCount);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreate, so the presenter gets columnCount as left by the field
        // default or setSections; onCreate then sets the arguments' count. An existing presenter
        // is kept when the fragment attaches again.
        if (getGridPresenter() == null) {
            VerticalGridPresenter gridPresenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_SMALL);
            gridPresenter.setNumberOfColumns(columnCount);
            setGridPresenter(gridPresenter);
        }

        setOnItemViewClickedListener(this);
    }

    @Override
    public void setTitleView(View titleView) {
        Fragment parentFragment = null;
        if (getParentFragment() instanceof BrowseSupportFragment) {
            parentFragment = getParentFragment();
        } else if (getParentFragment() instanceof SectionsFragment) {
            parentFragment = getParentFragment().getParentFragment();
        }

        if (parentFragment != null && parentFragment instanceof BrowseSupportFragment) {
            BrowseSupportFragment browseSupportFragment = (BrowseSupportFragment) parentFragment;
            setTitle(browseSupportFragment.getTitle());
            titleView = browseSupportFragment.getTitleView();
        } else {
            showTitle = true;
        }

        TextView title = titleView.findViewById(R.id.title_text);
        if (title != null && getContext() != null) {
            try {
                // Applies the app font to the title text, falling back to the default typeface
                // when the font resource is missing.
                Typeface typeface = ResourcesCompat.getFont(getContext(), com.realstories.android.R.font.app_font);
                title.setTypeface(typeface);
            } catch (Resources.NotFoundException exception) {
                title.setTypeface(Typeface.DEFAULT);
            }
        }

        super.setTitleView(titleView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getGridPresenter is non-null here because onAttach created it, and the arguments' column
        // count replaces any value left by setSections.
        Bundle args = getArguments();
        if (args != null) {
            rowsEndpoint = args.getString("ROWS_ENDPOINT");
            columnCount = args.getInt("column_count");
            getGridPresenter().setNumberOfColumns(columnCount);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewModel is assigned in onActivityCreated, which runs before the first onResume.
        TVUtils.showOfflineError(getActivity(), viewModel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetched only on the first onActivityCreated and kept for later view re-creations.
        if (viewModel == null) {
            viewModel = SSViewModelUtils.getViewModel(
                    SectionsViewModel.class,
                    DaggerUtils.getComponent(getActivity(), SSTVActivityComponent.class),
                    this
            );
        }

        // Observed with the view lifecycle owner, so the observer ends with the view it was added
        // for, and a recreated view registers a fresh one.
        viewModel
                .getSections()
                .observe(getViewLifecycleOwner(), sections -> {
                    applySections(sections);
                });

        // The card adapter and its presenter selector are created once per fragment instance.
        if (rowAdapter == null) {
            rowAdapter =
                    new ArrayObjectAdapter(
                            new CardPresenterSelector(getContext(), viewModel.getResourceProvider())
                    );

            setAdapter(rowAdapter);
        }

        // Rows load only while the adapter is empty, so cards already shown are not rebuilt.
        if (rowAdapter.size() == 0) {
            loadRows(rowsEndpoint);
        }
    }

    /**
     * Null or empty updates are ignored. The first section supplies tiles, title and display type,
     * and the full list still decides between series and carousel in renderRows.
     */
    private void applySections(List<SectionUiModel> sections) {
        if (sections != null && !sections.isEmpty()) {
            SectionUiModel section = sections.get(0);
            List<TileItemUiModel> tiles = section.getTiles();
            title = section.getTitle();
            displayType = section.getDisplayType();

            renderRows(tiles, sections);
        }
    }

    private void loadRows(String rowsEndpoint) {
        // Fetches only when there is an endpoint and no value yet; the result comes back through
        // the sections observer. Otherwise it renders what setSections stored. When tiles is null,
        // as after a call with several sections, the first section's tiles are passed; otherwise
        // the stored tiles are used.
        if (rowsEndpoint != null && viewModel != null && viewModel.getSections().getValue() == null) {
            viewModel.loadSections(rowsEndpoint);
        } else if (tiles == null) {
            renderRows(
                    sections != null && sections.size() > 0 ? sections.get(0).getTiles() : null,
                    sections
            );
        } else {
            renderRows(tiles, sections);
        }
    }

    private void renderRows(List<TileItemUiModel> tiles, List<SectionUiModel> sections) {
        // Nothing has been stored or fetched yet.
        if (sections == null && tiles == null) {
         return;
        }
        // Example: after setSections with one section, sections is null and tiles is set, so
        // isInfoLayout is true and INFO or INFO_2x3 cards are built from the tiles. With several
        // sections, tiles is null, so cards are made per section: SERIES when the first section
        // links to a series, and CAROUSEL otherwise.
        boolean isInfo = isInfoLayout(tiles, sections);
        boolean isSeries = sections != null && sections.size() > 0 && sections.get(0).getLinkType().equals(LinkType.SERIES);
        List<Card> cards;
        if (isInfo) {
            if (displayType == DisplayType.SMALL_GRID_2x3 || displayType == DisplayType.LARGE_GRID_2x3) {
                cards = TVUtils.toCards(tiles, Card.CardType.INFO_2x3);
            } else {
                cards = TVUtils.toCards(tiles, Card.CardType.INFO);
            }
        } else if (isSeries) {
            cards = TVUtils.toCards(sections, Card.CardType.SERIES);
        } else {
            cards = TVUtils.toCards(sections, Card.CardType.CAROUSEL);
        }

        // The title is set here only when no browse parent provides it and the page is a tile
        // grid.
        if (showTitle && isInfo && title != null) {
            setTitle(title);
        }

        if (diffCallback == null) {
            diffCallback = TVUtils.cardDiffCallback();
        }

        // With the diff callback, setItems updates only the cards that changed.
        rowAdapter.setItems(cards, diffCallback);
    }

    /**
     * Needs at least one section, since get(0) is read. Several sections give 3 columns and keep
     * the list; one section gives 5 columns for the 2x3 grids and 4 otherwise, and keeps its tiles
     * and title. columnCount reaches the presenter only in onAttach, and onCreate replaces it when
     * arguments are present.
     */
    public void setSections(List<SectionUiModel> sections) {
        if (sections.size() > 1) {
            columnCount = 3;
            this.sections = sections;
            displayType = this.sections.get(0).getDisplayType();
        } else {
            columnCount = sections.get(0).getDisplayType() == DisplayType.SMALL_GRID_2x3 || sections.get(0).getDisplayType() == DisplayType.LARGE_GRID_2x3? 5 : 4;
            this.tiles = sections.get(0).getTiles();
            title = sections.get(0).getTitle();
            displayType = sections.get(0).getDisplayType();
        }
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
            RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Forwards unchanged to handleItemClick.
        handleItemClick(itemViewHolder, item, rowViewHolder, (Row) row);
    }

    public void handleItemClick(
            Presenter.ViewHolder itemViewHolder,
            Object item,
            RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Each item is a Card whose model is either a whole section or one tile; any other model
        // does nothing.
        Card card = (Card) item;
        Object model = card.getModel();
        if (model instanceof SectionUiModel) {
            SectionUiModel sectionUiModel = (SectionUiModel) model;
            // Section cards open the show-more list for SHOW_ALL links and a series screen for
            // SERIES links; other link types do nothing.
            switch (sectionUiModel.getLinkType()) {
                case SHOW_ALL:
                    ShowMoreActivity.start(
                            getActivity(),
                            sectionUiModel.getShowMoreLink(),
                            sectionUiModel.getTitle()
                    );

                    break;
                case SERIES:
                    // The feature flag chooses between the new series screen, which needs only the
                    // section id, and the older one, which takes a tile built from the section's
                    // id, title and description.
                    boolean newSeriesWhenPlanningEnabled = viewModel.featureFlagDataSource.isNewSeriesScreenEnabled();
                    if (newSeriesWhenPlanningEnabled) {
                        NewSeriesActivityTv.startSeries(
                                itemViewHolder.view.getContext(),
                                sectionUiModel.getId()
                        );
                    } else {
                        SeriesActivity.start(
                                itemViewHolder.view.getContext(),
                                TileItemUiModel
                                        .builder()
                                        .cardId(sectionUiModel.getId())
                                        .tileType(TileType.SERIES)
                                        .assetType(AssetType.VIDEO)
                                        .title(sectionUiModel.getTitle())
                                        .synopsis(sectionUiModel.getDescription())
                                        .locked(false)
                                        .subtitle("")
                                        .logoPosition(LogoPosition.UNKNOWN)
                                        .entitlements((List) null)
                                        .build()
                        );
                    }
                    break;
                default:
                    break;
            }
        } else if (model instanceof TileItemUiModel) {
            boolean isTVEnabled = viewModel.featureFlagDataSource.isTvEnabled();
            boolean isDefaultMode = viewModel.featureFlagDataSource.isDefaultMode();
            boolean isLoggedIn = viewModel.getAccountDataSource().isLoggedIn();
            TileItemUiModel tileItemUiModel = (TileItemUiModel) model;
            boolean isSubscribed = viewModel.getAccountDataSource().hasAccess(tileItemUiModel.getEntitlements());

            // The order of checks matters. Show-all tiles open regardless of access. Next, with TV
            // disabled in default mode, a logged-in user without access gets a toast; logged-out
            // users pass this check. Then series tiles, found by type or by a non-empty series id,
            // open a series screen, and all other tiles open a show screen.
            if (tileItemUiModel.getType().equals(TileType.SHOW_ALL)) {
                ShowMoreActivity.start(
                        getActivity(),
                        tileItemUiModel.getEndpoint(),
                        tileItemUiModel.getTitle()
                );
            } else if (!isTVEnabled && isDefaultMode && isLoggedIn && !isSubscribed) {
                String message = viewModel
                        .getResourceProvider()
                        .getString(com.realstories.android.R.string.you_are_not_allowed_to_access_content);

                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            } else if (tileItemUiModel.getType() == TileType.SERIES ||
                    !TextUtils.isEmpty(tileItemUiModel.getSeriesId())) {
                boolean newSeriesWhenPlanningEnabled = viewModel
                        .featureFlagDataSource.isNewSeriesScreenEnabled();

                if (newSeriesWhenPlanningEnabled) {
                    NewSeriesActivityTv.startSeries(
                            itemViewHolder.view.getContext(),
                            tileItemUiModel.getSeriesId()
                    );
                } else {
                    SeriesActivity.start(
                            getContext(),
                            tileItemUiModel
                    );
                }
            } else {
                // A resource boolean picks the new show screen or the older ShowActivity.
                if (getResources().getBoolean(com.realstories.android.R.bool.use_new_series_screen_tv)) {
                    NewShowActivityTv.startFromTile(getActivity(), tileItemUiModel);
                } else {
                    ShowActivity.start(
                            getActivity(),
                            tileItemUiModel
                    );
                }
            }
        }
    }

    /**
     * && binds tighter than ||, so the result is true when sections is null, or when tiles is
     * non-empty and sections is either empty or has a first section that is not LARGE_GRID.
     * Example: three tiles with a LARGE_GRID first section give false.
     */
    public boolean isInfoLayout(List<TileItemUiModel> tiles,
            List<SectionUiModel> sections) {
        return sections == null ||
                (tiles != null && !tiles.isEmpty())
                && (
                sections.isEmpty() ||
                        !sections.get(0).getDisplayType().equals(DisplayType.LARGE_GRID)
        );
    }
}
