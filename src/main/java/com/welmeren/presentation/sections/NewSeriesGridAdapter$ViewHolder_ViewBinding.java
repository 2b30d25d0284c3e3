/*
 * Connects the view fields of a NewSeriesGridAdapter.ViewHolder to child views of an item view,
 * and later clears them. The constructor finds each field's view by resource id through
 * Butterknife's Utils.findRequiredViewAsType, which throws if the view is missing or has the wrong
 * type; the quoted field name is used in that error. unbind() nulls those same fields and drops
 * the held view holder, so each binding can be undone only once.
 */
package com.welmeren.presentation.sections;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.realstories.android.R;

public class NewSeriesGridAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NewSeriesGridAdapter.ViewHolder viewHolder;

    public NewSeriesGridAdapter$ViewHolder_ViewBinding(NewSeriesGridAdapter.ViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        viewHolder.titleView = (TextView) Utils.findRequiredViewAsType(view, R.id.title_tv, "field 'titleView'", TextView.class);
        viewHolder.dateView = (TextView) Utils.findRequiredViewAsType(view, R.id.dateTv, "field 'dateView'", TextView.class);
        viewHolder.placeHolderText = (TextView) Utils.findRequiredViewAsType(view, R.id.item_placeholder_text, "field 'placeHolderText'", TextView.class);
        viewHolder.tileImage =
                (ImageView) Utils.findRequiredViewAsType(view, R.id.series_item_image_card, "field 'tileImage'", ImageView.class);
        viewHolder.freeLabelTv = (TextView) Utils.findRequiredViewAsType(view, R.id.free_label_icon,
                "field 'freeLabelTv'", TextView.class);
        viewHolder.lockpadLabel = (AppCompatImageView) Utils.findRequiredViewAsType(view, R.id.lockpad_label,
                "field 'lockpadLabel'", AppCompatImageView.class);
        // No cast is needed here because findRequiredViewAsType is generic and already returns the
        // LinearLayout type it is given.
        viewHolder.languageLabelGroup = Utils.findRequiredViewAsType(view, R.id.language_label_group, "field 'languageLabelGroup'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NewSeriesGridAdapter.ViewHolder viewHolder = this.viewHolder;
        // A null holder means unbind already ran, so a second call throws instead of doing
        // nothing.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the holder reference first marks this binding as used up for any later
            // unbind call.
            this.viewHolder = null;
            viewHolder.titleView = null;
            viewHolder.dateView = null;
            viewHolder.placeHolderText = null;
            viewHolder.tileImage = null;
            viewHolder.freeLabelTv = null;
            viewHolder.lockpadLabel = null;
            viewHolder.languageLabelGroup = null;
        }
    }
}
