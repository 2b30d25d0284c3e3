/*
 * Binds TileItemUiModel cards onto CardViewImage views: title, info visibility, main image, lock
 * pad and play-icon overlay. A key listener turns a media play/pause release into a click. Cards
 * holding any other model get only the tag and the key listener.
 */
package com.welmeren.presentation.cards.presenters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.BaseCardView;

import com.bumptech.glide.Glide;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.cards.views.CardViewImage;

public class CardPresenterImage extends BaseCardPresenter {
    public CardPresenterImage(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected BaseCardView createCardView() {
        return new CardViewImage(getContext());
    }

    @Override
    public void bindCard(Card card, BaseCardView cardView) {
        CardViewImage viewImage = (CardViewImage) cardView;
        // Unlike in the base presenter, the tag here is the Card itself.
        viewImage.setTag(card);
        viewImage.setOnKeyListener((view, keyCode, keyEvent) -> {
           return performClickOnKey(view, keyCode, keyEvent);
        });
        // The listener is attached before this check, so every card answers the play/pause key.
        if (!(card.getModel() instanceof TileItemUiModel)) {
            return;
        }

        TileItemUiModel tileItem = (TileItemUiModel) card.getModel();
        if (tileItem == null) {
            return;
        }

        viewImage.setTitleText(tileItem.getTitle());

        Boolean infoDisplay = tileItem.getShowInfo();
        // Null and false both hide the info; only an explicit true shows it.
        int visibility = infoDisplay == null || !infoDisplay ? View.GONE: View.VISIBLE;
        viewImage.setInfoVisibility(visibility);

        Glide.with(getContext()).asDrawable().load(tileItem.getImageUrl()).into(viewImage.getMainImageView());

        boolean isPremium = accountDataSource.hasAccess(tileItem.getEntitlements());
        boolean showLock = accountDataSource.getAccount().getUserId() == null || isPremium ||
                tileItem.getType() == TileType.SERIES;
        viewImage.setLockPadVisible(showLock);

        viewImage.setPlayIconOverlayVisible(tileItem.isPlayIconVisible());
    }

    /**
     * Fires only on key release; the key press and all other keys return false, so normal handling
     * continues.
     */
    private static boolean performClickOnKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            view.performClick();
            return true;
        }

        return false;
    }
}
