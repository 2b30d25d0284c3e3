/*
 * Leanback presenter for the overview part of the series details row. It inflates the content
 * layout and binds the title, plus a description when a full series model is given. The holder's
 * two text fields are filled through Butterknife when it is built.
 */
package com.welmeren.presentation.details.series;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.realstories.android.R;
import com.welmeren.common.presentation.models.SeriesUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

public class SeriesDetailsRowPresenter extends Presenter {
    private Context context;

    SeriesDetailsRowPresenter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates with the context passed to the constructor, not the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.detail_view_content, parent, false);
        return new SeriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        SeriesViewHolder holder = (SeriesViewHolder) viewHolder;
        String title = null;

        // A tile sets only the title and leaves the description as it was. A SeriesUiModel sets
        // both. Any other item sets the title to null.
        if (item instanceof TileItemUiModel) {
            TileItemUiModel tile = (TileItemUiModel) item;
            title = tile.getTitle();
        } else if (item instanceof SeriesUiModel) {
            SeriesUiModel seriesModel = (SeriesUiModel) item;
            holder.tvDescription.setText(seriesModel.getDescription());
            title = seriesModel.getTitle();
        }

        holder.tvTitle.setText(title);
    }

    /**
     * Nothing to release, since binding only sets text.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    static class SeriesViewHolder extends ViewHolder {
        @BindView(com.welmeren.R.id.tv_title)
        AppCompatTextView tvTitle;
        @BindView(com.welmeren.R.id.tv_description)
        AppCompatTextView tvDescription;

        SeriesViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
