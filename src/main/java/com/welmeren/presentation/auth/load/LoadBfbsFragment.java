/*
 * Runs a BFBS login or registration behind a progress step, choosing between them by the
 * BfbsLoginStep given to newInstance. onCreateGuidance reads the credential and the step from the
 * arguments. onActivityCreated observes the view model's BFBS auth status. onStart posts the
 * matching request after one second unless requestSent is already true, and onStop removes any
 * post that is still pending. Each status update then finishes the flow, reopens the login step
 * with a message, or returns to the previous step with a toast.
 */
package com.welmeren.presentation.auth.load;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;

import com.realstories.android.R;
import com.welmeren.common.data.BfbsAuthStatus;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.presentation.auth.AuthGSComponent;
import com.welmeren.presentation.auth.login.LoginBfbsFragment;
import com.welmeren.presentation.auth.login.RegisterBfbsFragment;
import com.welmeren.presentation.base.BaseGuidedStepSupportFragment;

import java.util.List;

public class LoadBfbsFragment extends BaseGuidedStepSupportFragment {
    LoginViewModel viewModel;
    private String credential;
    private RegisterBfbsFragment.BfbsLoginStep loginStep;
    /**
     * Created when the fragment is constructed, so it uses the looper of the constructing thread.
     */
    private final Handler handler = new Handler();
    private boolean requestSent;

    public static LoadBfbsFragment newInstance(String credential, RegisterBfbsFragment.BfbsLoginStep loginStep) {
        Bundle args = new Bundle();
        args.putString("CREDENTIAL", credential);
        // The "login_step" key must match the one read in onCreateGuidance.
        args.putSerializable("login_step", loginStep);
        LoadBfbsFragment fragment = new LoadBfbsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int onProvideTheme() {
        // Override the theme to exclude the selector
        return R.style.AppTheme_Whitelabel_Leanback_GuidedStep_NoSelector;
    }

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        credential = getArguments().getString("CREDENTIAL");
        // onStart switches on this value, so a missing step argument leaves it null, and that
        // switch then throws.
        loginStep = (RegisterBfbsFragment.BfbsLoginStep) getArguments().getSerializable("login_step");
        String logining = getString(R.string.logining);
        GuidanceStylist.Guidance guidance = new GuidanceStylist.Guidance(logining, getString(R.string.just_second), getString(com.zendesk.sdk.R.string.app_name), null);
        return guidance;
    }

    @Override
    public GuidedActionsStylist onCreateActionsStylist() {
        return new GuidedActionsStylist() {
            @Override
            public int onProvideItemLayoutId() {
                return R.layout.step_progress_action_item;
            }
        };
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        GuidedAction progressAction = new GuidedAction.Builder(getActivity())
                .id(0L)
                .title(R.string.processing_ellipses)
                .hasNext(true).build();
        actions.add(progressAction);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SSActivityComponent component = DaggerUtils.getComponent(getActivity(), AuthGSComponent.class);
        viewModel = SSViewModelUtils.getViewModel(LoginViewModel.class, component, this);
        // This observer uses the fragment itself as its lifecycle owner, not the view lifecycle.
        viewModel.getBfbsAuthStatus().observe(this, this::handleAuthStatus);
    }

    private void handleAuthStatus(BfbsAuthStatus authStatus) {
        if (authStatus == null) {
            return;
        }
        // A null status is ignored above. Only the four listed cases do anything.
        switch (authStatus) {
            case LOGIN_SUCCESS:
                Toast.makeText(getContext(), R.string.login_success_message, Toast.LENGTH_SHORT).show();
                this.finishWithResultOk();
                break;
            case REGISTER_SUCCESS:
                // After a registration the loading step is popped and a login step is added that
                // shows the status message, so the user signs in next.
                this.popBackStack();
                GuidedStepSupportFragment.add(getFragmentManager(), LoginBfbsFragment.withDisplayMessage(authStatus.getMessage()));
                break;
            case LOGIN_ERROR:
            // Both error cases toast the status message and then return to the previous step.
            case REGISTER_ERROR:
                Toast.makeText(getContext(), authStatus.getMessage(), Toast.LENGTH_SHORT).show();
                this.popBackStack();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (requestSent) {
            return;
        }
        // Only LOGIN and REGISTER schedule a request. Any other step value posts nothing and
        // leaves requestSent false.
        switch (loginStep) {
            case LOGIN:
                handler.postDelayed(this::performLoginWithCredential, 1000);
                break;
            case REGISTER:
                handler.postDelayed(this::performRegister, 1000);
                break;
        }
    }

    @Override
    public void onStop() {
        // Removes every pending post, so a request that has not fired yet is scheduled again on
        // the next onStart.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    private void performLoginWithCredential() {
        // Set when the request actually goes out, which blocks a second request after a restart.
        requestSent = true;
        viewModel.loginBfbs(credential);
    }

    private void performRegister() {
        requestSent = true;
        viewModel.registerBfbs(credential);
    }
}
