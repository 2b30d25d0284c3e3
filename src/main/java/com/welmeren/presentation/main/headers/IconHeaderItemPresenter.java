/*
 * Renders page-row headers as an inflated icon-and-text view whose opacity follows the header's
 * selection level. It captures the unselected alpha each time it creates a holder and binds the
 * icon and name from the row's IconHeaderItem. It then fades the view between that alpha and fully
 * opaque as the selection level changes.
 */
package com.welmeren.presentation.main.headers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.realstories.android.R;

/**
 * A Presenter for rendering an IconHeaderItem.
 */
public class IconHeaderItemPresenter extends RowHeaderPresenter {
    /**
     * Shared by every holder of this presenter; it is set in createRowHeaderViewHolder and read in
     * onSelectLevelChanged.
     */
    private float mUnselectedAlpha;


    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createRowHeaderViewHolder(parent);
    }

    public RowHeaderPresenter.ViewHolder createRowHeaderViewHolder(ViewGroup parent) {
        // With base and parent base both 1, getFraction returns the resource's fraction as a plain
        // float.
        mUnselectedAlpha = parent
                .getResources()
                .getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1);
        Context context = parent.getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.icon_header_item, null);
        // New views start at the unselected opacity so that they match a select level of 0.
        root.setAlpha(mUnselectedAlpha);
        return new RowHeaderPresenter.ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        // Only PageRow items whose header is an IconHeaderItem can be bound here; anything else
        // fails the casts with ClassCastException.
        IconHeaderItem headerItem = (IconHeaderItem) ((PageRow) item).getHeaderItem();

        View rootView = holder.view;
        rootView.setFocusable(true);

        // Set the icon
        Drawable icon = headerItem.getIcon();
        // A null icon leaves the image view untouched, so a reused view keeps whatever image it
        // already had.
        if (icon != null) {
            ((ImageView) rootView.findViewById(com.welmeren.R.id.header_icon)).setImageDrawable(icon);
        }

        // Set the label
        final TextView label = rootView.findViewById(com.welmeren.R.id.header_label);

        int onSurfaceColor = ContextCompat.getColor(rootView.getContext(),
                android.R.color.primary_text_dark);
        label.setTextColor(onSurfaceColor);

        // The visible text is the HeaderItem name; the item's separate label is not shown.
        label.setText(headerItem.getName());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
    }

    @Override
    protected void onSelectLevelChanged(RowHeaderPresenter.ViewHolder holder) {
        // Interpolates linearly: with an unselected alpha of 0.5, a select level of 0 gives 0.5,
        // 0.5 gives 0.75 and 1 gives 1.0.
        holder.view.setAlpha(
                mUnselectedAlpha + holder.getSelectLevel() * (1.0f - mUnselectedAlpha));
    }
}
