/*
 * Shows a guided-step screen whose title, description and logo come from a ForceUpdateUiModel,
 * with one button that opens the app store. The model goes in through the fragment arguments under
 * "MODEL". newInstance stores it there, and onCreate reads it back before the superclass builds
 * the screen, so onCreateGuidance and onCreateActions can use it. A click on the button's id hands
 * off to Utils.openAppStore.
 */
package com.welmeren.presentation.startup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.realstories.android.R;
import com.welmeren.common.presentation.models.ForceUpdateUiModel;
import com.welmeren.common.utils.Utils;
import com.welmeren.presentation.base.BaseGuidedStepSupportFragment;

import java.util.List;

public class ForceUpgradeGSFragment extends BaseGuidedStepSupportFragment {

    private ForceUpdateUiModel model;


    public static ForceUpgradeGSFragment newInstance(ForceUpdateUiModel model) {

        Bundle args = new Bundle();
        args.putSerializable("MODEL", model);
        ForceUpgradeGSFragment temp = new ForceUpgradeGSFragment();
        temp.setArguments(args);

        return temp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The model is read before super.onCreate because the leanback guided-step onCreate builds
        // the action list by calling onCreateActions. Reading it afterwards would leave model null
        // while the actions are built.
        model = (ForceUpdateUiModel) getArguments().getSerializable("MODEL");
        super.onCreate(savedInstanceState);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        return new GuidanceStylist.Guidance(
                model.getTitle(), model.getDescription(), null, ContextCompat.getDrawable(getActivity(), R.drawable.logo_main));
    }

    @Override
    public View onCreateBackgroundView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // An empty ImageView replaces the default background view, so nothing is drawn behind the
        // guidance.
        return new ImageView(getContext());
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        addAction(actions, 0L,model.getButtonText(), null);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Id 0 is the id given to the button in onCreateActions, so a click on that button opens
        // the store.
        if (action.getId() == 0L) {
            Utils.openAppStore(getContext());
        }
    }
}
