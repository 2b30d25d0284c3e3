/*
 * Adapts a list of in-app product models to grid cells and reports subscribe taps to a callback
 * supplied by the caller. Each cell is inflated from one item layout, and its ViewHolder has
 * ButterKnife bind the views in its constructor. bindItem copies the title, four feature lines,
 * the free period and the price into the cell. Because the ViewHolder is an inner class, its click
 * handler reads the adapter's current list and listener.
 */
package com.welmeren.presentation.auth.newLogin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.realstories.android.R;
import com.welmeren.common.presentation.models.InAppProductUiModel;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAdapter extends RecyclerView.Adapter{

    /**
     * The constructor replaces this with its argument, which is held as given, so the item count
     * and clicks follow that list.
     */
    private List<InAppProductUiModel> items = new ArrayList<>();
    private final IapItemClicked clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view type is ignored, so every position gets the same item layout.
        return inflateViewHolder(parent, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ViewHolder)viewHolder, i);
    }

    public PurchaseAdapter(List<InAppProductUiModel> items, IapItemClicked clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int pos) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.purchase_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each product needs at least four entries in its features list, because fewer makes get throw
     * IndexOutOfBoundsException; entries after the fourth are not shown.
     */
    public void bindItem (ViewHolder holder, int position) {
        holder.purchaseTitle.setText(items.get(position).getTitle());
        holder.purchaseDetails1.setText(items.get(position).getFeatures().get(0));
        holder.purchaseDetails2.setText(items.get(position).getFeatures().get(1));
        holder.purchaseDetails3.setText(items.get(position).getFeatures().get(2));
        holder.purchaseDetails4.setText(items.get(position).getFeatures().get(3));
        holder.purchaseFreePeriod.setText(items.get(position).getFreePeriod());
        holder.purchasePrice.setText(items.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.welmeren.R.id.purchase_title)
        protected TextView purchaseTitle;

        @BindView(com.welmeren.R.id.purchase_details_1)
        protected TextView purchaseDetails1;

        @BindView(com.welmeren.R.id.purchase_details_2)
        protected TextView purchaseDetails2;

        @BindView(com.welmeren.R.id.purchase_details_3)
        protected TextView purchaseDetails3;

        @BindView(com.welmeren.R.id.purchase_details_4)
        protected TextView purchaseDetails4;

        @BindView(com.welmeren.R.id.purchase_free_period)
        protected TextView purchaseFreePeriod;

        @BindView(com.welmeren.R.id.purchase_price)
        protected TextView purchasePrice;

        @BindView(com.welmeren.R.id.purchase_subscribe)
        Button subscribeButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            subscribeButton.setOnClickListener(this::onSubscribeClicked);
        }

        /**
         * Uses the holder's position at the moment of the tap, so a recycled holder reports the
         * product it shows now and not the one it was created for.
         */
        private void onSubscribeClicked(View view) {
            clickListener.iapItemClicked(items.get(getAdapterPosition()));
        }
    }

    public interface IapItemClicked {
        void iapItemClicked(InAppProductUiModel product);
    }
}
