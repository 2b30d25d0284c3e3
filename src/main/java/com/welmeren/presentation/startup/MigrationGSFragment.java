/*
 * Presents a migration prompt with two actions, login (id 1) and skip/continue (id 0), and
 * forwards clicks to the hosting activity through OnMigrateBtnClickListener. newInstance stores
 * both the prompt model and the success model as serializable arguments, and they are read back
 * when needed. After a successful migration a caller invokes showSuccessState. It drops the login
 * action and rewrites the title, the description and the remaining button from the success model,
 * and clicks on id 0 still reach onSkipClicked.
 */
package com.welmeren.presentation.startup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.realstories.android.R;
import com.welmeren.common.data.models.api.models.UserMigration;
import com.welmeren.common.data.models.api.models.UserMigrationSuccess;
import com.welmeren.presentation.base.BaseGuidedStepSupportFragment;

import java.util.List;

public class MigrationGSFragment extends BaseGuidedStepSupportFragment {

    private OnMigrateBtnClickListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement OnMigrateBtnClickListener, or this cast throws
        // ClassCastException when the fragment attaches.
        listener = (OnMigrateBtnClickListener) context;
    }

    public static MigrationGSFragment newInstance(UserMigration migration, UserMigrationSuccess migrationSuccess) {
        Bundle args = new Bundle();
        args.putSerializable("MIGRATION_KEY", migration);
        args.putSerializable("MIGRATION_SUCCESS_KEY", migrationSuccess);
        MigrationGSFragment fragment = new MigrationGSFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        UserMigration model = (UserMigration) getArguments().getSerializable("MIGRATION_KEY");
        return new GuidanceStylist.Guidance(
                model.getTitle(), model.getMigrationDescription(), null, ContextCompat.getDrawable(getActivity(), R.drawable.logo_main));

    }

    @Override
    public View onCreateBackgroundView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return new ImageView(getContext());
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {

        UserMigration model = (UserMigration) getArguments().getSerializable("MIGRATION_KEY");
        // Login is added first, so it sits above the skip action. Click handling and
        // showSuccessState use the ids, not the list positions.
        addAction(actions, 1L, model.getMigrationLoginButtonText(), model.getMigrationLoginButtonTextDescription());

        addAction(actions, 0L, model.getMigrationButtonText(), model.getMigrationButtonTextDescription());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // The only ids in use are 0 and 1, so the narrowing cast loses nothing. Any other id falls
        // through the switch and is ignored.
        int selectedPosition = (int) action.getId();
        switch (selectedPosition) {
            case 0:
                listener.onSkipClicked();
                break;
            case 1:
                listener.onLoginClicked();
                break;
        }
    }

    /**
     * Needs the fragment's view to exist, because the title and description views are taken from
     * the guidance stylist. It works on the live action list rather than a copy.
     */
    public void showSuccessState() {

        GuidedAction skipLoginBtn = null;
        GuidedAction continueBtn = null;
        List<GuidedAction> actions = getActions();
        for (GuidedAction action : actions) {
            if (action.getId() == 1L) {
                skipLoginBtn = action;
            } else if (action.getId() == 0L) {
                continueBtn = action;
            }
        }

        // Only the id 1 action is removed. That leaves the continue action as the first entry, at
        // index 0.
        if (skipLoginBtn != null) {
            actions.remove(skipLoginBtn);
        }

        //redraw list
        setActions(actions);

        // The success model is read only here, so the same arguments bundle serves both the prompt
        // state and the success state.
        UserMigrationSuccess model = (UserMigrationSuccess) getArguments()
                .getSerializable("MIGRATION_SUCCESS_KEY");
        getGuidanceStylist().getTitleView().setText(model.getTitle());
        getGuidanceStylist().getDescriptionView().setText(model.getDescription());

        if (continueBtn != null) {
            continueBtn.setTitle(model.getButtonText());
            continueBtn.setDescription(model.getSubTitle());
            // Index 0 holds here because removing the login action moved continue to the front.
            // Notifying it redraws the new title and description.
            notifyActionChanged(0);
        }
    }


    public interface OnMigrateBtnClickListener {
        void onLoginClicked();

        void onSkipClicked();
    }
}
