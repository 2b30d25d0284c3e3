/*
 * Shows the device-code login screen. Each resume starts a device flow on the activity-scoped view
 * model, shows the verification URL and user code, and counts down the code lifetime; expiry
 * brings up a dialog whose OK stops and restarts the flow for a new code. Login results and errors
 * swap the code group for a result group, and Continue either finishes the activity for a
 * signed-out user or asks the view model for the next step. Pausing stops both the flow and the
 * timer.
 */
package com.welmeren.presentation.auth.newLogin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welmeren.R;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowModel;
import com.welmeren.common.utils.ResourceProvider;

import java.util.concurrent.TimeUnit;

public class MmAuthLoginFragment extends Fragment {

    @BindView(R.id.tv_mm_auth_login_title)
    TextView loginTitleTv;
    @BindView(R.id.tv_mm_auth_login_option_1)
    TextView loginOption1Tv;
    @BindView(R.id.tv_or)
    TextView loginOrTv;
    @BindView(R.id.tv_mm_auth_login_option_2)
    TextView loginOption2Tv;
    @BindView(R.id.tv_mm_auth_login_guide_1)
    TextView loginGuide1Tv;
    @BindView(R.id.tv_mm_auth_login_url)
    TextView loginUrlTv;
    @BindView(R.id.code_label)
    TextView loginCodeLabelTv;
    @BindView(R.id.login_code_value)
    TextView loginCodeTv;

    @BindView(R.id.login_code_group)
    View loginCodeGroup;
    @BindView(R.id.login_result_group)
    View loginResultGroup;
    @BindView(R.id.login_code_progress_bar)
    ProgressBar loginCodeProgressBar;
    @BindView(R.id.login_success_icon)
    ImageView loginResultImage;
    @BindView(R.id.login_result_message)
    TextView loginResultMessageTv;
    @BindView(R.id.login_continue_button)
    Button loginContinueButton;
    @BindView(R.id.code_expiration_label)
    TextView codeExpirationLabelTv;

    private Unbinder unbinder;
    private MainMmAuthViewModel viewModel;

    private ResourceProvider resourceProvider;

    /**
     * The label refreshes every 30 seconds, so minute precision is enough.
     */
    private static final long TICK_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(30);
    private CountDownTimer expiryTimer = null;

    /**
     * The unbinder is released in onDestroyView, after which the bound views must not be touched.
     */
    protected View bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.realstories.android.R.layout.mmauth_login_layout, container, false);

        return bindViews(root);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this fragment shares the same instance and its LiveData with
        // the activity and any other screen using it.
        viewModel = ViewModelProviders.of(getActivity()).get(MainMmAuthViewModel.class);
        resourceProvider = viewModel.getResourceProvider();
        loginTitleTv.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_title));
        loginOption1Tv.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_option_1));
        loginOrTv.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_or));
        loginOption2Tv.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_option_2));
        loginGuide1Tv.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_guide_1));
        loginCodeLabelTv.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_guide_2));
        loginContinueButton.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_continue_button));
        // Observers follow the view lifecycle and are removed when the view is destroyed.
        viewModel.deviceFlow.observe(getViewLifecycleOwner(), this::showDeviceCode);
        viewModel.getLoginResultLiveData().observe(getViewLifecycleOwner(), this::showLoginResult);
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::showLoginError);
    }

    /**
     * Paired with onPause, which stops the flow, so each return to this screen requests a fresh
     * code.
     */
    @Override
    public void onResume() {
        super.onResume();
        loginContinueButton.setOnClickListener(this::onContinueClicked);
        viewModel.startDeviceFlow();
    }

    /**
     * Null values are ignored; each new code restarts the countdown with its lifetime converted
     * from seconds.
     */
    private void showDeviceCode(DeviceFlowModel deviceFlowModel) {
        if (deviceFlowModel != null) {
            startExpiryTimer(TimeUnit.SECONDS.toMillis(deviceFlowModel.getExpiresIn()));

            loginCodeTv.setVisibility(View.VISIBLE);
            codeExpirationLabelTv.setVisibility(View.VISIBLE);
            loginCodeProgressBar.setVisibility(View.GONE);
            loginUrlTv.setText(deviceFlowModel.getVerificationUrl());
            loginCodeTv.setText(deviceFlowModel.getUserCode());
        }
    }

    /**
     * The result group is shown for every success. The error icon and message replace it only when
     * the user is still signed out. Focus is posted so that it runs after the visibility change is
     * processed.
     */
    private void showLoginResult(Boolean success) {
        loginCodeGroup.setVisibility(View.GONE);
        loginResultGroup.setVisibility(View.VISIBLE);
        loginContinueButton.post(this::requestContinueFocus);
        if (viewModel.isUserSignedOut()) {
            loginResultImage.setImageResource(com.realstories.android.R.drawable.ic_error_24dp);
            loginResultMessageTv.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_error_message));
        }
    }

    private void requestContinueFocus() {
        loginContinueButton.requestFocus();
    }

    /**
     * Fires for any error posted to the shared error data, not only device-flow ones.
     */
    private void showLoginError(Throwable throwable) {
        loginCodeGroup.setVisibility(View.GONE);
        loginResultGroup.setVisibility(View.VISIBLE);
        loginContinueButton.post(this::requestContinueFocusOnError);
        loginResultImage.setImageResource(com.realstories.android.R.drawable.ic_error_24dp);
        loginResultMessageTv.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_error_message));
    }

    private void requestContinueFocusOnError() {
        loginContinueButton.requestFocus();
    }

    /**
     * A signed-out user leaves the screen; otherwise the view model picks the step, on the main
     * thread as selectNextStep needs.
     */
    private void onContinueClicked(View view) {
        if (viewModel.isUserSignedOut()) {
            getActivity().finish();
        } else {
            viewModel.selectNextStep();
        }
    }

    /**
     * Stops polling and the countdown so no request or expiry dialog runs while the screen is not
     * visible.
     */
    @Override
    public void onPause() {
        viewModel.stopFlow();
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
        super.onPause();
    }

    /**
     * Cancels any earlier timer first so two countdowns never write the label or open the dialog.
     */
    void startExpiryTimer(long millisInFuture) {
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
        expiryTimer = new CountDownTimer(millisInFuture, TICK_INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole minutes are rounded down and one is added: 125000 ms left shows 3 minutes,
                // 59000 ms shows 1 minute.
                int remainingMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) + 1;
                String pluralizedMinutes = remainingMinutes + " " + (remainingMinutes == 1 ?
                        resourceProvider.getString(com.realstories.android.R.string.minute) :
                        resourceProvider.getString(com.realstories.android.R.string.minutes));
                String expiryLabel = String.format(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_expiry_label),
                        pluralizedMinutes);
                codeExpirationLabelTv.setText(expiryLabel);
            }

            @Override
            public void onFinish() {
                showExpiredDialog();
            }
        }.start();
    }

    /**
     * Not cancelable, so OK is the only way out and always requests a new code.
     */
    private void showExpiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_expired_label))
                .setCancelable(false)
                .setPositiveButton(com.realstories.android.R.string.dialog_ok_text, this::onExpiredDialogOk);
        builder.create().show();
    }

    /**
     * Brings back the spinner and stops the old polling before a new code is requested.
     */
    private void onExpiredDialogOk(DialogInterface dialogInterface, int which) {
        loginCodeTv.setVisibility(View.GONE);
        codeExpirationLabelTv.setVisibility(View.GONE);
        loginCodeProgressBar.setVisibility(View.VISIBLE);
        viewModel.stopFlow();
        viewModel.startDeviceFlow();
    }

    /**
     * Cancels again in case the fragment is destroyed without passing through onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
    }
}
