/*
 * Builds a leanback details screen. setupDetails puts one overview row into a new rows adapter,
 * and bindSections appends a card ListRow for each section with tiles, plus an overview action for
 * each new section title. Row selection and focus on the overview row switch the view between the
 * window background color and no background. handleBackKey uses the last selected row index to
 * return to the overview row before back reaches the activity. setupDetails must run before
 * bindSections and the accessors, because they dereference the adapter and row it creates.
 */
package com.welmeren.presentation.details;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewSelectedListener;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.realstories.android.R;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;
import com.welmeren.common.utils.glide.GlideApp;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.sections.CardPresenterSelector;
import com.welmeren.utils.TVUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BaseDetailsSupportFragment extends DetailsSupportFragment implements BaseOnItemViewSelectedListener {

    /**
     * Index 0 holds the overview row from setupDetails and later indexes hold section rows; null
     * until setupDetails runs.
     */
    private ArrayObjectAdapter rowsAdapter;
    private DetailsOverviewRow overviewRow;
    /**
     * Index in rowsAdapter of the last selected row, with 0 for the overview row; indexOf gives -1
     * for a row not in the adapter, and handleBackKey treats that like any section row.
     */
    private int selectedPosition;
    private View rootView;
    /**
     * Assigned in onCreate from the host activity, which must exist then; loadBackgroundImage,
     * handleBackKey and onDestroy all use it.
     */
    protected BackgroundManager backgroundManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            backgroundManager = BackgroundManager.getInstance(activity);
            backgroundManager.attach(activity.getWindow());
        }
        // Clearing drops any drawable the activity's manager already holds. With auto-release off,
        // the background stays set across onStop and is let go only in onDestroy.
        backgroundManager.clearDrawable();
        backgroundManager.setAutoReleaseOnStop(false);
        super.onCreate(savedInstanceState);

        setOnItemViewSelectedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        return this.rootView;
    }


    /**
     * The overview row is stored before its image load and before the adapter is built. Calling
     * this again replaces the rows adapter and drops section rows added earlier.
     */
    protected void setupDetails(String imageUrl, Presenter presenter, Object object) {
        //Load the overview row
        setOverviewRow(new DetailsOverviewRow(object));
        loadOverviewImage(overviewRow, imageUrl);
        //Create the adapter and bind the presenter info
        rowsAdapter = new ArrayObjectAdapter(createPresenterSelector(presenter));
        rowsAdapter.add(overviewRow);
        setAdapter(rowsAdapter);
    }

    /*
       create the PresenterSelector of the Overview Row View.
    */
    protected ClassPresenterSelector createPresenterSelector(Presenter presenter) {
        // Only DetailsOverviewRow and ListRow get presenters here, so the rows adapter should hold
        // only those classes; focus on the overview's description frame is routed to
        // onOverviewFocusChange.
        FullWidthWrapHeightDetailsOverviewRowPresenter fwwhdorp =
                new FullWidthWrapHeightDetailsOverviewRowPresenter(
                        presenter);
        fwwhdorp.setFocusChangeListener(this::onOverviewFocusChange);
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(DetailsOverviewRow.class, fwwhdorp);
        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
        return presenterSelector;
    }

    /**
     * Only gaining focus sets the color; losing focus leaves it, and onItemSelected clears it when
     * row 0 is selected.
     */
    private void onOverviewFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            updateBackground(true);
        }
    }

    /**
     * The placeholder is shown at once and also fixes the Glide target size; for example, a
     * 200x300 placeholder asks for a 200x300 image. With no activity or placeholder, nothing is
     * loaded. Memory and disk caches are skipped, so each call fetches the image again, and
     * corners are rounded with a 10 pixel radius.
     */
    protected void loadOverviewImage(DetailsOverviewRow overviewRow, String image) {
        FragmentActivity activity = getActivity();
        Drawable placeholder = null;

        if (activity != null) {
            placeholder = ContextCompat.getDrawable(activity, R.drawable.placeholder_icon);
            overviewRow.setImageDrawable(placeholder);
        }

        if (placeholder != null) {
            GlideApp.with(this)
                    .load(image)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(new RequestOptions().transform(new RoundedCorners(10)))
                    .into(new SimpleTarget<Drawable>(placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight()) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            overviewRow.setImageDrawable(resource);
                        }
                    });
        }
    }

    /**
     * Requests the image at the screen's pixel size and hands it to backgroundManager, so onCreate
     * must have run; with no activity, nothing is requested.
     */
    protected void loadBackgroundImage(String backgroundImagePath) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DisplayMetrics metrics = Utils.getDisplayMetrics(activity);

            GlideApp.with(this)
                    .load(backgroundImagePath)
                    .into(new SimpleTarget<Drawable>(metrics.widthPixels, metrics.heightPixels) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            backgroundManager.setDrawable(resource);
                        }
                    });
        }
    }

    protected void addSections(List<SectionUiModel> sectionUiModels, ResourceProvider resourceProvider) {
        bindSections(Collections.singletonList(sectionUiModels), resourceProvider);
    }

    /**
     * Sections without tiles add neither a row nor an action. Action ids come from a counter that
     * starts at 0 on each call and advances only when an action is added. For example, after
     * setupDetails alone, sections A and B with tiles give actions 1 and 2 and rows at indexes 1
     * and 2.
     */
    protected void bindSections(List<List<SectionUiModel>> sectionLists, ResourceProvider resourceProvider) {
        //Add rows to adapter
        FragmentActivity activity = getActivity();
        ArrayObjectAdapter overviewAdapter = getOverviewRowAdapter();

        if (activity != null) {
            int totalRowsSoFar = 0;

            for (int s = 0; s < sectionLists.size(); s++) {
                List<SectionUiModel> sectionList = sectionLists.get(s);
                for (int i = 0; i < sectionList.size(); i++) {
                    SectionUiModel sectionUiModel = sectionList.get(i);

                    if (sectionUiModel.getTiles().size() > 0) {

                        String title = sectionUiModel.getTitle();
                        // The title list is rebuilt for every section, so a title added earlier in
                        // the same call is found. The cast requires every action to be an Action
                        // whose label1 is a String.
                        List<String> mOverviewRowTitles = new ArrayList<>();
                        for (int j = 0; j < overviewAdapter.size(); j++) {
                            mOverviewRowTitles.add((String) ((Action) overviewAdapter.get(j)).getLabel1());
                        }
                        // Add an action for the section title unless the overview row already has one
                        if (!mOverviewRowTitles.contains(title)) {
                            // A duplicate title still gets its card row below, but it gets no
                            // action and does not advance the counter.
                            overviewAdapter.add(overviewAdapter.size(), new Action(Math.max(1, ++totalRowsSoFar), title));
                        }

                        List<Card> cardsList = TVUtils.toDisplayCards(sectionUiModel.getTiles(), sectionUiModel.getDisplayType());

                        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(new CardPresenterSelector(activity, resourceProvider));
                        for (Card c : cardsList) {
                            arrayObjectAdapter.add(c);
                        }

                        HeaderItem headerItem = new HeaderItem(title);
                        ListRow cardListRow = new ListRow(headerItem, arrayObjectAdapter);
                        getRowsAdapter().add(cardListRow);
                    }
                }
            }
        }

        /*
         * Refreshes the items of the Overview row's actions adapter
         */
        getOverviewRowAdapter().notifyArrayItemRangeChanged(0, overviewAdapter.size());
    }

    /** The action of a section (bindSections gives the n-th new one id n) goes to that section's row. */
    protected void onActionClicked(int id) {
        // setSelectedPosition selects the row at index id of rowsAdapter, where 0 is the overview
        // row.
        setSelectedPosition(id);
    }

    protected ArrayObjectAdapter getRowsAdapter() {
        return rowsAdapter;
    }

    protected ArrayObjectAdapter getOverviewRowAdapter() {
        return (ArrayObjectAdapter) (overviewRow.getActionsAdapter());
    }

    protected DetailsOverviewRow getOverviewRow() {
        return overviewRow;
    }

    /**
     * Replacing the row here leaves rowsAdapter holding the row that setupDetails added.
     */
    public void setOverviewRow(DetailsOverviewRow overviewRow) {
        this.overviewRow = overviewRow;
    }

    /**
     * Callback method for when a row is selected.
     */
    @Override
    public void onItemSelected(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        // The overview row (index 0) and a row not in the adapter (-1) clear the background;
        // section rows set the window color.
        this.selectedPosition = getRowsAdapter().indexOf(row);
        updateBackground(getRowsAdapter().indexOf(row) > 0);
    }

    private void updateBackground(boolean hasFocus){
        if (getView() == null)
            return;
        if (hasFocus) {
            int color = getResources().getColor(R.color.windowBackground);
            getView().setBackgroundColor(color);
        } else {
            getView().setBackground(null);
        }
    }

    /**
     * For example, with selectedPosition 2, back selects row 0 and is consumed. Pressed again at
     * row 0, back clears the background drawable and returns false so the activity handles it.
     * Other keys return false unchanged.
     */
    public boolean handleBackKey(int keyCode){
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (this.selectedPosition != 0){
                setSelectedPosition(0);
                return true;
            } else{
                backgroundManager.clearDrawable();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        backgroundManager.release();
    }

    protected void showError(BaseViewModel viewModel) {
        TVUtils.showOfflineError(getActivity(), viewModel);
    }

    @Override
    public void onAttach(Context context) {
        // The context's configuration gets Locale.getDefault() and is written back before
        // super.onAttach, so resources resolved afterwards follow that locale.
        Configuration overrideConfiguration = context.getResources().getConfiguration();
        overrideConfiguration.locale = Locale.getDefault();
        context.getResources().updateConfiguration(overrideConfiguration, context.getResources().getDisplayMetrics());
        super.onAttach(context);
    }
}
