/*
 * Fills the four view fields of MmAuthSubscribeFragment from its inflated layout and later clears
 * them. The constructor looks up each view by id and casts it to the field's type, naming the
 * field in the text used when a required view is missing. unbind nulls the fields and its own
 * target reference, so a second call throws IllegalStateException.
 */
package com.welmeren.presentation.auth.newLogin;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmeren.R;

public class MmAuthSubscribeFragment_ViewBinding implements Unbinder {
    private MmAuthSubscribeFragment fragment;

    public MmAuthSubscribeFragment_ViewBinding(MmAuthSubscribeFragment target, View source) {
        this.fragment = target;

        target.purchaseRecycler = Utils.findRequiredViewAsType(source, R.id.purchase_recycler, "field 'purchaseRecycler'", RecyclerView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.subscribe_error_layout, "field 'errorLayout'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.subscribe_progress_bar, "field 'progressBar'", ProgressBar.class);
        // progressBackground is a plain View, so no cast is needed.
        target.progressBackground = Utils.findRequiredView(source, R.id.progress_background, "field 'progressBackground'");
    }

    @Override
    public void unbind() {
        MmAuthSubscribeFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;

            target.purchaseRecycler = null;
            target.errorLayout = null;
            target.progressBar = null;
            target.progressBackground = null;
        }
    }
}
