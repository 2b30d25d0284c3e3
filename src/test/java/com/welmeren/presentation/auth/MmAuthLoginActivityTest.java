/*
 * Tests the TV's device-code login, MmAuthLoginActivity, against a stub server that has its own
 * start-up file and a device-flow answer written once before the class runs. One test reads the
 * shown code, activates it as the phone would, and expects the success message, the stored user
 * and RESULT_OK. The other lets the looper run past the code's lifetime and expects an expiry
 * dialog whose positive button brings a different code.
 */
package com.welmeren.presentation.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.realstories.android.R;
import com.realstories.android.TvViewModels;
import com.realstories.stubserver.SignIn;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.SSApplication;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


/** The TV's device-code login: the code from the server, activated on a phone, or left to expire. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MmAuthLoginActivityTest {

    @ClassRule
    public static final StubServerRule server = StubServerRule.withOwnStartUpFile();

    @BeforeClass
    public static void checkEachSecond() throws Exception {
        // Sets expiresIn to 600 and interval to 1. The expiry test advances the looper eleven
        // minutes to pass that lifetime.
        server.writeData("device-flow.json", "{\"expiresIn\": 600, \"interval\": 1}");
    }

    private static String shownCode(Activity activity) throws InterruptedException {
        TextView code = activity.findViewById(R.id.login_code_value);
        // The code arrives from the server after launch, so this waits for non-empty text; the
        // result of until is not asserted here.
        TvViewModels.until(() -> code.getText().length() > 0);
        return code.getText().toString();
    }

    /** What the phone does with the code (NewAuthViewModel.checkDeviceFlow): its user, signed in, activates it. */
    private static void activateOnThePhone(String code) {
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        // A 200 response means the server accepted the activation. The TV screen learns of it only
        // through its own polling.
        assertEquals(200, SSApplication.getAppComponent(RuntimeEnvironment.getApplication()).l().activateDeviceFlow(code).blockingFirst().code());
    }

    @Test
    public void aCodeActivatedOnThePhoneLogsTheTvIn() throws Exception {
        MmAuthLoginActivity activity = Robolectric.buildActivity(MmAuthLoginActivity.class).setup().visible().get();
        activateOnThePhone(shownCode(activity));

        View result = activity.findViewById(R.id.login_result_group);
        // The result group becomes visible once a poll sees the activation.
        assertTrue(TvViewModels.until(() -> result.getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.login_success_message),
                ((TextView) activity.findViewById(R.id.login_result_message)).getText().toString());
        // The login stored the activating account's id, user-1.
        assertEquals("user-1", SSApplication.getAppComponent(activity).H().getUserId());
        // The continue button is what ends the activity with RESULT_OK.
        activity.findViewById(R.id.login_continue_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anExpiredCodeOffersANewOne() throws Exception {
        MmAuthLoginActivity activity = Robolectric.buildActivity(MmAuthLoginActivity.class).setup().visible().get();
        String first = shownCode(activity);
        // Eleven minutes of looper time passes the code's lifetime while the screen keeps polling.
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);

        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.mm_auth_login_expired_label), shadowOf(expired).getMessage().toString());
        // The positive button of the expiry dialog asks for a new code.
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView code = activity.findViewById(R.id.login_code_value);
        // Waits for a non-empty code that differs from the first. contentEquals compares the
        // CharSequence without building a String on every poll.
        assertTrue(TvViewModels.until(() -> code.getText().length() > 0 && !first.contentEquals(code.getText())));
        assertNotEquals(first, code.getText().toString());
    }
}
