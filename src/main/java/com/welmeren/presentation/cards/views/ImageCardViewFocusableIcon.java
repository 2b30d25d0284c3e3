/*
 * Focusable image card that adds the card_icon layout, an icon over a coloured frame, to its
 * children and binds both views. The frame gets the parent's unfocused card colour once, at
 * construction; the parent's focus handling recolours info_field and the title, not this frame.
 */
package com.welmeren.presentation.cards.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmeren.R;

public class ImageCardViewFocusableIcon extends CardImageViewFocusable {

    @BindView(R.id.iv_icon)
    public ImageView ivIcon;

    @BindView(R.id.icon_background)
    public FrameLayout iconBackground;

    public ImageCardViewFocusableIcon(Context context) {
        super(context);


        // Inflated into this card after super(context) has run, so it sits alongside the
        // ImageCardView's own children.
        LayoutInflater.from(getContext()).inflate(com.realstories.android.R.layout.card_icon, this);

        ButterKnife.bind(this, this);

        iconBackground.setBackgroundColor(getCardColor(false));
    }

}
