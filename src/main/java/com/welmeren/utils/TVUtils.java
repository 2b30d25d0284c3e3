/*
 * Static helpers for the TV screens. They wrap item lists into Cards, with an optional trailing
 * show-more card, and build height animators. They also show an offline error dialog and provide
 * Leanback DiffCallbacks that compare cards and card rows.
 */
package com.welmeren.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.ListRow;

import com.realstories.android.R;
import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.utils.Utils;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.cards.models.CardInfoIcon;
import com.welmeren.presentation.error.ErrorType;
import com.welmeren.presentation.error.SSErrorFragment;

import java.util.ArrayList;
import java.util.List;

public class TVUtils<T> {

    public static <T> List<Card> toInfoCards(List<T> list) {
        return toCards(list, Card.CardType.INFO);
    }

    public static <T> List<Card> toCards(List<T> list, Card.CardType cardType) {
        return toCardsWithShowMore(list, cardType, null);
    }

    public static <T> List<Card> toDisplayCards(List<T> list, DisplayType displayType) {
        return toCardsWithShowMore(list, Card.CardType.toCardType(displayType), null);
    }

    public static <T> List<Card> toDisplayCardsWithShowMore(List<T> list, DisplayType displayType, String showMoreUrl) {
        return toCardsWithShowMore(list, Card.CardType.toCardType(displayType), showMoreUrl);
    }

    /**
     * Each item becomes a card of the given type, in list order. The ICON card carrying
     * showMoreUrl is appended only when the URL is neither null nor empty, so three items plus a
     * URL give four cards.
     */
    public static <T> List<Card> toCardsWithShowMore(List<T> list, Card.CardType cardType, String showMoreUrl) {
        List<Card> cards = new ArrayList<>();

        for (T item : list) {
            cards.add(Card.create(item, cardType));
        }

        if (!TextUtils.isEmpty(showMoreUrl)) {
            cards.add(Card.create(CardInfoIcon.ofIconWithData(
                    R.string.show_more_label,
                    R.drawable.ic_more_horiz_white_60dp,
                    R.color.colorAccent,
                    showMoreUrl), Card.CardType.ICON));
        }

        return cards;
    }

    /**
     * whenZero is added to both ends, so whenZero 100 with heights 0 to 50 animates from 100 to
     * 150. The caller must start the returned animator.
     */
    public static ValueAnimator animateHeight(View view, int whenZero, int heightFrom, int heightTo, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(whenZero + heightFrom, whenZero + heightTo);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            // Update Height
            int height = (Integer) valueAnimator1.getAnimatedValue();
            // Each frame writes the value back through the layout params so that the new height
            // triggers layout.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        });
        valueAnimator.setDuration(duration);
        return valueAnimator;
    }

    /**
     * Does nothing while the network is available. The context is cast to FragmentActivity, so
     * callers must pass one.
     */
    public static void showOfflineError(Context context, BaseViewModel viewModel) {
        if (!Utils.isNetworkAvailable(context)) {
            SSErrorFragment.show((FragmentActivity) context,
                    ErrorType.ERROR_CONNECTION,
                    viewModel.getResourceProvider().getString(R.string.offline_message),
                    viewModel.getResourceProvider().getString(R.string.dismiss_error));
        }
    }

    public static DiffCallback cardDiffCallback() {
        return new DiffCallback() {
            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                // Items that are not both Cards are never treated as the same.
                return oldItem instanceof Card && newItem instanceof Card ? ((Card) oldItem).isSameItem((Card) newItem) : false;
            }

            @Override
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                return oldItem instanceof Card && newItem instanceof Card ? ((Card) oldItem).isSameContent((Card) newItem) : false;
            }
        };
    }

    public static DiffCallback rowDiffCallback() {
        return new DiffCallback<ListRow>() {
            @Override
            public boolean areItemsTheSame(ListRow oldItem, ListRow newItem) {
                // Rows count as the same item whenever their adapters hold the same number of
                // entries.
                return oldItem.getAdapter().size() == newItem.getAdapter().size();
            }

            // Compares positions over the old row's length, requiring each old card to be the same
            // item as the new card at that index. Old 3 against new 2 fails at position 2. An
            // empty old row returns true, and entries are cast to Card, so the rows must hold only
            // cards.
            @Override
            public boolean areContentsTheSame(ListRow oldItem, ListRow newItem) {
                boolean sameItems = true;
                if (oldItem.getAdapter().size() > 0) {
                    for (int position = 0; position < oldItem.getAdapter().size(); position++) {
                        if (position < oldItem.getAdapter().size() && position < newItem.getAdapter().size()) {
                            Card oldCard = (Card) oldItem.getAdapter().get(position);
                            Card newCard = (Card) newItem.getAdapter().get(position);
                            if (!sameItems || !oldCard.isSameItem(newCard)) {
                                sameItems = false;
                            }
                        } else {
                            sameItems = false;
                        }
                    }
                }
                return sameItems;
            }
        };
    }
}
