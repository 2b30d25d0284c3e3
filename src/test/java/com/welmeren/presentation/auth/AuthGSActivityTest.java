/*
 * Drives AuthGSActivity's guided steps under Robolectric against the stub server, with one
 * AuthGSRoot per launch. Results are read from the activity's result code, toasts, dialogs, the
 * stored preferences and the mails the server recorded. The helpers act as a user would: enter()
 * edits a field and proceeds, click() presses a button and advances the looper two seconds so the
 * delayed loading steps run, and logIn() chains them on fields 0 and 1. Asynchronous outcomes are
 * awaited with TvViewModels.until, and the tests assert that it returned true. The subscribe tests
 * load the start-up file first through launchSubscribe(), and the paid-purchase test swaps
 * IAPManager.store for a stub that it resets afterwards.
 */
package com.welmeren.presentation.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidedAction;

import com.android.billingclient.api.Purchase;
import com.eggheadgames.inapppayments.IAPManager;
import com.realstories.android.R;
import com.realstories.android.TvViewModels;
import com.realstories.stubserver.SignIn;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.presentation.auth.login.LoginBfbsFragment;
import com.welmeren.presentation.auth.subscription.NewSubscriptionsFragmentTv;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The TV's guided auth steps against the stub server: log in, Auth0, register, BFBS, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AuthGSActivityTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /**
     * Id of the form's submit button, passed to findButtonActionById by the login and sign-up
     * tests; the BFBS steps use GuidedAction.ACTION_ID_OK instead.
     */
    private static final long BUTTON = -4;

    /**
     * The root extra chooses which guided step the activity opens with.
     */
    private static AuthGSActivity launch(AuthGSActivity.AuthGSRoot root) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthGSActivity.class)
                .putExtra(AuthGSActivity.ROOT_EXTRA, root);
        // setup().visible() takes the activity through create, start and resume and attaches its
        // window, so the first guided step and its views exist when this returns.
        return Robolectric.buildActivity(AuthGSActivity.class, intent).setup().visible().get();
    }

    private static GuidedStepSupportFragment step(AuthGSActivity activity) {
        // Returns whichever step is on top at the moment of the call, so calling it again after
        // navigation yields the new step.
        return GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(activity.getSupportFragmentManager());
    }

    /** Types the text into the field and leaves it, as the user does. */
    private static void enter(GuidedStepSupportFragment step, long id, String text) {
        GuidedAction field = step.findActionById(id);
        // Setting the edit description and then calling onGuidedActionEditedAndProceed sends the
        // text through the step's own edit handling, where validation runs.
        field.setEditDescription(text);
        step.onGuidedActionEditedAndProceed(field);
        // Runs posted work, so the field title and the button's enabled state already reflect
        // validation when the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void click(GuidedStepSupportFragment step, long buttonId) {
        // The button is looked up among the button actions, not the field actions, which share the
        // id space of the same step.
        step.onGuidedActionClicked(step.findButtonActionById(buttonId));
        // the loading steps start their call a second after they show
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Fields 0 and 1 are the email and password on both the plain and the Auth0 login steps, as
     * the tests below use them.
     */
    private static void logIn(AuthGSActivity activity, String email, String password) {
        GuidedStepSupportFragment form = step(activity);
        enter(form, 0, email);
        enter(form, 1, password);
        click(form, BUTTON);
    }

    /** The subscribe screen as the launcher leaves it: the start-up file, with its plans, loaded. */
    private static AuthGSActivity launchSubscribe() {
        // blockingFirst waits for the start-up file's first emission, so the plans are loaded
        // before the activity reads them.
        SSApplication.getAppComponent(RuntimeEnvironment.getApplication()).k().loadStartUpFile().blockingFirst();
        return launch(AuthGSActivity.AuthGSRoot.SUBSCRIBE);
    }

    private static SharedPrefDataSource prefs() {
        return SSApplication.getAppComponent(RuntimeEnvironment.getApplication()).H();
    }

    @Test
    public void theRightPasswordLogsInFetchesTheSubscriptionsAndAnswersOk() throws Exception {
        AuthGSActivity activity = launch(AuthGSActivity.AuthGSRoot.LOGIN);
        logIn(activity, "viewer@example.org", "watch-1234");

        // Login and the subscription fetch complete asynchronously, so the test polls until the
        // activity finishes.
        assertTrue(TvViewModels.until(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stub server's viewer account has the id user-1, stored once login succeeds.
        assertEquals("user-1", prefs().getUserId());
        // The subscriptions were fetched as part of login, and the first one carries the premium
        // entitlement.
        assertEquals("premium", SSApplication.getAppComponent(activity).s().getSubscriptions().get(0).getEntitlementName());
    }

    @Test
    public void theLoginButtonWaitsForAValidEmailAndAPassword() {
        GuidedStepSupportFragment form = step(launch(AuthGSActivity.AuthGSRoot.LOGIN));
        // Text without an @ fails the email check: the field's title becomes the invalid-email
        // message and the button stays disabled.
        enter(form, 0, "viewer-at-example.org");
        assertEquals(form.getString(R.string.invalid_email), form.findActionById(0).getTitle().toString());
        assertFalse(form.findButtonActionById(BUTTON).isEnabled());

        enter(form, 0, "viewer@example.org");
        // An empty password keeps the button disabled even when the email is valid, and the
        // password field's title shows why.
        enter(form, 1, "");
        assertEquals(form.getString(R.string.password_not_empty), form.findActionById(1).getTitle().toString());
        assertFalse(form.findButtonActionById(BUTTON).isEnabled());

        enter(form, 1, "watch-1234");
        // The button enables only once both fields are valid.
        assertTrue(form.findButtonActionById(BUTTON).isEnabled());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndKeepsTheForm() throws Exception {
        AuthGSActivity activity = launch(AuthGSActivity.AuthGSRoot.LOGIN);
        logIn(activity, "viewer@example.org", "guess");

        assertTrue(TvViewModels.until(() -> ShadowToast.getLatestToast() != null));
        // The toast carries the server's own message text rather than an app string.
        assertEquals("The e-mail or password is wrong.", ShadowToast.getTextOfLatestToast());
        // The activity stays open, so the user can correct the form.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void auth0LogsInWithTheRightPasswordAndSaysWhyNotWithAWrongOne() throws Exception {
        AuthGSActivity refused = launch(AuthGSActivity.AuthGSRoot.LOGIN_AUTH0);
        logIn(refused, "viewer@example.org", "guess");
        assertTrue(TvViewModels.until(() -> ShadowToast.getLatestToast() != null));
        // The Auth0 path reports its own wording for the same wrong password, which differs from
        // the plain login's message.
        assertEquals("Wrong email or password.", ShadowToast.getTextOfLatestToast());

        // A new activity is launched for the right password, so the refused attempt's state does
        // not carry over.
        AuthGSActivity activity = launch(AuthGSActivity.AuthGSRoot.LOGIN_AUTH0);
        logIn(activity, "viewer@example.org", "watch-1234");
        assertTrue(TvViewModels.until(activity::isFinishing));
        assertEquals("user-1", prefs().getUserId());
    }

    @Test
    public void signingUpCreatesTheAccountAndLogsItIn() throws Exception {
        AuthGSActivity activity = launch(AuthGSActivity.AuthGSRoot.SIGN_UP);
        GuidedStepSupportFragment form = step(activity);
        enter(form, 0, "tv-viewer@example.org");
        enter(form, 1, "pass-22");
        enter(form, 2, "pass-22");
        // The agreement is action 3. The test sets it as checked and reports the click, which the
        // form needs besides matching passwords before the button enables.
        GuidedAction agreement = form.findActionById(3);
        agreement.setChecked(true);
        form.onGuidedActionClicked(agreement);
        click(form, BUTTON);

        assertTrue(TvViewModels.until(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stored email is the one just registered, which shows the new account was logged in.
        assertEquals("tv-viewer@example.org", prefs().getUserEmail());
        // Signing in on the server with the new credentials ends the check against the account the
        // form created.
        SignIn.as(server.get(), "tv-viewer@example.org", "pass-22");
    }

    @Test
    public void signingUpWaitsForMatchingPasswordsAndTheAgreement() {
        GuidedStepSupportFragment form = step(launch(AuthGSActivity.AuthGSRoot.SIGN_UP));
        enter(form, 0, "tv-viewer@example.org");
        enter(form, 1, "pass-22");
        enter(form, 2, "pass-23");
        // A mismatch is reported on the confirm field, id 2, and not on the first password field.
        assertEquals(form.getString(R.string.mismatching_password_validator_error), form.findActionById(2).getTitle().toString());
        assertFalse(form.findButtonActionById(BUTTON).isEnabled());

        enter(form, 2, "pass-22");
        // Matching passwords alone do not enable the button while the agreement is unchecked.
        assertFalse(form.findButtonActionById(BUTTON).isEnabled());
        // The agreement action's title turns into the warning.
        assertEquals(form.getString(R.string.agreement_warning), form.findActionById(3).getTitle().toString());
    }

    @Test
    public void bfbsRegistersTheEmailThenLogsInWithTheMailedPassword() throws Exception {
        AuthGSActivity activity = launch(AuthGSActivity.AuthGSRoot.BFBS_REGISTER);
        GuidedStepSupportFragment form = step(activity);
        enter(form, 0, "forces@example.org");
        // The registration step has no BUTTON; it is submitted with the standard OK action.
        click(form, GuidedAction.ACTION_ID_OK);
        // Once the server accepts the email, the registration step is replaced by
        // LoginBfbsFragment.
        assertTrue(TvViewModels.until(() -> step(activity) instanceof LoginBfbsFragment));

        GuidedStepSupportFragment login = step(activity);
        // The login step's description names the address the password was mailed to.
        assertEquals("We have sent your password to forces@example.org.", login.getGuidanceStylist().getDescriptionView().getText().toString());
        // The password is the first mail the stub server recorded to that address, entered into
        // field 1 of the login step.
        enter(login, 1, server.get().mailsTo("forces@example.org").get(0));
        click(login, GuidedAction.ACTION_ID_OK);
        assertTrue(TvViewModels.until(activity::isFinishing));
        assertEquals("forces@example.org", prefs().getUserEmail());
    }

    @Test
    public void bfbsPasswordResetMailsANewPassword() throws Exception {
        SignIn.as(server.get(), "free@example.org", "free-5678");
        AuthGSActivity activity = launch(AuthGSActivity.AuthGSRoot.BFBS_LOGIN);
        GuidedStepSupportFragment login = step(activity);
        // Action 2 on the BFBS login step asks for a password reset; the mail goes to the
        // signed-in account's address.
        login.onGuidedActionClicked(login.findActionById(2));

        assertTrue(TvViewModels.until(() -> ShadowAlertDialog.getLatestDialog() != null));
        // Exactly one mail is recorded, so the reset sent a single new password.
        assertEquals(1, server.get().mailsTo("free@example.org").size());
        // The dialog's title view holds the reset-success title string.
        assertEquals(login.getString(R.string.bfbs_reset_password_success_title), ((android.widget.TextView)
                ShadowAlertDialog.getLatestDialog().findViewById(R.id.startup_dialog_error_title)).getText().toString());
    }

    @Test
    public void logOutForgetsTheAccount() throws Exception {
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        AuthGSActivity activity = launch(AuthGSActivity.AuthGSRoot.LOGOUT);
        GuidedStepSupportFragment question = step(activity);
        // Action 0 of the logout question confirms the logout.
        question.onGuidedActionClicked(question.findActionById(0));

        assertTrue(TvViewModels.until(activity::isFinishing));
        // A null token after finishing shows that the stored session was cleared.
        assertNull(prefs().getAuthToken());
    }

    @Test
    public void aSignedOutViewerChoosingAProductIsSentToLogInFirst() {
        // A null subscription token gives this test the signed-out state it needs.
        prefs().setSubscriptionToken(null);
        AuthGSActivity activity = launchSubscribe();
        GuidedStepSupportFragment products = step(activity);
        // Choosing product 1 starts the login flow before any purchase.
        products.onGuidedActionClicked(products.findActionById(1));
        // The looper is drained so the started intent is recorded before it is read.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next activity is another AuthGSActivity opened at the LOGIN root.
        assertEquals(AuthGSActivity.AuthGSRoot.LOGIN, next.getSerializableExtra(AuthGSActivity.ROOT_EXTRA));
    }

    @Test
    public void anUnpaidPurchaseKeepsTheAccountAsItWasWithTheAppsMessage() throws Exception {
        SignIn.as(server.get(), "free@example.org", "free-5678");
        AuthGSActivity activity = launchSubscribe();
        GuidedStepSupportFragment products = step(activity);
        // IAPManager.store is left as it is here, so no paid purchase comes back for product 0.
        products.onGuidedActionClicked(products.findActionById(0));

        assertTrue(TvViewModels.until(() -> ShadowToast.getLatestToast() != null));
        // The toast shows the app's own subscription error string rather than a server message.
        assertEquals(activity.getString(R.string.subscription_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The account gains no premium entitlement.
        assertFalse(SSApplication.getAppComponent(activity).s().hasEntitlement(Collections.singletonList("premium")));
    }

    @Test
    public void aPaidPurchaseIsPostedAsAReceiptGrantsTheEntitlementAndShowsTheSuccessScreen() throws Exception {
        SignIn.as(server.get(), "free@example.org", "free-5678");
        // the store pays for the first product, the monthly plan
        Purchase paid = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"premium_monthly\",\"purchaseToken\":\"token-1\",\"purchaseState\":1}", "signature");
        // Every SKU query gets this one purchase for as long as the test runs.
        IAPManager.store = sku -> Collections.singletonList(paid);
        try {
            AuthGSActivity activity = launchSubscribe();
            GuidedStepSupportFragment products = step(activity);
            products.onGuidedActionClicked(products.findActionById(0));

            assertTrue(TvViewModels.until(activity::isFinishing));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // Posting the receipt granted premium to the signed-in free account.
            assertTrue(SSApplication.getAppComponent(activity).s().hasEntitlement(Collections.singletonList("premium")));
            // Besides finishing with RESULT_OK, the activity started the success screen.
            Intent success = shadowOf(activity).getNextStartedActivity();
            assertEquals(SubscribeSuccessActivity.class.getName(), success.getComponent().getClassName());
            // The success screen is built from the very intent that was started, so its title
            // reflects what the purchase passed along.
            SubscribeSuccessActivity screen = Robolectric.buildActivity(SubscribeSuccessActivity.class, success).setup().get();
            assertEquals("Welcome to Premium", GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(
                    screen.getSupportFragmentManager()).getGuidanceStylist().getTitleView().getText().toString());
        } finally {
            // Restored in finally, so a failed assertion does not leave the paid purchase in place
            // for later tests.
            IAPManager.store = sku -> null;
        }
    }

    @Test
    public void thePeriodScreenOffersAButtonPerPeriodAndThatPeriodsPlans() throws Exception {
        AuthGSActivity activity = launchSubscribe();
        // commitNow puts the period fragment in place synchronously, bypassing the activity's own
        // navigation.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, NewSubscriptionsFragmentTv.newInstance()).commitNow();
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup periods = activity.findViewById(R.id.periodSelectorContainer);
        // One button per period found in the start-up file's plans, two in this data.
        assertEquals(2, periods.getChildCount());

        // Focusing the second period button switches the list to that period's plans.
        periods.getChildAt(1).requestFocus();
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView plans = activity.findViewById(R.id.recyclerViewSubscriptions);
        // The list refreshes after the focus change, so the test waits for exactly one plan.
        assertTrue(TvViewModels.until(() -> plans.getChildCount() == 1));
        // The one plan of the second period is named Yearly.
        assertEquals("Yearly", ((android.widget.TextView) plans.getChildAt(0).findViewById(R.id.subscriptionName)).getText().toString());
    }
}
