/*
 * Recolours a Leanback image card as focus moves. When the card is attached, the info area gets
 * the unfocused colour and the title gets the app font. Focus changes then switch the info area
 * between the selected colour and a translucent window background, and the title between the
 * selected text colour and white. getCardColor is the one colour source; updateInfoField with
 * applyBackground, setCardBackground and subclasses all read it.
 */
package com.welmeren.presentation.cards.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.widget.ImageCardView;

import com.welmeren.R;

/**
 * Leanback image card whose info area and title recolour with focus. Colours come from the
 * com.realstories.android resources while view ids come from com.welmeren.R.
 */
public class CardImageViewFocusable extends ImageCardView {

    public CardImageViewFocusable(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts in the unfocused state so the info area has a colour before any focus event
        // arrives.
        updateInfoField(this, false);

        TextView tv = (TextView) this.findViewById(R.id.title_text);

        if (tv != null && getContext() != null) {
            // getFont throws NotFoundException when the font resource is missing; the catch keeps
            // the title readable with the platform default typeface.
            try {
                Typeface typeface = ResourcesCompat.getFont(getContext(), com.realstories.android.R.font.app_font);
                tv.setTypeface(typeface);
            } catch (Resources.NotFoundException e) {
                tv.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Layouts without an info_field skip all recolouring, title included.
        if (findViewById(R.id.info_field) != null) {
            updateInfoField(this, gainFocus);

            TextView tv = (TextView) this.findViewById(R.id.title_text);

            int color = gainFocus ?
                    com.realstories.android.R.color.card_text_color_selected :
                    com.realstories.android.R.color.white;

            tv.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * Looks the id up in the given card rather than in this view, so it can style another card; a
     * missing info_field makes applyBackground do nothing.
     */
    protected void updateInfoField(ImageCardView card, boolean selected) {
        View infoField = card.findViewById(R.id.info_field);
        applyBackground(infoField, selected);
    }

    protected void applyBackground(View view, boolean isSelected) {
        if (view != null) {
            int color = getCardColor(isSelected);
            view.setBackgroundColor(color);
        }
    }

    protected void setCardBackground(boolean isSelected) {
        int color = getCardColor(isSelected);
        setBackgroundColor(color);
    }

    public int getCardColor(boolean isSelected) {
        int colorId = isSelected ? com.realstories.android.R.color.card_color_selected :
                com.realstories.android.R.color.windowBackground;

        ColorDrawable bg = new ColorDrawable(getResources().getColor(colorId));

        // ColorDrawable.setAlpha scales the colour's own alpha by 200/255, so an opaque window
        // background comes back with alpha 200 (about 78% opaque), while the selected colour keeps
        // its resource alpha.
        if (!isSelected) {
            bg.setAlpha(200);
        }

        // Returns an ARGB int, not a resource id, ready for setBackgroundColor.
        return bg.getColor();
    }
}
