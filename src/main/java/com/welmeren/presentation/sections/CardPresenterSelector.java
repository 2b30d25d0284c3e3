/*
 * Chooses the leanback presenter for each card by its card type, creating at most one presenter
 * per type and reusing it from a cache for the life of the selector. Anything that is not a Card
 * throws. Info cards get the radio tile handler only when the three-argument constructor supplied
 * one.
 */
package com.welmeren.presentation.sections;

import android.content.Context;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.realstories.android.R;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.cards.presenters.CardPresenterCarousel;
import com.welmeren.presentation.cards.presenters.CardPresenterIcon;
import com.welmeren.presentation.cards.presenters.CardPresenterImage;
import com.welmeren.presentation.cards.presenters.CardPresenterInfo;
import com.welmeren.presentation.cards.presenters.CardPresenterSeries;
import com.welmeren.presentation.cards.presenters.CardPresenterSetting;
import com.welmeren.presentation.cards.presenters.CardPresenterSettingsVersionInfo;

import java.util.HashMap;

import timber.log.Timber;

public class CardPresenterSelector extends PresenterSelector {

    /**
     * One presenter per card type. A new selector starts empty, so code that rebuilds the selector
     * also rebuilds its presenters.
     */
    private final HashMap<Card.CardType, Presenter> presenterCache = new HashMap<>();
    private final Context context;
    /**
     * Null when the two-argument constructor is used; info cards then get a presenter without a
     * handler.
     */
    private CardPresenterInfo.RadioTileHandler radioTileHandler;
    private ResourceProvider resourceProvider;

    public CardPresenterSelector(Context context, ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
        this.context = context;
    }

    public CardPresenterSelector(Context context, ResourceProvider resourceProvider, CardPresenterInfo.RadioTileHandler radioTileHandler) {
        this(context, resourceProvider);
        this.radioTileHandler = radioTileHandler;
    }

    @Override
    public Presenter getPresenter(Object item) {

        // Non-card items fail at once with a RuntimeException naming the expected class.
        if (!(item instanceof Card)) {
            Timber.d("Error!");
            throw new RuntimeException(
                    String.format("The PresenterSelector only supports data items of type '%s'", Card.class.getName()));
        }

        Card club = (Card) item;

        // Lookup by type. Example: the first INFO card creates a CardPresenterInfo, and later INFO
        // cards get that same instance.
        Presenter presenter = presenterCache.get(club.getCardType());

        if (presenter != null) {
            presenterCache.put(club.getCardType(), presenter);
            return presenter;
        }

        // INFO_2x3 uses the image presenter with a fixed card theme. The other types each map to
        // their own presenter.
        switch (club.getCardType()) {
            case INFO:
                if (radioTileHandler != null) {
                    presenter = new CardPresenterInfo(context, resourceProvider, radioTileHandler);
                } else {
                    presenter = new CardPresenterInfo(context, resourceProvider);
                }
                break;
            case INFO_2x3:
                presenter = new CardPresenterImage(context, R.style.MovieCardCompleteTheme);
                break;
            case SERIES:
                presenter = new CardPresenterSeries(context);
                break;
            case ICON:
                presenter = new CardPresenterIcon(context, resourceProvider);
                break;
            case CAROUSEL:
                presenter = new CardPresenterCarousel(context);
                break;
            case SETTING:
                presenter = new CardPresenterSetting(context, resourceProvider);
                break;
            case SETTINGS_VERSION_INFO:
                presenter = new CardPresenterSettingsVersionInfo(context, resourceProvider);
                break;
        }


        // Stored after creation, so the switch runs only for the first item of each type.
        presenterCache.put(club.getCardType(), presenter);

        return presenter;
    }
}
