/*
 * Robolectric tests that inflate three card views and check what their setters change: a text, a
 * visibility, a color or a number of labels.
 */
package com.realstories.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.ImageCardView;

import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.cards.views.CardViewImage;
import com.welmeren.presentation.cards.views.CardViewInfo;
import com.welmeren.presentation.cards.views.CardViewSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's compiled resources load, and a card inflates its layout around a leanback ImageCardView. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void imageCardInflatesItsLeanbackLayout() {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set before the card is built, so that the card's layout resolves theme
        // attributes against the app's theme.
        context.setTheme(R.style.AppTheme);
        assertEquals("Real Stories", context.getString(R.string.app_name));

        CardViewImage card = new CardViewImage(context);
        card.setTitleText("Episode one");
        // Ids in the card's own layout come from com.welmeren.R, while the title view's id comes
        // from leanback's R.
        ImageCardView imageCard = card.findViewById(com.welmeren.R.id.imageCardView);
        assertEquals("Episode one", ((TextView) imageCard.findViewById(androidx.leanback.R.id.title_text)).getText().toString());
        assertNotNull(card.getMainImageView());

        // the lock pad's flag is inverted: false shows it
        card.setLockPadVisible(false);
        assertEquals(View.VISIBLE, card.findViewById(com.welmeren.R.id.lockPad).getVisibility());
        // Unlike the lock pad, this flag is direct: true shows the overlay.
        card.setPlayIconOverlayVisible(true);
        assertEquals(View.VISIBLE, card.findViewById(com.welmeren.R.id.playIconOverlay).getVisibility());
    }

    @Test
    public void settingCardIsBoundThroughItsKeptViewBinding() {
        Context context = RuntimeEnvironment.getApplication();
        CardViewSetting card = new CardViewSetting(context);
        card.setTitleText("Privacy");
        assertEquals("Privacy", ((TextView) card.findViewById(com.welmeren.R.id.tv_details)).getText().toString());
        // The card's public field must be the very view the layout holds under that id, not a
        // copy.
        assertEquals(card.findViewById(com.welmeren.R.id.icon_background), card.iconBackground);
        // getCardColor(true) returns the selected state's color resource, resolved through the
        // context.
        assertEquals(context.getColor(R.color.card_color_selected), card.getCardColor(true));
    }

    @Test
    public void infoCardBindsItsViewsAndShowsOneLabelPerLanguageExceptOnSeries() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        CardViewInfo card = new CardViewInfo(context);
        assertEquals(card.findViewById(com.welmeren.R.id.container_info), card.containerInfo);

        // "en;fr" yields two labels, and the first child holds "fr", the last language given.
        card.setLanguageLabels(TileItemUiModel.builder().tileType(TileType.VOD).language("en;fr").build());
        assertEquals(2, card.languageLabelContainer.getChildCount());
        assertEquals("fr", ((TextView) card.languageLabelContainer.getChildAt(0)).getText().toString());

        // A series tile gets no labels even with a language set, and the two labels from before
        // are removed.
        card.setLanguageLabels(TileItemUiModel.builder().tileType(TileType.SERIES).language("en").build());
        assertEquals(0, card.languageLabelContainer.getChildCount());
    }
}
