/*
 * Shows a leanback guided step with one progress row while an email and password sign-in runs,
 * then leaves the step according to the auth status the view model reports. newInstance packs the
 * credentials into the arguments, and onCreateGuidance reads them back. onActivityCreated gets the
 * LoginViewModel and observes its auth status and message live data. onStart schedules
 * performLogin one second later, and onStop cancels the pending post. The loginStarted flag stops
 * a restarted fragment from sending a second request once the first has fired.
 */
package com.welmeren.presentation.auth.load;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;

import com.realstories.android.R;
import com.welmeren.common.data.AuthStatusSS;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.presentation.auth.AuthGSComponent;
import com.welmeren.presentation.base.BaseGuidedStepSupportFragment;

import java.util.List;

public class LoadAuthGSFragment extends BaseGuidedStepSupportFragment {

    private ResourceProvider resourceProvider;
    private String email;
    private String password;
    private Handler loginHandler;
    private boolean loginStarted;

    LoginViewModel viewModel;

    /**
     * The "EMAIL" and "PASSWORD" keys must match the ones read in onCreateGuidance.
     */
    public static LoadAuthGSFragment newInstance(String email, String password) {
        Bundle args = new Bundle();
        args.putString("EMAIL", email);
        args.putString("PASSWORD", password);
        LoadAuthGSFragment fragment = new LoadAuthGSFragment();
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
        // getArguments is used without a null check, so this fragment has to be created through
        // newInstance.
        email = getArguments().getString("EMAIL");
        password = getArguments().getString("PASSWORD");
        String logining = getString(R.string.logining);
        GuidanceStylist.Guidance guidance = new GuidanceStylist.Guidance(logining, getString(R.string.just_second), getString(com.zendesk.sdk.R.string.app_name), null);
        return guidance;
    }

    @Override
    public GuidedActionsStylist onCreateActionsStylist() {
        // Each action row is inflated from the progress layout instead of the default item layout.
        return new GuidedActionsStylist() {
            @Override
            public int onProvideItemLayoutId() {
                return R.layout.step_progress_action_item;
            }
        };
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // Id 0 is the key onActivityCreated passes to findActionById and notifyActionChanged to
        // retitle this row.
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
        resourceProvider = viewModel.getResourceProvider();

        // Once the view exists, the row and guidance texts are set again through the view model's
        // ResourceProvider rather than the fragment's getString.
        findActionById(0).setTitle(resourceProvider.getString(R.string.processing_ellipses));
        notifyActionChanged(0);
        getGuidanceStylist().getTitleView().setText(resourceProvider.getString(R.string.logining));
        getGuidanceStylist().getDescriptionView().setText(resourceProvider.getString(R.string.just_second));

        // These observers are bound to the view lifecycle, so they stop receiving updates once the
        // view is destroyed.
        viewModel.getAuthStatus().observe(getViewLifecycleOwner(), this::handleAuthStatus);
        viewModel.getMessageLiveData().observe(getViewLifecycleOwner(), this::showToast);
    }

    /**
     * On success it shows a short toast and finishes with an OK result. A null status or a failure
     * pops this step, and only a non-null failure toasts its message. The activity check guards
     * the toasts only, not the navigation.
     */
    private void handleAuthStatus(AuthStatusSS authStatus) {
        FragmentActivity activity = getActivity();
        if (authStatus != null && authStatus.isSuccess()) {
            if (activity != null) {
                String message = resourceProvider.getString(R.string.login_success_message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
            this.finishWithResultOk();
        } else {
            popBackStack();
            if (authStatus != null && activity != null) {
                Toast.makeText(activity, authStatus.getMessage(viewModel.getResourceProvider()), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Login starts one second after onStart, unless it has already started.
        if (!loginStarted) {
            // A Handler built with no looper uses the current thread's looper, which is the main
            // thread in onStart.
            loginHandler = new Handler();
            loginHandler.postDelayed(this::performLogin, 1000);
        }
    }

    @Override
    public void onStop() {
        if (loginHandler != null) {
            // Passing null removes every pending callback, so a login that has not fired yet is
            // dropped here and scheduled again by the next onStart.
            loginHandler.removeCallbacksAndMessages(null);
        }
        super.onStop();
    }

    private void performLogin() {
        // The flag is set when the delayed runnable runs, not when it is posted, so a stop within
        // the first second still allows a reschedule.
        loginStarted = true;
        LoginViewModel viewModel = this.viewModel;
        // The MM path is taken only when the configured type is an MM auth type and no user is
        // logged in yet. Every other case goes to defaultLogin.
        if (viewModel.isMmAuth && !viewModel.getAuthRepository().isLoggedIn()) {
            // MM AUTH
            viewModel.login(email, password);
        } else {
            viewModel.defaultLogin(email, password);
        }
    }
}
