/*
 * Connects NewSeriesActivityTv's view fields to views inside an inflated layout, then clears them
 * again. The constructor looks up each id under source with a required lookup, which throws if the
 * view is missing or has the wrong type. unbind drops the target and every field, and it works
 * only once.
 */
package com.welmeren.presentation.details.series;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;

public class NewSeriesActivityTv_ViewBinding implements Unbinder {
    private NewSeriesActivityTv target;


    public NewSeriesActivityTv_ViewBinding(NewSeriesActivityTv target, View source) {
        this.target = target;

        // Each lookup passes its field name so a failed lookup reports which field it was for.
        target.seasonRecycler = Utils.findRequiredViewAsType(source, R.id.season_recycler, "field 'seasonRecycler'", NewSeriesSeasonRecycler.class);
        target.episodeRecycler = Utils.findRequiredViewAsType(source, R.id.episode_recycler, "field 'episodeRecycler'", VerticalGridView.class);
        target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.new_tv_series_background, "field 'backgroundImage'", ImageView.class);
        target.seriesTitle = Utils.findRequiredViewAsType(source, R.id.series_title, "field 'seriesTitle'", TextView.class);
        target.seriesSynopsis = Utils.findRequiredViewAsType(source, R.id.series_synopsis, "field 'seriesSynopsis'", TextView.class);
        // These two are bound as plain View, since the activity only sets click, focus and
        // visibility on them.
        target.seriesSynopsisGroup = Utils.findRequiredView(source, R.id.series_synopsis_group, "field 'seriesSynopsisGroup'");
        target.watchlistGroup = Utils.findRequiredView(source, R.id.watchlist_group, "field 'watchlistGroup'");
        target.animatedTick = Utils.findRequiredViewAsType(source, R.id.animatedTick, "field 'animatedTick'", ImageView.class);
        target.addToWatchListTv = Utils.findRequiredViewAsType(source, R.id.add_to_watchlist_tv, "field 'addToWatchListTv'", TextView.class);
        target.watchlistProgress = Utils.findRequiredViewAsType(source, R.id.watchlist_progress, "field 'watchlistProgress'", ProgressBar.class);
        target.showMoreLabel = Utils.findRequiredViewAsType(source, R.id.showMoreLabel, "field 'showMoreLabel'", TextView.class);
        target.contentLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.content_loading_progress, "field 'contentLoadingProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        NewSeriesActivityTv target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seasonRecycler = null;
        target.episodeRecycler = null;
        target.backgroundImage = null;
        target.seriesTitle = null;
        target.seriesSynopsis = null;
        target.seriesSynopsisGroup = null;
        target.watchlistGroup = null;
        target.animatedTick = null;
        target.addToWatchListTv = null;
        target.watchlistProgress = null;
        target.showMoreLabel = null;
        target.contentLoadingProgressBar = null;
    }
}
