/*
 * Shows a device-code sign-in screen. It asks the view model to start the device flow, shows the
 * verification URL and user code that come back, and counts down until that code expires. Four
 * LiveData observers drive the screen and switch it from the code group to the result group on a
 * user, a login result or an error. If the countdown ends without being stopped, polling is
 * cancelled and a dialog offers a fresh code. Continue returns RESULT_OK to the caller, and a
 * RESULT_OK from another screen closes this one while the user is signed in.
 */
package com.welmeren.presentation.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.welmeren.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.models.MmUser;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowModel;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.base.BaseFragmentActivity;
import com.welmeren.common.utils.ResourceProvider;

import java.util.concurrent.TimeUnit;

public class MmAuthLoginActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_mm_auth_login_title)
    TextView loginTitleTv;

    @BindView(R.id.tv_mm_auth_login_option_1)
    TextView loginOption1Tv;

    @BindView(R.id.tv_mm_auth_login_url)
    TextView loginUrlTv;

    @BindView(R.id.tv_or)
    TextView loginOrTv;

    @BindView(R.id.tv_mm_auth_login_option_2)
    TextView loginOption2Tv;

    @BindView(R.id.tv_mm_auth_login_guide_1)
    TextView loginGuide1Tv;

    @BindView(R.id.code_label)
    TextView loginCodeLabelTv;

    @BindView(R.id.login_code_value)
    TextView loginCodeTv;

    @BindView(R.id.login_code_progress_bar)
    ProgressBar loginCodeProgressBar;

    @BindView(R.id.code_expiration_label)
    TextView codeExpirationLabelTv;

    @BindView(R.id.login_code_group)
    View loginCodeGroup;

    @BindView(R.id.login_result_group)
    View loginResultGroup;

    @BindView(R.id.login_result_message)
    TextView loginResultMessageTv;

    @BindView(R.id.login_success_icon)
    ImageView loginResultImage;

    @BindView(R.id.login_continue_button)
    Button loginContinueButton;

    @BindView(R.id.sign_up)
    AppCompatButton signUpButton;

    /**
     * Taken from the view model in onCreate; every label, the countdown text and the dialog
     * message are read through it.
     */
    private ResourceProvider resourceProvider;

    private MmAuthLoginComponent component;

    private MmAuthViewModel viewModel;

    /**
     * Set by stopExpiryCountdown so that a timer which still reaches onFinish does not open the
     * expired dialog.
     */
    private boolean timerStopped;

    /**
     * Holds the one running countdown; it is replaced for each new code and cancelled on stop and
     * in onDestroy.
     */
    private CountDownTimer expiryTimer = null;

    /**
     * Gap between countdown ticks, so the expiry label refreshes every 30 seconds.
     */
    private static final long countdownTickMs = TimeUnit.SECONDS.toMillis(30);

    @Override
    public void injectDependencies() {
        // onCreate reads viewModel right after super.onCreate, so it must be set here first; the
        // component is built on the application's app component.
        component = DaggerMmAuthLoginComponent.builder()
                .appComponent(SSApplication.getAppComponent((Context) this))
                .build();
        viewModel = SSViewModelUtils.getViewModel(MmAuthViewModel.class, component, this);
    }

    /**
     * Both overloads launch this screen with the same request code, from a fragment or an
     * activity, so the caller receives the result set in onContinueClicked.
     */
    public static void startForResult(Fragment fragment){
        Intent intent = new Intent(fragment.getContext(), MmAuthLoginActivity.class);
        fragment.startActivityForResult(intent, 34452);

    }
    public static void startForResult(Activity activity){
        Intent intent = new Intent(activity, MmAuthLoginActivity.class);
        activity.startActivityForResult(intent, 34452);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound view fields are used on the next lines, so the layout must be set before them.
        setContentLayout(com.realstories.android.R.layout.activity_mm_auth_login);

        resourceProvider = viewModel.getResourceProvider();
        loginTitleTv.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_title));
        loginOption1Tv.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_option_1));
        loginOrTv.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_or));
        loginOption2Tv.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_option_2));
        loginGuide1Tv.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_guide_1));
        loginCodeLabelTv.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_guide_2));
        loginContinueButton.setText(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_continue_button));
        signUpButton.setText(resourceProvider.getString(com.realstories.android.R.string.register));

        // Observers are registered before startDeviceFlow at the end, so the first code and any
        // early result reach the screen.
        viewModel.deviceFlowLiveData.observe(this, this::showDeviceCode);
        viewModel.userLiveData.observe(this, this::showUserSuccess);
        viewModel.getLoginResultLiveData().observe(this, new Observer() {

            @Override
            public void onChanged(Object object) {
                showLoginResult((Boolean) object);
            }

            // Stops the countdown and swaps the code group for the result group. The error icon
            // and message are set only when the view model reports the user signed out; otherwise
            // the result group keeps what it already shows.
            public void showLoginResult(Boolean isSuccess) {
                stopExpiryCountdown();
                loginCodeGroup.setVisibility(View.GONE);
                loginResultGroup.setVisibility(View.VISIBLE);
                // post runs requestFocus as a later message on the queue, after this visibility
                // change has been applied.
                loginContinueButton.post(this::focusContinueButton);
                if (!viewModel.isUserSignedOut()) {
                    return;
                }
                loginResultImage.setImageResource(com.realstories.android.R.drawable.ic_error_24dp);
                loginResultMessageTv.setText(resourceProvider
                        .getString(com.realstories.android.R.string.mm_auth_login_error_message));
            }

            private void focusContinueButton() {
                loginContinueButton.requestFocus();
            }
        });
        viewModel.getErrorLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object object) {
                showLoginError((Throwable) object);
            }

            // Unlike a login result, an error always sets the error icon and message, and it also
            // hides the progress bar, which can still be showing after a code refresh from the
            // expired dialog.
            public void showLoginError(Throwable err) {
                stopExpiryCountdown();
                loginCodeGroup.setVisibility(View.GONE);
                loginResultGroup.setVisibility(View.VISIBLE);
                loginContinueButton.post(this::focusContinueButton);
                loginResultImage.setImageResource(com.realstories.android.R.drawable.ic_error_24dp);
                loginResultMessageTv.setText(resourceProvider
                        .getString(com.realstories.android.R.string.mm_auth_login_error_message));
                loginCodeProgressBar.setVisibility(View.GONE);
            }

            private void focusContinueButton() {
                loginContinueButton.requestFocus();
            }
        });
        loginContinueButton.setOnClickListener(this::onContinueClicked);
        signUpButton.setOnClickListener(this::onSignUpClicked);

        viewModel.startDeviceFlow();
    }

    private void showDeviceCode(DeviceFlowModel model) {
        if (model != null) {
            // expiresIn is in seconds, so 600 becomes 600000 ms. Starting a new countdown cancels
            // any earlier one.
            startExpiryCountdown(TimeUnit.SECONDS.toMillis(model.getExpiresIn()));
            loginCodeTv.setVisibility(View.VISIBLE);
            codeExpirationLabelTv.setVisibility(View.VISIBLE);
            loginCodeProgressBar.setVisibility(View.GONE);
            loginUrlTv.setText(model.getVerificationUrl());
            loginCodeTv.setText(model.getUserCode());
        }
    }

    /**
     * A null user leaves the screen unchanged; otherwise only the groups are swapped, and the
     * result message and icon are not touched here.
     */
    private void showUserSuccess(MmUser user) {
        if (user != null) {
            loginCodeGroup.setVisibility(View.GONE);
            loginResultGroup.setVisibility(View.VISIBLE);
        }

    }

    private void onContinueClicked(View view) {
        setResult(RESULT_OK);
        finish();
    }

    private void onSignUpClicked(View view) {
        AuthGSActivity.startSignUp(this);
    }

    void startExpiryCountdown(long countdownMillis) {
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
        expiryTimer = new CountDownTimer(countdownMillis, countdownTickMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                // toMinutes truncates, so adding 1 rounds up: 90000 ms gives 1 + 1 = 2 minutes,
                // and 59000 ms gives 0 + 1 = 1, which picks the singular word.
                int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) + 1;
                String minValue = minutes + " " + ((minutes == 1)
                        ? resourceProvider.getString(com.realstories.android.R.string.minute)
                        : resourceProvider.getString(com.realstories.android.R.string.minutes));
                String content = String.format(resourceProvider
                        .getString(com.realstories.android.R.string.mm_auth_login_expiry_label), minValue);
                codeExpirationLabelTv.setText(content);
            }

            @Override
            public void onFinish() {
                // Skipped once stopExpiryCountdown has run, because the code has already led to a
                // result or an error.
                if (!timerStopped) {
                    showExpiredDialog();
                }
            }
        }.start();
    }

    void stopExpiryCountdown() {
        timerStopped = true;
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
    }

    private void showExpiredDialog() {
        // Polling stops first so the expired code is no longer checked while the dialog is open;
        // the dialog cannot be cancelled, so confirming is the only way on.
        viewModel.cancelPolling();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(resourceProvider.getString(com.realstories.android.R.string.mm_auth_login_expired_label))
                .setCancelable(false)
                .setPositiveButton(com.realstories.android.R.string.dialog_ok_text, this::onExpiredDialogConfirmed);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Hides the old code and its expiry label and shows the progress bar until showDeviceCode
     * receives the new code from startDeviceFlow.
     */
    private void onExpiredDialogConfirmed(DialogInterface dialog, int id) {
        loginCodeTv.setVisibility(View.GONE);
        codeExpirationLabelTv.setVisibility(View.GONE);
        loginCodeProgressBar.setVisibility(View.VISIBLE);
        viewModel.startDeviceFlow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls once the screen is gone.
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies to any returning request, such as the sign-up screen: on RESULT_OK with the user
        // signed in, this screen closes without setting a result of its own.
        if (resultCode == RESULT_OK
                && !viewModel.isUserSignedOut()) {
            finish();
        }
    }
}
