/*
 * Base Leanback presenter that fixes the view-holder lifecycle. Creation calls the subclass's
 * createCardView and makes the card focusable. Binding casts the row item to Card and hands it to
 * bindCard, and unbinding passes the view to the onCardViewCreated hook.
 */
package com.welmeren.presentation.cards.presenters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.welmeren.presentation.cards.models.Card;

public abstract class AbstractCardPresenter<T extends BaseCardView> extends Presenter {
    private final Context context;

    public AbstractCardPresenter(Context context) {
        this.context = context;
    }

    protected abstract T createCardView();

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        T cardView = createCardView();
        // Both flags let D-pad and touch focus land on the card.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new ViewHolder(cardView);
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Any item that is not a Card throws ClassCastException here.
        Card card = (Card) item;
        bindCard(card, (T)viewHolder.view);
    }

    public abstract void bindCard(Card card, T cardView);

    @Override
    public final void onUnbindViewHolder(ViewHolder holder) {
        T cardView = (T)holder.view;
        onCardViewCreated(cardView);
    }

    public void onCardViewCreated(T cardView) {
    }

    public Context getContext() {
        return context;
    }
}
