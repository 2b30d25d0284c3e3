/*
 * Shows the app name, the cc value and the version from a CardSettingsVersionInfoModel on a
 * disabled settings card.
 */
package com.welmeren.presentation.cards.presenters;

import android.content.Context;

import androidx.leanback.widget.BaseCardView;

import com.realstories.android.R;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.cards.models.CardSettingsVersionInfoModel;
import com.welmeren.presentation.cards.views.CardViewSettingsVersionInfo;

public class CardPresenterSettingsVersionInfo extends BaseCardPresenter {

    public CardPresenterSettingsVersionInfo(Context context, ResourceProvider resourceProvider) {
        this(context, R.style.CardStyle_Default);
        // Overwrites the base class's injected provider field with the one passed in, since this
        // runs after the base constructor.
        this.resourceProvider = resourceProvider;
    }

    private CardPresenterSettingsVersionInfo(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected BaseCardView createCardView() {
        BaseCardView cardView = new CardViewSettingsVersionInfo(getContext());
        // The view is created disabled and stays so, because bindCard never re-enables it.
        cardView.setEnabled(false);
        return cardView;
    }

    @Override
    public void bindCard(Card card, BaseCardView cardView) {
        // Skips the base bind, so the view gets no tag, and the model must be a
        // CardSettingsVersionInfoModel.
        CardViewSettingsVersionInfo csv = (CardViewSettingsVersionInfo) cardView;
        CardSettingsVersionInfoModel cardSettingsVersionInfoModel = (CardSettingsVersionInfoModel) card.getModel();

        csv.appName.setText(cardSettingsVersionInfoModel.getAppName());
        csv.cc.setText(cardSettingsVersionInfoModel.getCc());
        csv.versionNumber.setText(cardSettingsVersionInfoModel.getVersion());
    }
}
