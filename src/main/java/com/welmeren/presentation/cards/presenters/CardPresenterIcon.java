/*
 * Presents CardInfoIcon models on ImageCardViewFocusableIcon cards with the icon-card theme,
 * setting the icon drawable and a title resolved from either a string resource or a literal.
 */
package com.welmeren.presentation.cards.presenters;

import android.content.Context;

import androidx.leanback.widget.BaseCardView;

import com.realstories.android.R;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.cards.models.CardInfoIcon;
import com.welmeren.presentation.cards.views.ImageCardViewFocusableIcon;

public class CardPresenterIcon extends BaseCardPresenter {

    private ResourceProvider resourceProvider;

    /**
     * The provider goes into this class's own field, set after the base constructor has run.
     */
    public CardPresenterIcon(Context context, ResourceProvider resourceProvider) {
        this(context, R.style.CardTheme_Icon);
        this.resourceProvider = resourceProvider;
    }

    public CardPresenterIcon(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected BaseCardView createCardView() {
        return new ImageCardViewFocusableIcon(getContext());
    }

    @Override
    public void bindCard(Card card, BaseCardView cardView) {
        // The base pass stores the model as the view's tag; a CardInfoIcon matches none of its
        // model types.
        super.bindCard(card, cardView);

        ImageCardViewFocusableIcon icvf = (ImageCardViewFocusableIcon) cardView;

        CardInfoIcon cardInfoIcon = (CardInfoIcon) card.getModel();
        icvf.ivIcon.setImageResource(cardInfoIcon.getIconResId());

        String title;
        // A resource id of 0 marks a text-built card, such as one from ofText, so its literal
        // title is used instead.
        if (cardInfoIcon.getTitleResId() != 0) {
            title = resourceProvider.getString(cardInfoIcon.getTitleResId());
        } else {
            title = cardInfoIcon.getTitle();
        }

        icvf.setTitleText(title);
    }
}
