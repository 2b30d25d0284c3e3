/*
 * Presents CardInfoIcon models as CardViewSetting cards in the default card style, setting the
 * icon drawable and a title taken from either a string resource or a literal.
 */
package com.welmeren.presentation.cards.presenters;

import android.content.Context;

import androidx.leanback.widget.BaseCardView;

import com.realstories.android.R;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.cards.models.CardInfoIcon;
import com.welmeren.presentation.cards.views.CardViewSetting;

public class CardPresenterSetting extends BaseCardPresenter {

    private ResourceProvider resourceProvider;

    public CardPresenterSetting(Context context, ResourceProvider resourceProvider) {
        this(context, R.style.CardStyle_Default);
        this.resourceProvider = resourceProvider;
    }

    /**
     * Private, so callers must go through the public constructor, which sets the provider.
     */
    private CardPresenterSetting(Context context, int theme) {

        super(context, theme);
    }

    @Override
    protected BaseCardView createCardView() {
        return new CardViewSetting(getContext());
    }

    @Override
    public void bindCard(Card card, BaseCardView cardView) {

        // Runs first, so the title set below is the last one written.
        super.bindCard(card, cardView);

        CardViewSetting csv = (CardViewSetting) cardView;

        CardInfoIcon cardInfoIcon = (CardInfoIcon) card.getModel();
        csv.ivIcon.setImageResource(cardInfoIcon.getIconResId());

        String title;
        // A titleResId of 0 means the card was built from literal text.
        if (cardInfoIcon.getTitleResId() != 0) {
            title = resourceProvider.getString(cardInfoIcon.getTitleResId());
        } else {
            title = cardInfoIcon.getTitle();
        }

        csv.setTitleText(title);
    }
}
