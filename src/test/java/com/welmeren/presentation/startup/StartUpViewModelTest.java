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
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The start-up step the start-up file leads to, against the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class StartUpViewModelTest {

    private static final Path data = dataWithTheUsers();

    @ClassRule
    public static final StubServerRule server = new StubServerRule(data);

    /** A data directory of its own, whose start-up file each test writes. */
    private static Path dataWithTheUsers() {
        try {
            Path dir = Files.createTempDirectory("stub-data");
            Files.copy(Paths.get("stubs/server/data/users.json"), dir.resolve("users.json"));
            return dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The start-up view model as the start-up screen gets it, against the server's data edited. */
    private static StartUpViewModel startUp(String from, String to) throws IOException {
        String startup = new String(Files.readAllBytes(Paths.get("stubs/server/data/startup.json")), StandardCharsets.UTF_8);
        Files.write(data.resolve("startup.json"), startup.replace(from, to).getBytes(StandardCharsets.UTF_8));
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
        StartUpViewModel viewModel = startUp("\"minimumVersion\": \"1.0.0\"", "\"minimumVersion\": \"1.10.0\"");
        assertEquals("Update", TvViewModels.await(viewModel.getForceUpdateLiveData()).getButtonText());
        assertNull(viewModel.getCombinedResultLiveData().getValue());
    }

    @Test
    public void aMigrationIsOfferedBeforeTheMainScreen() throws Exception {
        StartUpViewModel viewModel = startUp("\"migrationEnabled\": false", "\"migrationEnabled\": true");
        assertEquals("Log in", TvViewModels.await(viewModel.getMigrationLiveData()).getUserMigration().getMigrationLoginButtonText());
        assertNull(viewModel.getCombinedResultLiveData().getValue());

        viewModel.continueStartUp();
        assertEquals(Boolean.TRUE, TvViewModels.await(viewModel.getCombinedResultLiveData()));
    }

    @Test
    public void aSignedInUsersSubscriptionsAreFetchedBeforeTheMainScreen() throws Exception {
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        StartUpViewModel viewModel = startUp("", "");
        assertEquals(Boolean.TRUE, TvViewModels.await(viewModel.getCombinedResultLiveData()));
        assertEquals("premium", viewModel.accountDataSource.getSubscriptions().get(0).getEntitlementName());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSignsOutAndGoesOn() throws Exception {
        SharedPrefDataSource prefs = new SharedPrefDataSource(RuntimeEnvironment.getApplication());
        prefs.setAuthToken("expired-token");
        prefs.setSubscriptionToken("expired-token");
        prefs.setUserId("user-1");
        StartUpViewModel viewModel = startUp("", "");
        assertEquals(Boolean.TRUE, TvViewModels.await(viewModel.getCombinedResultLiveData()));
        assertNull(prefs.getAuthToken());
        assertTrue(viewModel.accountDataSource.getSubscriptions().isEmpty());
    }

    @Test
    public void anUnreachableServerIsAnError() throws Exception {
        server.get().stop();
        try {
            assertNotNull(TvViewModels.await(startUp("", "").getErrorLiveData()));
        } finally {
            server.start(server.get().port());
        }
    }
}
