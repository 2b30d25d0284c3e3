/*
 * Checks StartUpViewModel's outcomes against a stub server with its own start-up file. Before each
 * load, the file's text is edited from one string to another. Each test reads the LiveData for the
 * branch it expects: the combined result for going on, force-update for a too-old version,
 * migration before continuing, subscriptions for a signed-in user, a sign-out for an unknown
 * session, and the error LiveData when the server is down. The server is shared by the class, so a
 * test that stops it restarts it.
 */
package com.welmeren.presentation.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.realstories.android.TvViewModels;
import com.realstories.stubserver.SignIn;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.data.datasources.SharedPrefDataSource;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** The start-up step the start-up file leads to, against the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class StartUpViewModelTest {

    @ClassRule
    public static final StubServerRule server = StubServerRule.withOwnStartUpFile();

    /** The start-up view model as the start-up screen gets it, against the server's data edited. */
    private static StartUpViewModel startUp(String from, String to) throws IOException {
        // The file is edited before the view model loads, so the load sees the edited file.
        server.writeStartUpFile(from, to);
        StartUpViewModel viewModel = TvViewModels.get(StartUpViewModel.class);
        viewModel.loadStartUp();
        return viewModel;
    }


    @Test
    public void aCurrentVersionGoesOnToTheMainScreen() throws Exception {
        StartUpViewModel viewModel = startUp("", "");
        assertEquals(Boolean.TRUE, TvViewModels.await(viewModel.getCombinedResultLiveData()));
        assertNull(viewModel.getForceUpdateLiveData().getValue());
        assertNull(viewModel.getMigrationLiveData().getValue());
        assertTrue(viewModel.featureFlagDataSource.isPremiumEnabled());
    }

    @Test
    public void aVersionBelowTheMinimumMustUpgrade() throws Exception {
        // Raising the minimum version puts the app below it, so the force-update data arrives with
        // an "Update" button and the combined result stays unset.
        StartUpViewModel viewModel = startUp("\"minimumVersion\": \"1.0.0\"", "\"minimumVersion\": \"1.10.0\"");
        assertEquals("Update", TvViewModels.await(viewModel.getForceUpdateLiveData()).getButtonText());
        assertNull(viewModel.getCombinedResultLiveData().getValue());
    }

    @Test
    public void aMigrationIsOfferedBeforeTheMainScreen() throws Exception {
        StartUpViewModel viewModel = startUp("\"migrationEnabled\": false", "\"migrationEnabled\": true");
        // The migration data comes first, and the main screen waits until continueStartUp is
        // called.
        assertEquals("Log in", TvViewModels.await(viewModel.getMigrationLiveData()).getUserMigration().getMigrationLoginButtonText());
        assertNull(viewModel.getCombinedResultLiveData().getValue());

        // Resumes the start-up after the migration offer, and only then is the combined result
        // set.
        viewModel.continueStartUp();
        assertEquals(Boolean.TRUE, TvViewModels.await(viewModel.getCombinedResultLiveData()));
    }

    @Test
    public void aSignedInUsersSubscriptionsAreFetchedBeforeTheMainScreen() throws Exception {
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        StartUpViewModel viewModel = startUp("", "");
        assertEquals(Boolean.TRUE, TvViewModels.await(viewModel.getCombinedResultLiveData()));
        // The signed-in user's subscriptions are loaded during start-up, and the first carries the
        // premium entitlement.
        assertEquals("premium", viewModel.accountDataSource.getSubscriptions().get(0).getEntitlementName());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSignsOutAndGoesOn() throws Exception {
        // Stores a session the server does not know, so start-up must clear it and still go on.
        SharedPrefDataSource prefs = new SharedPrefDataSource(RuntimeEnvironment.getApplication());
        prefs.setAuthToken("expired-token");
        prefs.setSubscriptionToken("expired-token");
        prefs.setUserId("user-1");
        StartUpViewModel viewModel = startUp("", "");
        assertEquals(Boolean.TRUE, TvViewModels.await(viewModel.getCombinedResultLiveData()));
        // The auth token is removed and no subscriptions remain after the sign-out.
        assertNull(prefs.getAuthToken());
        assertTrue(viewModel.accountDataSource.getSubscriptions().isEmpty());
    }

    @Test
    public void anUnreachableServerIsAnError() throws Exception {
        // Stopping the server makes the start-up request fail, so the error LiveData gets a value.
        server.get().stop();
        try {
            assertNotNull(TvViewModels.await(startUp("", "").getErrorLiveData()));
        } finally {
            // Restarts the server on the same port in finally, so later tests in the class can
            // still reach the shared server even if the assertion fails.
            server.start(server.get().port());
        }
    }
}
