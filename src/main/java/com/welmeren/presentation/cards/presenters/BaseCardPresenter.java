/*
 * Default card presenter that creates CardImageViewFocusable cards and fills a title and main
 * image from whichever of three UI models the card holds. The constructor wraps the context in the
 * given theme. It injects the resource, account and feature-flag fields through the activity's
 * component only when the context is an Activity; otherwise they stay null. Subclasses reuse
 * bindCardContent, passing their own image and title views.
 */
package com.welmeren.presentation.cards.presenters;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.ImageCardView;

import com.welmeren.R;
import com.welmeren.common.data.datasources.AccountDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.presentation.models.ResumePlayUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.glide.GlideApp;
import com.welmeren.presentation.base.SSTVActivityComponent;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.cards.views.CardImageViewFocusable;

import java.util.List;

import javax.inject.Inject;

public class BaseCardPresenter extends AbstractCardPresenter<BaseCardView> {

    @Inject
    ResourceProvider resourceProvider;
    @Inject
    AccountDataSource accountDataSource;
    @Inject
    FeatureFlagDataSource featureFlagDataSource;

    public BaseCardPresenter(Context context, @StyleRes int themeId) {
        // getContext() returns this themed wrapper, while the injection below tests the raw
        // context, because a ContextThemeWrapper is not an Activity.
        super(new ContextThemeWrapper(context, themeId));
        if (context instanceof Activity) {
            SSTVActivityComponent component = DaggerUtils.getComponent((Activity) context, SSTVActivityComponent.class);
            component.injectCardPresenter(this);
        }
    }

    @Override
    protected BaseCardView createCardView() {
        return new CardImageViewFocusable(getContext());
    }

    @Override
    public void bindCard(Card card, BaseCardView cardView) {
        TextView nameTextView = cardView.findViewById(R.id.title_text);
        // Cards that are not ImageCardViews get no image view, and bindCardContent then skips
        // loading an image.
        ImageView imageView = cardView instanceof ImageCardView ? ((ImageCardView) cardView).getMainImageView() : null;
        bindCardContent(card, cardView, imageView, nameTextView);
    }

    void bindCardContent(Card card, BaseCardView cardView, ImageView imageView, TextView titleTextView) {
        Object object = card.getModel();
        // The model, not the Card, becomes the view's tag.
        cardView.setTag(card.getModel());

        String title = null;
        String imageUrl = null;
        if (object instanceof TileItemUiModel) {
            TileItemUiModel tileItem = (TileItemUiModel) object;
            title = tileItem.getTitle();
            imageUrl = tileItem.getImageUrl();
        } else if (object instanceof SectionUiModel) {
            SectionUiModel sectionItem = (SectionUiModel) object;
            title = sectionItem.getTitle();
            imageUrl = sectionItem.getImageUrl();
            // A section with no image of its own falls back to its first tile's image; a null or
            // empty tile list leaves the url null.
            if (imageUrl == null && sectionItem.getTiles() != null && !sectionItem.getTiles().isEmpty()) {
                List<TileItemUiModel> tileItems = sectionItem.getTiles();
                imageUrl = tileItems.get(0).getImageUrl();
            }
        } else if (object instanceof ResumePlayUiModel) {
            ResumePlayUiModel resumePlayItem = (ResumePlayUiModel) object;
            title = resumePlayItem.getTitle();
            imageUrl = resumePlayItem.getImage();
        }
        // A model of any other type leaves both title and url null, and the null title is still
        // written to the text view.
        if (titleTextView != null) {
            titleTextView.setText(title);
        }

        if (imageView != null) {
            GlideApp.with(getContext())
                    .load(imageUrl)
                    .into(imageView);
        }
    }
}
