/*
 * Connects a NewShowActivity to the views of its inflated layout. The constructor finds each
 * required view under the given root by resource id, checks its type and stores it in the matching
 * activity field. unbind later sets every one of those fields back to null. The two calls pair up,
 * one unbind per construction, and the activity's code can use these fields only between them.
 */
package com.welmeren.presentation.details.show;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.welmeren.R;

/**
 * Implements ButterKnife's Unbinder so the owner can release the view references assigned here.
 */
public class NewShowActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
     */
    private NewShowActivity activity;

    /**
     * Each lookup goes through ButterKnife's Utils, which throws IllegalStateException naming the
     * field from the description string when the id is absent under view or the view has another
     * type. A layout missing any one of these ids therefore fails here at bind time, not later at
     * first use.
     */
    public NewShowActivity_ViewBinding(NewShowActivity activity, View view) {
        this.activity = activity;
        activity.appBarLayout = Utils.findRequiredViewAsType(view, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        activity.collapsingToolbar = Utils.findRequiredViewAsType(view, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        activity.expandableTextView = Utils.findRequiredViewAsType(view, R.id.collapsible_description_tv, "field 'expandableTextView'", TextView.class);
        activity.headerImage = Utils.findRequiredViewAsType(view, R.id.series_header_image, "field 'headerImage'", ImageView.class);
        activity.resumePlayProgress = Utils.findRequiredViewAsType(view, R.id.resume_progress_bar, "field 'resumePlayProgress'", AnimateHorizontalProgressBar.class);
        activity.seriesGridRecycler = Utils.findRequiredViewAsType(view, R.id.show_grid_list_recycler, "field 'seriesGridRecycler'", RecyclerView.class);
        activity.subtitleTv = Utils.findRequiredViewAsType(view, R.id.subtitle_tv, "field 'subtitleTv'", TextView.class);
        activity.titleTv = Utils.findRequiredViewAsType(view, R.id.series_title_tv, "field 'titleTv'", TextView.class);
        // This id, and the ids for tabLayout and progressBar, come from com.realstories.android.R
        // rather than com.welmeren.R, so the view must exist under that resource id.
        activity.dateTimeVenue = Utils.findRequiredViewAsType(view, com.realstories.android.R.id.date_time_venue, "field 'dateTimeVenue'", TextView.class);
        activity.showDuration = Utils.findRequiredViewAsType(view, R.id.show_duration, "field 'showDuration'", TextView.class);
        activity.dateTv = Utils.findRequiredViewAsType(view, R.id.date_tv, "field 'dateTv'", TextView.class);
        activity.tabLayout = Utils.findRequiredViewAsType(view, com.realstories.android.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        activity.animatedTick = Utils.findRequiredViewAsType(view, R.id.animatedTick, "field 'animatedTick'", ImageView.class);
        activity.addToWatchListTv = Utils.findRequiredViewAsType(view, R.id.add_to_watchlist_tv, "field 'addToWatchListTv'", TextView.class);
        activity.watchlistProgress = Utils.findRequiredViewAsType(view, R.id.watchlist_progress, "field 'watchlistProgress'", ProgressBar.class);
        // findRequiredView checks only presence, not type, so progressBar, contentBlockBanner and
        // contentNotAvailableView receive plain View instances.
        activity.progressBar = Utils.findRequiredView(view, com.realstories.android.R.id.progressBar, "field 'progressBar'");
        activity.playButton = Utils.findRequiredViewAsType(view, R.id.btn_play, "field 'playButton'", ImageView.class);
        activity.subscribeButton = Utils.findRequiredViewAsType(view, R.id.btn_subscribe, "field 'subscribeButton'", Button.class);
        activity.alternativeLoginButton = Utils.findRequiredViewAsType(view, R.id.text_view_login, "field 'alternativeLoginButton'", TextView.class);
        activity.loginButton = Utils.findRequiredViewAsType(view, R.id.btn_login, "field 'loginButton'", Button.class);
        activity.contentBlockBanner = Utils.findRequiredView(view, R.id.content_block_banner, "field 'contentBlockBanner'");
        activity.contentBlockText = Utils.findRequiredViewAsType(view, R.id.content_block_text, "field 'contentBlockText'", TextView.class);
        activity.downloadIcon = Utils.findRequiredViewAsType(view, R.id.download_icon, "field 'downloadIcon'", ProgressBar.class);
        activity.downloadStatusText = Utils.findRequiredViewAsType(view, R.id.download_status_text, "field 'downloadStatusText'", TextView.class);
        activity.contentNotAvailableView = Utils.findRequiredView(view, R.id.content_not_available_layout, "field 'contentNotAvailableView'");
        activity.contentNotAvailableText = Utils.findRequiredViewAsType(view, R.id.content_not_available_tv, "field 'contentNotAvailableText'", TextView.class);
        activity.trailerTv = Utils.findRequiredViewAsType(view, R.id.trailer_tv, "field 'trailerTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies the field into a local so the activity's fields can still be cleared after this
        // field is reset to null.
        NewShowActivity activity = this.activity;
        // A second call finds the field null and throws, so double unbinding shows up at once.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        // Clears the same fields the constructor set, in the same order. A field added to the
        // constructor also needs a line here, or the activity keeps holding that view.
        activity.appBarLayout = null;
        activity.collapsingToolbar = null;
        activity.expandableTextView = null;
        activity.headerImage = null;
        activity.resumePlayProgress = null;
        activity.seriesGridRecycler = null;
        activity.subtitleTv = null;
        activity.titleTv = null;
        activity.dateTimeVenue = null;
        activity.showDuration = null;
        activity.dateTv = null;
        activity.tabLayout = null;
        activity.animatedTick = null;
        activity.addToWatchListTv = null;
        activity.watchlistProgress = null;
        activity.progressBar = null;
        activity.playButton = null;
        activity.subscribeButton = null;
        activity.alternativeLoginButton = null;
        activity.loginButton = null;
        activity.contentBlockBanner = null;
        activity.contentBlockText = null;
        activity.downloadIcon = null;
        activity.downloadStatusText = null;
        activity.contentNotAvailableView = null;
        activity.contentNotAvailableText = null;
        activity.trailerTv = null;
    }
}
