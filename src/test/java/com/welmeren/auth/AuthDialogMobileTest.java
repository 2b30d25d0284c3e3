/*
 * Drives the phone's auth dialog under Robolectric against the stub server that the class rule
 * starts, with api.base.url pointed at it. Each test builds a FragmentActivity, shows
 * AuthDialogMobile at a given step, fills its fields and clicks its buttons. The dialog's
 * completion callback writes into the shared result LiveData. Tests then wait on result with
 * TvViewModels.await, or poll the views, and read the stored session from SharedPrefDataSource.
 */
package com.welmeren.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.realstories.android.R;
import com.realstories.android.TvViewModels;
import com.realstories.stubserver.SignIn;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.NewAuthViewModel;
import com.welmeren.common.data.datasources.SharedPrefDataSource;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

/** The phone's auth dialog logging a user in, registering one and offering plans, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AuthDialogMobileTest {

    /**
     * One server serves every test in the class; the rule starts it before the first test, then
     * stops it and clears api.base.url after the last.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /**
     * Set only by the dialog's callback, so it stays null until the flow ends; a failed flow also
     * leaves null here.
     */
    private final MutableLiveData<List<String>> result = new MutableLiveData<>();

    private View openLogin(FragmentActivity activity) {
        return open(activity, NewAuthViewModel.AuthStep.LOGIN);
    }

    /**
     * Passes the one-item list "free" to the dialog; the callback maps a failure to null and a
     * success to its entitlements.
     */
    private View open(FragmentActivity activity, NewAuthViewModel.AuthStep step) {
        AuthDialogMobile.show(activity.getSupportFragmentManager(), Collections.singletonList("free"),
                step, (success, entitlements) -> result.setValue(success ? entitlements : null));
        // The fragment transaction only commits once the main looper runs, so without this idle
        // findFragmentByTag would return null and the cast and requireView would fail.
        ShadowLooper.idleMainLooper();
        return ((AuthDialogMobile) activity.getSupportFragmentManager().findFragmentByTag("auth_dialog")).requireView();
    }

    private static void logIn(View dialog, String email, String password) {
        ((EditText) dialog.findViewById(R.id.auth_email)).setText(email);
        ((EditText) dialog.findViewById(R.id.auth_password)).setText(password);
        // The login request completes asynchronously, so callers must wait on result or on the
        // views afterwards.
        dialog.findViewById(R.id.auth_login_button).performClick();
    }

    @Test
    public void theRightPasswordLogsInAndEndsTheFlowWithTheAccountsEntitlements() throws Exception {
        View dialog = openLogin(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        logIn(dialog, "viewer@example.org", "watch-1234");

        assertEquals(Collections.singletonList("premium"), TvViewModels.await(result));
        SharedPrefDataSource prefs = new SharedPrefDataSource(RuntimeEnvironment.getApplication());
        // The user id and subscription token come back from the login and are stored in
        // preferences.
        assertEquals("user-1", prefs.getUserId());
        assertNotNull(prefs.getSubscriptionToken());
    }

    @Test
    public void registeringCreatesTheUserAtTheServerAndSignsItIn() throws Exception {
        View dialog = open(Robolectric.buildActivity(FragmentActivity.class).setup().get(), NewAuthViewModel.AuthStep.REGISTER);
        ((EditText) dialog.findViewById(R.id.email_edit_text)).setText("new@example.org");
        ((EditText) dialog.findViewById(R.id.password_edit_text)).setText("pass-1");
        ((EditText) dialog.findViewById(R.id.confirm_password_edit_text)).setText("pass-1");
        dialog.findViewById(R.id.register_button).performClick();

        // A fresh account ends the flow with an empty entitlement list rather than null.
        assertEquals(Collections.emptyList(), TvViewModels.await(result));
        String userId = new SharedPrefDataSource(RuntimeEnvironment.getApplication()).getUserId();
        assertNotNull(userId);
        // the server keeps the account: it logs in again
        assertEquals(userId, SSApplication.getAppComponent(RuntimeEnvironment.getApplication()).l()
                .login("new@example.org", "pass-1").blockingFirst().getUser().legacyUserId);
    }

    @Test
    public void thePlanStepShowsTheServersPlansAndAPurchaseEndsUnpaid() throws Exception {
        // The start-up file is loaded and the user signed in before the dialog opens, so the
        // dialog starts at PICK_PLAN with a session already in place.
        SSApplication.getAppComponent(RuntimeEnvironment.getApplication()).k().loadStartUpFile().blockingFirst();
        SignIn.as(server.get(), "free@example.org", "free-5678");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        AuthDialogMobile.show(activity.getSupportFragmentManager(), Collections.singletonList("premium"),
                NewAuthViewModel.AuthStep.PICK_PLAN, (success, entitlements) -> result.setValue(entitlements));
        RecyclerView plans = null;
        // Polls up to 500 rounds of 10 ms, about 5 s, re-fetching the fragment each round because
        // it may not be attached yet, until the plan list has at least two rows; on timeout plans
        // can still be null and the asserts below throw.
        for (int i = 0; i < 500 && (plans == null || plans.getChildCount() < 2); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            AuthDialogMobile dialog = (AuthDialogMobile) activity.getSupportFragmentManager().findFragmentByTag("auth_dialog");
            plans = dialog == null ? null : dialog.requireView().findViewById(R.id.auth_plans);
        }
        assertEquals("Monthly", ((TextView) plans.getChildAt(0).findViewById(R.id.plan_duration_tv)).getText().toString());
        assertEquals("Yearly", ((TextView) plans.getChildAt(1).findViewById(R.id.plan_duration_tv)).getText().toString());

        // Subscribes to the second row, the yearly plan.
        plans.getChildAt(1).findViewById(R.id.subscribeButton).performClick();
        // the store stand-in sells nothing: the flow ends with the account still without premium
        assertEquals(Collections.emptyList(), TvViewModels.await(result));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndKeepsTheUserSignedOut() throws Exception {
        View dialog = openLogin(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        logIn(dialog, "viewer@example.org", "wrong");

        TextView error = dialog.findViewById(R.id.auth_error);
        // Same 500 by 10 ms polling, since the error view only becomes visible after the server's
        // reply is handled on the main looper.
        for (int i = 0; i < 500 && error.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("The e-mail or password is wrong.", error.getText().toString());
        assertNull(new SharedPrefDataSource(RuntimeEnvironment.getApplication()).getUserId());
        // Null here also covers a callback that ran with success false, since open maps failure to
        // null.
        assertNull(result.getValue());
    }
}
