/*
 * Launches MainMmAuthActivity with a required_entitlements list holding premium and checks how it
 * ends. When the signed-in account's subscriptions already hold premium, it ends at once with
 * RESULT_OK. For an account without it, the test walks the flow choice, the email login and the
 * subscribe list, and Back then ends it cancelled. The start-up file is loaded before every test
 * so the subscribe list has its plans.
 */
package com.welmeren.presentation.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.realstories.android.R;
import com.realstories.android.TvViewModels;
import com.realstories.stubserver.SignIn;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.SSApplication;
import com.welmeren.common.di.component.AppComponent;
import com.welmeren.presentation.auth.newLogin.MainMmAuthActivity;
import com.welmeren.presentation.auth.newLogin.MmAuthSubscribeFragment;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** The auth wizard, started with the entitlements a screen needs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MainMmAuthActivityTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /**
     * Read once per test instance and shared by startUp() and the tests.
     */
    private final AppComponent app = SSApplication.getAppComponent(RuntimeEnvironment.getApplication());

    @Before
    public void startUp() {
        // blockingFirst waits until the start-up file has loaded before any launch.
        app.k().loadStartUpFile().blockingFirst();
    }

    private static MainMmAuthActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainMmAuthActivity.class)
                .putStringArrayListExtra("required_entitlements", new ArrayList<>(Collections.singletonList("premium")));
        return Robolectric.buildActivity(MainMmAuthActivity.class, intent).setup().visible().get();
    }

    @Test
    public void anAccountHoldingTheEntitlementsIsAnsweredOkAtOnce() throws Exception {
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        // The subscriptions are fetched from the server with the stored user id and a bearer
        // token, then set on the app before launch, so the activity finds premium already held.
        app.s().setSubscriptions(app.e().getSubscriptions(app.H().getUserId(), "Bearer " + app.H().getAuthToken()).blockingFirst());
        MainMmAuthActivity activity = launch();

        assertTrue(TvViewModels.until(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutThemItWalksSelectFlowLoginAndSubscribeAndEndsCancelledUnpaid() throws Exception {
        MainMmAuthActivity activity = launch();
        // Waits for the flow-choice screen. Its result is not asserted, so a timeout shows up as a
        // null view on the next line.
        TvViewModels.until(() -> activity.findViewById(R.id.mm_auth_flow_login) != null);
        // The login choice leads to the email and password form.
        activity.findViewById(R.id.mm_auth_flow_login).performClick();
        assertTrue(TvViewModels.until(() -> activity.findViewById(R.id.mm_login_email) != null));
        ((EditText) activity.findViewById(R.id.mm_login_email)).setText("free@example.org");
        ((EditText) activity.findViewById(R.id.mm_login_password)).setText("free-5678");
        // A free account logs in here; it holds no premium, so the wizard moves on to subscribe
        // instead of finishing.
        activity.findViewById(R.id.mm_auth_login_button).performClick();

        // Both conditions must hold together: the subscribe fragment is in the container and its
        // list shows two purchase items.
        assertTrue(TvViewModels.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof MmAuthSubscribeFragment && ((RecyclerView) activity.findViewById(R.id.purchase_recycler)).getChildCount() == 2));
        ((RecyclerView) activity.findViewById(R.id.purchase_recycler)).getChildAt(0).findViewById(R.id.purchase_subscribe).performClick();
        // Back from the subscribe step ends the whole wizard, not just that step.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
