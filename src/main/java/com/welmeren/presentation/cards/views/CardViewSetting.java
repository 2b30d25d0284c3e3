/*
 * Settings card built from the card_setting layout: an icon on a coloured background, plus a
 * title. Focus changes set the icon background to the selected card colour or the window
 * background, and the title to the selected text colour or white. Unlike the other cards,
 * getCardColor here leaves the unfocused colour at its resource alpha.
 */
package com.welmeren.presentation.cards.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.BaseCardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmeren.R;

public class CardViewSetting extends BaseCardView {

    @BindView(R.id.tv_details)
    public AppCompatTextView mTitleView;

    @BindView(R.id.iv_icon)
    public ImageView ivIcon;

    @BindView(R.id.icon_background)
    public LinearLayout iconBackground;

    public CardViewSetting(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(com.realstories.android.R.layout.card_setting, this);
        ButterKnife.bind(this, this);
        // setElevation takes pixels, so the shadow depth varies with screen density.
        setElevation(20);
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Only the icon background changes colour; the card's own background is left alone.
        iconBackground.setBackgroundColor(getCardColor(gainFocus));

        int color = gainFocus ?
                com.realstories.android.R.color.card_text_color_selected :
                com.realstories.android.R.color.white;

        mTitleView.setTextColor(getResources().getColor(color));

    }

    public void setTitleText(String title) {
        // Returns quietly when the view is not bound.
        if (mTitleView == null) {
            return;
        }
        mTitleView.setText(title);
    }

    /**
     * No alpha scaling: both states return the resource colour unchanged.
     */
    public int getCardColor(boolean isSelected) {
        int colorId = isSelected ? com.realstories.android.R.color.card_color_selected :
                com.realstories.android.R.color.windowBackground;

        ColorDrawable bg = new ColorDrawable(getResources().getColor(colorId));

        return bg.getColor();
    }
}
