/*
 * Hosts every sign-in, sign-up, logout and subscription screen in one activity. The static start
 * and launch helpers put an AuthGSRoot into ROOT_EXTRA, plus MESSAGE_EXTRA in some cases, and
 * onCreate uses it to pick the root fragment. injectDependencies builds the AuthGSComponent and
 * the SubscriptionsViewModel, and it must run before onCreate reaches the observers, or
 * subscriptionsViewModel is still null. That view model links the rest: its result ends the
 * activity with RESULT_OK, its error shows a toast, and its purchase-in-progress value is cleared
 * by onActivityResult and blocks back presses while true.
 */
package com.welmeren.presentation.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.GuidedStepSupportFragment;

import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.base.BaseFragmentActivity;
import com.welmeren.common.presentation.logout.BaseLogoutViewModel;
import com.welmeren.common.utils.IAPUtils;
import com.welmeren.presentation.auth.login.LoginAuth0GSFragment;
import com.welmeren.presentation.auth.login.LoginBfbsFragment;
import com.welmeren.presentation.auth.login.LoginGSFragment;
import com.welmeren.presentation.auth.login.RegisterBfbsFragment;
import com.welmeren.presentation.auth.logout.LogoutGSFragment;
import com.welmeren.presentation.auth.signup.SignupGSFragment;
import com.welmeren.presentation.auth.subscription.NewSubscriptionsFragmentTv;
import com.welmeren.presentation.auth.subscription.SubscriptionsGSFragment;
import com.welmeren.presentation.auth.subscription.SubscriptionsViewModel;

public class AuthGSActivity extends BaseFragmentActivity implements DaggerUtils
        .HasComponent, BaseLogoutViewModel.LogoutListener  {

    /**
     * Shared by the observers in onCreate, onActivityResult and onBackPressed; injectDependencies
     * sets it.
     */
    private SubscriptionsViewModel subscriptionsViewModel;
    private AuthGSComponent component;

    /**
     * Returns null if called before injectDependencies has built the component.
     */
    public Object provideComponent() {
        return getComponent();
    }

    @Override
    public void injectDependencies() {
        // The component must exist first, because the view model is obtained through it on the
        // next line.
        component = DaggerAuthGSComponent.builder().appComponent(SSApplication.getAppComponent((Context) this)).build();
        subscriptionsViewModel = SSViewModelUtils.getViewModel(SubscriptionsViewModel.class, component, this);
    }

    /**
     * Used by launchFragment, launchActivity and startSignUp(Activity). startLoginAuth0(Activity)
     * uses 428 and launchWithMessage uses 632 instead, so callers must match those codes in their
     * result handling.
     */
    public static final int REQUEST_AUTH_DIALOG = 0x338;

    /**
     * Holds a serializable AuthGSRoot that onCreate casts back to pick the screen.
     */
    public static final String ROOT_EXTRA = "GS_ROOT";

    /**
     * Read only for the BFBS_LOGIN and BFBS_REGISTER roots; for any other root it is ignored.
     */
    public static final String MESSAGE_EXTRA = "display_message";

    public enum AuthGSRoot {
        LOGIN,
        LOGIN_AUTH0,
        SIGN_UP,
        LOGOUT,
        SUBSCRIBE,
        BFBS_LOGIN,
        BFBS_REGISTER
    }

    /**
     * The result is delivered to the fragment's own onActivityResult, not to its host activity's.
     */
    private static void launchFragment(Fragment fragment, AuthGSRoot root) {
        Intent i = new Intent(fragment.getContext(), AuthGSActivity.class);
        i.putExtra(ROOT_EXTRA, root);
        fragment.startActivityForResult(i, REQUEST_AUTH_DIALOG);
    }

    private static void launchActivity(Activity activity, AuthGSRoot root) {
        Intent i = new Intent(activity, AuthGSActivity.class);
        i.putExtra(ROOT_EXTRA, root);
        activity.startActivityForResult(i, REQUEST_AUTH_DIALOG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every launcher sets ROOT_EXTRA. Without it the cast value is null, and switching on a
        // null enum throws NullPointerException.
        switch ((AuthGSRoot) getIntent().getSerializableExtra(ROOT_EXTRA)) {
            case SIGN_UP:
                GuidedStepSupportFragment.addAsRoot(this, SignupGSFragment.create(),
                        android.R.id.content);
                break;
            case LOGIN:
                GuidedStepSupportFragment.addAsRoot(this, LoginGSFragment.getComponent(),
                        android.R.id.content);
                break;
            case LOGIN_AUTH0:
                GuidedStepSupportFragment.addAsRoot(this, LoginAuth0GSFragment.getComponent(),
                        android.R.id.content);
                break;
            case LOGOUT:
                GuidedStepSupportFragment.addAsRoot(this, LogoutGSFragment.newInstance(),
                        android.R.id.content);
                break;
            case SUBSCRIBE:
                // A resource flag picks the screen. The new screen is placed with a plain replace
                // under a fixed tag instead of addAsRoot.
                if (getResources().getBoolean(R.bool.use_new_subscription_screen)) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(android.R.id.content, NewSubscriptionsFragmentTv.newInstance(),
                                    "leanBackGuidedStepSupportFragment").commit();
                } else {
                    GuidedStepSupportFragment.addAsRoot(this, SubscriptionsGSFragment.newInstance(),
                            android.R.id.content);
                }

                break;
            case BFBS_LOGIN:
                // startInNewTask sets no MESSAGE_EXTRA, so in that case the fragment receives a
                // null message.
                GuidedStepSupportFragment.addAsRoot(this, LoginBfbsFragment.withDisplayMessage(getIntent()
                                .getStringExtra(MESSAGE_EXTRA)), android.R.id.content);
                break;
            case BFBS_REGISTER:
                GuidedStepSupportFragment.addAsRoot(this, RegisterBfbsFragment.create(
                        getIntent().getStringExtra(MESSAGE_EXTRA)), android.R.id.content);
                break;
        }

        // Both observers are bound to this activity's lifecycle, so they stop delivering once it
        // is destroyed.
        subscriptionsViewModel.getSubscriptionResult().observe(this, this::onSubscribed);
        subscriptionsViewModel.subscriptionError.observe(this, this::showSubscriptionError);
    }

    /**
     * Runs for every emitted value, true or false. It may first open the success screen, then
     * returns RESULT_OK and closes.
     */
    private void onSubscribed(Boolean isSuccess) {

        if (subscriptionsViewModel.shouldShowSubscribeSuccess()) {
            String billingPlatform = subscriptionsViewModel.getBillingManager().getPlatform();
            SubscribeSuccessActivity.start(this, subscriptionsViewModel.getSubscriptionSuccess(billingPlatform));
        }

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Any emission shows the same toast, whatever the Boolean holds.
     */
    private void showSubscriptionError(Boolean isSubscriptionFailed) {
        Toast.makeText(this, subscriptionsViewModel.getResourceProvider().getString(R.string.subscription_error),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 44 is handled here. A successful result is passed to IAPUtils, and a
        // cancel posts false to purchase-in-progress, which lets onBackPressed work again once the
        // value lands, since postValue is asynchronous.
        if (resultCode == RESULT_OK) {
            if (requestCode == 44) {
                IAPUtils.handleActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 44) {
                subscriptionsViewModel.getPurchaseInProgress().postValue(false);
            }
        }
    }

    public static void startSubscribe(Activity activity) {
        launchActivity(activity, AuthGSRoot.SUBSCRIBE);
    }

    @Override
    public void onUserLoggedOut() {
        // In the first branch, this instance is not finished; the register screen opens as a new
        // task on top of it.
        if (getResources().getBoolean(R.bool.show_login_on_startup)) {
            startInNewTask(this, AuthGSRoot.BFBS_REGISTER);
        } else {
            finish();
        }
    }

    public AuthGSComponent getComponent() {
        return component;
    }

    public static void startLogin(Fragment fragment) {
        launchFragment(fragment, AuthGSRoot.LOGIN);
    }

    public static void startLogout(Fragment fragment) {
        launchFragment(fragment, AuthGSRoot.LOGOUT);
    }

    public static void startSubscribe(Fragment fragment) {
        launchFragment(fragment, AuthGSRoot.SUBSCRIBE);
    }

    public static void startLoginAuth0(Fragment fragment) {
        launchFragment(fragment, AuthGSRoot.LOGIN_AUTH0);
    }

    public static void startSignUp(Fragment fragment) {
        launchFragment(fragment, AuthGSRoot.SIGN_UP);
    }

    /**
     * Does the same as startSignUp(Fragment): both open the SIGN_UP root.
     */
    public static void startRegistration(Fragment fragment) {
        launchFragment(fragment, AuthGSRoot.SIGN_UP);
    }

    /**
     * Same as launchActivity with SIGN_UP, written out in full.
     */
    public static void startSignUp(Activity activity) {
        Intent intent = new Intent(activity, AuthGSActivity.class);
        intent.putExtra(ROOT_EXTRA, AuthGSRoot.SIGN_UP);
        activity.startActivityForResult(intent, REQUEST_AUTH_DIALOG);
    }

    public static void startLoginAuth0(Activity activity) {
        Intent intent = new Intent(activity, AuthGSActivity.class);
        intent.putExtra(ROOT_EXTRA, AuthGSRoot.LOGIN_AUTH0);
        // Because of 428, a caller that checks REQUEST_AUTH_DIALOG will not see this result.
        activity.startActivityForResult(intent, 428);
    }

    public static void startLogin(Activity activity) {
        launchActivity(activity, AuthGSRoot.LOGIN);
    }

    public static void launchWithMessage(Activity activity, AuthGSRoot root, String message) {
        Intent i = new Intent(activity, AuthGSActivity.class);
        i.putExtra(ROOT_EXTRA, root);
        i.putExtra(MESSAGE_EXTRA, message);
        activity.startActivityForResult(i, 632);
    }

    /**
     * Uses startActivity, so no result comes back. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * Context start it, and onBackPressed checks the same flag.
     */
    public static void startInNewTask(Context context, AuthGSRoot root) {
        Intent i = new Intent(context, AuthGSActivity.class);
        i.putExtra(ROOT_EXTRA, root);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // The value is null until something is posted, so the null check guards the Boolean
        // unboxing in the second test.
        if (subscriptionsViewModel.getPurchaseInProgress().getValue() != null
                && subscriptionsViewModel.getPurchaseInProgress().getValue()) {
            return;
        }
        // Started in its own task: leave the whole task on back.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }
}
