/*
 * Sends key presses to the subclass's details fragment first; the activity's own key handling is
 * skipped only when that fragment exists and its handleBackKey consumes the key.
 */
package com.welmeren.presentation.details;

import android.view.KeyEvent;

import com.welmeren.common.presentation.base.BaseFragmentActivity;

public abstract class BaseDetailsActivity extends BaseFragmentActivity {

    protected abstract BaseDetailsSupportFragment getDetailsFragment();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseDetailsSupportFragment fragment = getDetailsFragment();
        boolean backKeyProcessed = fragment != null && fragment.handleBackKey(keyCode);
        return backKeyProcessed || super.onKeyDown(keyCode, event);
    }
}
