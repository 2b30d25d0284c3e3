/*
 * Fills the title and description text views of a show details view from whichever item the
 * leanback framework hands over. onCreateViewHolder inflates the detail layout with the context
 * given at construction, and the view holder binds its two text views when it is created.
 * onBindViewHolder then reads the title and description from either of two model types and writes
 * them into those views. Unbinding does nothing, so the views keep their last text.
 */
package com.welmeren.presentation.details.show;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.realstories.android.R;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.Utils;

/**
 * The presenter for the show view.
 */

public class ShowDetailsPresenter extends Presenter {

    private Context context;
    /**
     * Holds the holder bound most recently; each onBindViewHolder call overwrites it.
     */
    private ShowViewHolder viewHolder;

    ShowDetailsPresenter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the parent adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.detail_view_content,
                parent, false);
        ViewHolder viewHolder = new ShowViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        this.viewHolder = (ShowViewHolder) viewHolder;
        String title = null;
        String description = null;
        String programmeStartDate = null;
        String programmeEndDate = null;
        // For any other item type both strings stay null, and the title view then gets null text.
        if (item instanceof TileItemUiModel) {
            TileItemUiModel tileItemUiModel = (TileItemUiModel) item;
            title = tileItemUiModel.getTitle();
            description = tileItemUiModel.getDescription();
        } else if (item instanceof ShowUiModel) {
            ShowUiModel showUiModel = (ShowUiModel) item;
            title = showUiModel.getTitle();
            description = showUiModel.getDescription();
        }
        // Only the description goes through Utils.formatText; the title is set exactly as
        // given.
        this.viewHolder.tvDescription.setText(Utils.formatText(description));
        this.viewHolder.tvTitle.setText(title);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    static class ShowViewHolder extends Presenter.ViewHolder {
        @BindView(com.welmeren.R.id.tv_title) AppCompatTextView tvTitle;
        @BindView(com.welmeren.R.id.tv_description) AppCompatTextView tvDescription;
        /**
         * Constructor for ViewHolder. Takes in a view that is bound to the presenter
         * to instantiate the ViewHolder.
         *
         * @param view the view to be bound
         */
        ShowViewHolder(View view) {
            super(view);
            // Binding here, before any onBindViewHolder call, makes tvTitle and tvDescription
            // non-null by the time the presenter writes to them.
            ButterKnife.bind(this, view);
        }
    }
}
