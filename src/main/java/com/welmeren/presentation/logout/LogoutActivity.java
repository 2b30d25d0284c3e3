/*
 * A screen made of a single confirmation dialog. Yes asks the view model to log out and finishes
 * with RESULT_OK once its callback runs. No, or cancelling the dialog, finishes without setting a
 * result, so the caller sees RESULT_CANCELED.
 */
package com.welmeren.presentation.logout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.di.SSViewModelUtils;

/** Asks the phone's user to confirm, then logs out (and removes their downloads); OK once logged out. */
public class LogoutActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        // This uses request code 0, so the caller's onActivityResult must expect 0.
        activity.startActivityForResult(new Intent(activity, LogoutActivity.class), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogoutViewModel viewModel = SSViewModelUtils.getViewModel(LogoutViewModel.class,
                DaggerLogoutActivityComponent.builder().appComponent(SSApplication.getAppComponent(this)).build(), this);
        new AlertDialog.Builder(this)
                .setMessage(R.string.logout_question)
                .setPositiveButton(R.string.logout_yes, (dialog, which) -> viewModel.logout(() -> {
                    setResult(RESULT_OK);
                    finish();
                }))
                .setNegativeButton(R.string.logout_no, (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }
}
