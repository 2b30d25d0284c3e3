/*
 * Fills and clears the eight view fields of one PurchaseAdapter.ViewHolder. The constructor runs
 * as the holder is built and looks up each view by id inside that item's layout, casting it to the
 * field's type, so a missing view or a wrong type fails there rather than at first use. unbind
 * drops the holder reference and nulls every field; any later call finds the reference null and
 * throws IllegalStateException.
 */
package com.welmeren.presentation.auth.newLogin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;

public class PurchaseAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PurchaseAdapter.ViewHolder holder;

    public PurchaseAdapter$ViewHolder_ViewBinding(PurchaseAdapter.ViewHolder target, View source) {
        this.holder = target;

        target.purchaseTitle = Utils.findRequiredViewAsType(source, R.id.purchase_title, "field 'purchaseTitle'", TextView.class);
        target.purchaseDetails1 = Utils.findRequiredViewAsType(source, R.id.purchase_details_1, "field 'purchaseDetails1'", TextView.class);
        target.purchaseDetails2 = Utils.findRequiredViewAsType(source, R.id.purchase_details_2, "field 'purchaseDetails2'", TextView.class);
        target.purchaseDetails3 = Utils.findRequiredViewAsType(source, R.id.purchase_details_3, "field 'purchaseDetails3'", TextView.class);
        target.purchaseDetails4 = Utils.findRequiredViewAsType(source, R.id.purchase_details_4, "field 'purchaseDetails4'", TextView.class);
        target.purchaseFreePeriod = Utils.findRequiredViewAsType(source, R.id.purchase_free_period, "field 'purchaseFreePeriod'", TextView.class);
        target.purchasePrice = Utils.findRequiredViewAsType(source, R.id.purchase_price, "field 'purchasePrice'", TextView.class);
        // subscribeButton has to be bound here before the holder's constructor attaches its click
        // listener to it.
        target.subscribeButton = Utils.findRequiredViewAsType(source, R.id.purchase_subscribe, "field 'subscribeButton'", Button.class);
    }

    @Override
    public void unbind() {
        PurchaseAdapter.ViewHolder target = this.holder;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the reference first is what makes a repeated unbind end in the exception
            // above.
            this.holder = null;

            target.purchaseTitle = null;
            target.purchaseDetails1 = null;
            target.purchaseDetails2 = null;
            target.purchaseDetails3 = null;
            target.purchaseDetails4 = null;
            target.purchaseFreePeriod = null;
            target.purchasePrice = null;
            target.subscribeButton = null;
        }
    }
}
