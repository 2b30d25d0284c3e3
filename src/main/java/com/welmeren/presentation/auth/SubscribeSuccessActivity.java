/*
 * Shows the subscription success screen. start puts the result into the intent under a key that
 * onCreate reads back, and onCreate hosts a guided-step fragment built from that result as the
 * root content.
 */
package com.welmeren.presentation.auth;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;

import com.welmeren.common.data.models.api.models.SubscriptionSuccess;
import com.welmeren.presentation.auth.subscription.SubscribeSuccessGSFragment;

public class SubscribeSuccessActivity extends FragmentActivity {

    public static void start(FragmentActivity activity, SubscriptionSuccess result) {
        Intent intent = new Intent(activity, SubscribeSuccessActivity.class);
        intent.putExtra("SUCCESS_KEY", result);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must use the same key as start; if the extra is missing, newInstance receives null.
        SubscriptionSuccess success = (SubscriptionSuccess)
                getIntent().getSerializableExtra("SUCCESS_KEY");
        GuidedStepSupportFragment.addAsRoot(this,
                SubscribeSuccessGSFragment.newInstance(success),
                android.R.id.content);

    }
}
