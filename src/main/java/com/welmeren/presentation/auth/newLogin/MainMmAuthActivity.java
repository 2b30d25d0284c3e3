/*
 * Hosts the mm-auth flow. It reads the required entitlements from the launching intent and hands
 * them to MainMmAuthViewModel. It then swaps fragments or finishes according to each NextAuthStep
 * the view model publishes. The activity's own component is built in injectDependencies and later
 * used for the view-model lookup in onCreate. Back presses from the login or register screens
 * return to the flow-selection screen instead of leaving, and results with request code 44 are
 * forwarded to IAPUtils.
 */
package com.welmeren.presentation.auth.newLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.base.BaseFragmentActivity;
import com.welmeren.common.presentation.configuration.LoginConfiguration;
import com.welmeren.common.presentation.configuration.LoginType;
import com.welmeren.common.utils.IAPUtils;

import java.util.ArrayList;

public class MainMmAuthActivity extends BaseFragmentActivity implements DaggerUtils.HasComponent {

    /**
     * Null until injectDependencies runs; getComponent and getActivityComponent return it as is.
     */
    private MainMmAuthActivityComponent component;
    private MainMmAuthViewModel viewModel;
    /**
     * Starts empty so the view model still gets a non-null list when the intent carries no
     * entitlements.
     */
    private ArrayList<String> requiredEntitlements = new ArrayList<>();

    @Override
    public Object getComponent() {
        return getActivityComponent();
    }

    @Override
    public void injectDependencies() {
        // setAppComponent throws if the application supplies a null AppComponent.
        component = DaggerMainMmAuthActivityComponent.builder()
                .setAppComponent(SSApplication.getAppComponent((Context) this))
                .build();
        component.injectMainMmAuthActivity(this);
    }

    public MainMmAuthActivityComponent getActivityComponent() {
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_mmauth_activity);

        // The extra is read twice; a missing extra keeps the empty default instead of replacing it
        // with null.
        if (getIntent().getStringArrayListExtra("required_entitlements") != null) {
            requiredEntitlements = getIntent().getStringArrayListExtra("required_entitlements");
        }

        viewModel = SSViewModelUtils.getViewModel(MainMmAuthViewModel.class, DaggerUtils.getComponent(this,
                MainMmAuthActivityComponent.class), this);

        // Entitlements are passed before the observer below is registered.
        viewModel.onEntitlementsReceived(requiredEntitlements);

        viewModel.nextAuthStep.observe(this, new Observer<MainMmAuthViewModel.NextAuthStep>(){

            @Override
            public void onChanged(MainMmAuthViewModel.NextAuthStep nextAuthStep) {
                handleNextStep(nextAuthStep);
            }

            public void handleNextStep(MainMmAuthViewModel.NextAuthStep nextAuthStep) {
                // A null step makes this switch throw NullPointerException; any enum constant
                // without a case does nothing.
                switch (nextAuthStep) {
                    case ENTITLEMENT_ACQUIRED:
                       // No result Intent is attached; the caller sees only the result code.
                       setResult(Activity.RESULT_OK);
                       finish();
                       break;
                    case CANCEL:
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                        break;
                    case SELECT_FLOW:
                        // Replacements are never added to the back stack, so moving back between
                        // screens relies on onBackPressed below.
                        getSupportFragmentManager().beginTransaction().replace(com.welmeren.R.id.fragment_container, new MmAuthSelectFlowFragment(), null).commit();
                        break;
                    case SHOW_SUBSCRIBE:
                        getSupportFragmentManager().beginTransaction().replace(com.welmeren.R.id.fragment_container, new MmAuthSubscribeFragment(), null).commit();
                        break;
                    case SHOW_LOGIN:
                        Fragment fragmentToShow = null;
                        // The newer login screen needs both an MM_AUTH or MM_AUTH_V3 login type
                        // and account settings that support it; failing either falls back to the
                        // legacy screen.
                        if ((LoginConfiguration.LOGIN.getLoginType().equals(LoginType.MM_AUTH) || LoginConfiguration.LOGIN.getLoginType().equals(LoginType.MM_AUTH_V3))
                                && viewModel.getAccountDataSource().getAccountSettings().supportsMmAuthLogin()) {
                           fragmentToShow = new MmAuthLoginFragment();
                        }
                        else {
                            fragmentToShow = new MmAuthLoginLegacyFragment();
                        }
                        getSupportFragmentManager().beginTransaction().replace(com.welmeren.R.id.fragment_container, fragmentToShow, null).commit();
                        break;
                    case SHOW_REGISTER:
                        // Only the register screen is added with a tag.
                        getSupportFragmentManager().beginTransaction().replace(com.welmeren.R.id.fragment_container, new MmAuthRegisterFragment(), "tag").commit();
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code of the in-app purchase flow
        if (requestCode == 44) {
            IAPUtils.handleActivityResult(requestCode, resultCode, data);
        }

        // super runs for every request code, including 44, after the IAP handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(com.welmeren.R.id.fragment_container);
        // Subscribe and select-flow screens are not listed, so back from them, or from an empty
        // container, takes the default path.
        if (fragment instanceof MmAuthRegisterFragment || fragment instanceof MmAuthLoginFragment || fragment instanceof MmAuthLoginLegacyFragment) {
            getSupportFragmentManager().beginTransaction().replace(com.welmeren.R.id.fragment_container, new MmAuthSelectFlowFragment(), null).commit();
        } else {
            super.onBackPressed();
        }
    }
}
