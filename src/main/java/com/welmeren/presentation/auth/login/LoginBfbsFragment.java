/*
 * Password-only login step with a masked password field, an optional reset-password entry and a
 * login button. Login pushes LoadBfbsFragment with the typed password. Reset asks LoginViewModel
 * to reset the password, and the response comes back through LiveData that is observed only
 * between onResume and onPause and shown in a dialog. The view model is assigned in
 * onActivityCreated, so the lifecycle and click handlers that use it depend on that call having
 * run. The display-message argument fills the guidance description and, when it is non-empty,
 * hides the reset action.
 */
package com.welmeren.presentation.auth.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;
import androidx.lifecycle.Observer;

import com.realstories.android.R;
import com.welmeren.common.data.models.api.models.bfbs.BfbsResetPasswordResponse;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.presentation.auth.AuthGSComponent;
import com.welmeren.presentation.auth.load.LoadBfbsFragment;
import com.welmeren.presentation.auth.load.LoginViewModel;

import java.util.List;

public class LoginBfbsFragment extends GuidedStepSupportFragment {
    /**
     * ACTION_LOGIN reuses the framework OK id, because the button built with
     * clickAction(ACTION_LOGIN) carries that id and the click handler matches on it.
     */
    private static final long ACTION_PASSWORD = 1;
    private static final long ACTION_LOGIN = GuidedAction.ACTION_ID_OK;
    private static final long ACTION_PASSWORD_RESET = 2;

    /**
     * onCreateGuidance and onCreateActions call getArguments() without a null check, so instances
     * must come from this factory, or those calls throw.
     */
    public static LoginBfbsFragment withDisplayMessage(String loginMessage) {
        final LoginBfbsFragment fragment = new LoginBfbsFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_DISPLAY_MESSAGE, loginMessage);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_DISPLAY_MESSAGE = "display_message";

    /**
     * Assigned in onActivityCreated; it supplies the reset LiveData, the reset call and the
     * resource strings.
     */
    LoginViewModel viewModel;

    /**
     * Attached in onResume and removed in onPause, so reset results that arrive while paused are
     * only handled once the step resumes.
     */
    private Observer<BfbsResetPasswordResponse> resetObserver = new Observer<BfbsResetPasswordResponse>() {
        @Override
        public void onChanged(BfbsResetPasswordResponse resetPasswordResponse) {
            showResetResult(resetPasswordResponse);
        }

        private void dismissDialog(Dialog dialog, View view) {
            dialog.dismiss();
        }

        // Puts back the login title that requestPasswordReset replaced with the processing text.
        // It picks the success or error strings, and on failure a non-empty server reason replaces
        // the default error message. For example, success false with an empty reason shows the
        // default error title and message.
        public void showResetResult(BfbsResetPasswordResponse resetPasswordResponse) {
            getGuidanceStylist().getTitleView().setText(R.string.login);

            // Null is ignored here; it is the value posted below to clear a result that has
            // already been shown.
            if (resetPasswordResponse != null) {
                String title;
                String message;
                if (resetPasswordResponse.getSuccess()) {
                    title = viewModel.getResourceProvider().getString(R.string.bfbs_reset_password_success_title);
                    message = viewModel.getResourceProvider().getString(R.string.bfbs_reset_password_success_message);
                } else {
                    title = viewModel.getResourceProvider().getString(R.string.bfbs_reset_password_error_title);
                    message = viewModel.getResourceProvider().getString(R.string.bfbs_reset_password_error_message);
                    if (!TextUtils.isEmpty(resetPasswordResponse.getReason())) {
                        message = resetPasswordResponse.getReason();
                    }
                }

                // show() runs before findViewById so that the dialog's custom layout is already
                // inflated and its views can be found.
                Dialog dialog = new AlertDialog.Builder(getContext(), R.style.ShowMoreDialog)
                        .setView(R.layout.bfbs_password_reset_dialog).show();

                AppCompatTextView titleText = dialog.findViewById(com.welmeren.R.id.startup_dialog_error_title);
                titleText.setText(title);

                AppCompatTextView messageText = dialog.findViewById(com.welmeren.R.id.startup_dialog_error_message);
                messageText.setText(message);

                Button dismissButton = dialog.findViewById(com.welmeren.R.id.reset_password_dismiss_button);
                dismissButton.setText(viewModel.getResourceProvider().getString(R.string.dialog_ok_text));
                dismissButton.setOnClickListener(view -> {
                    dismissDialog(dialog, view);
                });

                // Clears the stored response so that observing again on the next onResume does not
                // reopen the same dialog.
                viewModel.getResetPasswordResponse().postValue(null);
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = SSViewModelUtils.getViewModel(LoginViewModel.class,
                DaggerUtils.getComponent(getActivity(), AuthGSComponent.class), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the fragment as lifecycle owner; removeObserver in onPause detaches it early.
        viewModel.getResetPasswordResponse().observe(this, resetObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.getResetPasswordResponse().removeObserver(resetObserver);
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.login);
        String description = getArguments().getString(ARG_DISPLAY_MESSAGE);
        Drawable icon = ContextCompat.getDrawable(getActivity(), R.drawable.logo_main);
        return new GuidanceStylist.Guidance(title, description, null, icon);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // The password is typed into the editable description with a password input type. The edit
        // description starts empty, so logging in without typing submits "".
        final GuidedAction password = new GuidedAction.Builder(getActivity())
                .id(ACTION_PASSWORD)
                .title(R.string.enter_password)
                .description(R.string.click_for_input)
                .editDescription("")
                .descriptionEditInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .editable(true)
                .descriptionEditable(true)
                .build();
        actions.add(password);

        String loginMessage = getArguments().getString(ARG_DISPLAY_MESSAGE);
        // The reset entry is offered only when no display message was passed, for example when the
        // factory got null or "".
        if (TextUtils.isEmpty(loginMessage)) {
            final GuidedAction resetAction = new GuidedAction.Builder(getContext())
                    .hasNext(false)
                    .title(R.string.reset_password)
                    .id(ACTION_PASSWORD_RESET)
                    .build();

            actions.add(resetAction);
        }
    }

    @Override
    public void onCreateButtonActions(List<GuidedAction> subActions, Bundle savedInstanceState) {
        // clickAction gives the button the standard OK id and its default label.
        final GuidedAction login = new GuidedAction.Builder(getActivity())
                .clickAction(ACTION_LOGIN)
                .build();
        subActions.add(login);
    }

    @Override
    public long onGuidedActionEditedAndProceed(GuidedAction action) {
        // Replace the password action's text with the masked placeholder and stay on this step
        findActionById(ACTION_PASSWORD).setTitle(getString(R.string.asterisk_hide_pass));
        // The row is redrawn only after notifyActionChanged, so the masked title stays invisible
        // without it.
        notifyActionChanged(findActionPositionById(ACTION_PASSWORD));
        return GuidedAction.ACTION_ID_CURRENT;
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        if (action.getId() == ACTION_LOGIN) {
            // The password is read from the edit description, not the title, because the title now
            // holds the asterisk placeholder.
            final String password = findActionById(ACTION_PASSWORD).getEditDescription().toString();
            submitPassword(password);
        }

        // The ids differ, so at most one of the two branches runs for each click.
        if (action.getId() == ACTION_PASSWORD_RESET) {
            requestPasswordReset();
        }
    }

    @Override
    public GuidanceStylist onCreateGuidanceStylist() {
        // Guidance uses the app's own layout in place of the default one.
        return new GuidanceStylist() {
            @Override
            public int onProvideLayoutId() {
                return R.layout.guidance_step_fragment;
            }
        };
    }

    @Override
    public GuidedActionsStylist onCreateActionsStylist() {
        // List actions and button actions below share the same item layout.
        return new GuidedActionsStylist() {
            @Override
            public int onProvideItemLayoutId() {
                return R.layout.guided_action_item;
            }
        };
    }

    @Override
    public GuidedActionsStylist onCreateButtonActionsStylist() {
        return new GuidedActionsStylist() {
            @Override
            public int onProvideItemLayoutId() {
                return R.layout.guided_action_item;
            }
        };
    }

    void submitPassword(String password) {
        showProcessing();
        // The load step gets the password and the LOGIN step, and it is added on top of this one.
        add(getFragmentManager(), LoadBfbsFragment.newInstance(password, RegisterBfbsFragment.BfbsLoginStep.LOGIN));
    }

    void requestPasswordReset() {
        // This title stays until showResetResult sets it back to the login title when the response
        // arrives.
        getGuidanceStylist().getTitleView().setText(viewModel.getResourceProvider().getString(R.string.bfbs_reset_password_processing));
        viewModel.resetPassword();
    }

    private void showProcessing() {
        getGuidanceStylist().getTitleView().setText("We are Processing...");
    }
}
