/*
 * The launcher screen reacts to four LiveData streams of its StartUpViewModel, each observed in
 * onCreate. A force-upgrade model or a migration file replaces the single step fragment, a
 * combined result hands over to MainActivity and closes this screen, and an error shows the
 * connection error screen. The migration step calls back into onLoginClicked or onSkipClicked: a
 * successful login switches that step to its success state, and skipping lets the view model carry
 * on.
 */
package com.welmeren.presentation.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.realstories.android.R;
import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.NewAuthViewModel;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.presentation.error.ErrorType;
import com.welmeren.presentation.error.SSErrorFragment;
import com.welmeren.presentation.main.MainActivity;

import java.util.Collections;

/**
 * The launcher: loads the start-up file, then shows the force-upgrade step, or the account
 * migration step (log in or skip), or opens the main screen; an API error shows the error screen.
 */
public class StartUpActivity extends FragmentActivity implements DaggerUtils.HasComponent<StartupActivityComponent>,
        MigrationGSFragment.OnMigrateBtnClickListener {

    private StartupActivityComponent component;
    private StartUpViewModel viewModel;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, StartUpActivity.class));
    }

    @Override
    public StartupActivityComponent getComponent() {
        return component;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component = DaggerStartupActivityComponent.create().setAppComponent(SSApplication.getAppComponent(this)).build();
        setContentView(R.layout.activity_startup);
        // The component has to exist at this point, because the view model is obtained with it.
        viewModel = SSViewModelUtils.getViewModel(StartUpViewModel.class, component, this);
        viewModel.getForceUpdateLiveData().observe(this, model -> show(ForceUpgradeGSFragment.newInstance(model)));
        viewModel.getMigrationLiveData().observe(this, file ->
                show(MigrationGSFragment.newInstance(file.getUserMigration(), file.getUserMigrationSuccess())));
        viewModel.getCombinedResultLiveData().observe(this, done -> {
            // This screen's own intent is handed to MainActivity.launch, and finish removes this
            // screen so that back does not return to it.
            MainActivity.launch(this, getIntent());
            finish();
        });
        // Every error shows the same offline message, whatever the throwable was.
        viewModel.getErrorLiveData().observe(this, error -> SSErrorFragment.show(this, ErrorType.ERROR_CONNECTION,
                getString(R.string.offline_message), getString(R.string.dismiss_error)));
        // The load runs only on a first creation, so recreating the screen does not start it over.
        if (savedInstanceState == null) {
            viewModel.loadStartUp();
        }
    }

    private void show(Fragment fragment) {
        // Because replace is used, the container holds at most one step, and that is the one
        // findFragmentById checks later.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /** Logs in to move the account; once logged in the step shows its success state. */
    @Override
    public void onLoginClicked() {
        AuthDialogMobile.show(getSupportFragmentManager(), Collections.singletonList("free"), NewAuthViewModel.AuthStep.LOGIN,
                (success, entitlements) -> {
                    // The container is checked again because the step may have changed while the
                    // dialog was open. A failed login leaves the step as it was.
                    Fragment step = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    if (success && step instanceof MigrationGSFragment) {
                        ((MigrationGSFragment) step).showSuccessState();
                    }
                });
    }

    @Override
    public void onSkipClicked() {
        viewModel.continueStartUp();
    }
}
