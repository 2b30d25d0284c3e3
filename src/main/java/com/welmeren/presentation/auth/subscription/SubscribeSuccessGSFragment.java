/*
 * Shows a guided-step confirmation screen built from a SubscriptionSuccess passed in as a
 * serializable argument under "SUCCESS_KEY". The guidance pane shows its title and description
 * with the main logo, and a single action carries its button text and subtitle. The background
 * loads its subscription image through Glide. Each callback reads the argument back and casts it
 * without a null check, so the fragment must be created through newInstance.
 */
package com.welmeren.presentation.auth.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.realstories.android.R;
import com.welmeren.common.data.models.api.models.SubscriptionSuccess;
import com.welmeren.common.utils.glide.GlideApp;
import com.welmeren.presentation.base.BaseGuidedStepSupportFragment;

import java.util.List;

public class SubscribeSuccessGSFragment extends BaseGuidedStepSupportFragment {

    /**
     * The key written here must match the one read back in onCreateGuidance, onCreateActions and
     * onCreateBackgroundView.
     */
    public static SubscribeSuccessGSFragment newInstance(SubscriptionSuccess success) {
        SubscribeSuccessGSFragment fragment = new SubscribeSuccessGSFragment();
        Bundle args = new Bundle();
        args.putSerializable("SUCCESS_KEY", success);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {

        SubscriptionSuccess success = (SubscriptionSuccess) getArguments().getSerializable("SUCCESS_KEY");
        return  new GuidanceStylist.Guidance(success.getTitle(),
                success.getDescription(),
                null,
                ContextCompat.getDrawable(getActivity(), R.drawable.logo_main));
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        SubscriptionSuccess success = (SubscriptionSuccess) getArguments().getSerializable("SUCCESS_KEY");
        // Only one action is added, with id 0, so every click reaches the finish below.
        addAction(actions, 0, success.getButtonText(), success.getSubTitle());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        super.onGuidedActionClicked(action);
        // Finishing the hosting activity ends the flow whichever action was clicked.
        getActivity().finish();
    }

    @Override
    public View onCreateBackgroundView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = (ImageView) inflater.inflate(R.layout.image_view_full_screen, container, false);
        // The image is dimmed to 80% opacity before the Glide load starts, so the loaded picture
        // also appears dimmed.
        imageView.setAlpha(0.8f);
        SubscriptionSuccess success = (SubscriptionSuccess) getArguments().getSerializable("SUCCESS_KEY");
        GlideApp.with(this).load(success.getSubscriptionImage()).into(imageView);
        return imageView;
    }
}
