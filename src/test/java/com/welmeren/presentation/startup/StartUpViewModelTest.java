package com.welmeren.presentation.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelStore;

import com.realstories.stubserver.SignIn;
import com.realstories.stubserver.StubServer;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.di.SSViewModelUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The start-up step the start-up file leads to, against the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class StartUpViewModelTest {

    private static Path data;
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        data = Files.createTempDirectory("stub-data");
        Files.copy(Paths.get("stubs/server/data/users.json"), data.resolve("users.json"));
        server = StubServer.start(0, data);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("api.base.url");
        server.stop();
    }

    /** The start-up view model as the start-up screen gets it, against the server's data edited. */
    private static StartUpViewModel startUp(String from, String to) throws IOException {
        String startup = new String(Files.readAllBytes(Paths.get("stubs/server/data/startup.json")), StandardCharsets.UTF_8);
        Files.write(data.resolve("startup.json"), startup.replace(from, to).getBytes(StandardCharsets.UTF_8));
        StartupActivityComponent component = DaggerStartupActivityComponent.create()
                .setAppComponent(SSApplication.getAppComponent(RuntimeEnvironment.getApplication()))
                .build();
        StartUpViewModel viewModel = SSViewModelUtils.getViewModel(StartUpViewModel.class, component, ViewModelStore::new);
        viewModel.loadStartUp();
        return viewModel;
    }

    private static <T> T await(LiveData<T> liveData) throws InterruptedException {
        for (int i = 0; i < 500 && liveData.getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return liveData.getValue();
    }

    @Test
    public void aCurrentVersionGoesOnToTheMainScreen() throws Exception {
        StartUpViewModel viewModel = startUp("", "");
        assertEquals(Boolean.TRUE, await(viewModel.getCombinedResultLiveData()));
        assertNull(viewModel.getForceUpdateLiveData().getValue());
        assertNull(viewModel.getMigrationLiveData().getValue());
        assertTrue(viewModel.featureFlagDataSource.isPremiumEnabled());
    }

    @Test
    public void aVersionBelowTheMinimumMustUpgrade() throws Exception {
        StartUpViewModel viewModel = startUp("\"minimumVersion\": \"1.0.0\"", "\"minimumVersion\": \"1.10.0\"");
        assertEquals("Update", await(viewModel.getForceUpdateLiveData()).getButtonText());
        assertNull(viewModel.getCombinedResultLiveData().getValue());
    }

    @Test
    public void aMigrationIsOfferedBeforeTheMainScreen() throws Exception {
        StartUpViewModel viewModel = startUp("\"migrationEnabled\": false", "\"migrationEnabled\": true");
        assertEquals("Log in", await(viewModel.getMigrationLiveData()).getUserMigration().getMigrationLoginButtonText());
        assertNull(viewModel.getCombinedResultLiveData().getValue());

        viewModel.continueStartUp();
        assertEquals(Boolean.TRUE, await(viewModel.getCombinedResultLiveData()));
    }

    @Test
    public void aSignedInUsersSubscriptionsAreFetchedBeforeTheMainScreen() throws Exception {
        SignIn.as(server, "viewer@example.org", "watch-1234");
        StartUpViewModel viewModel = startUp("", "");
        assertEquals(Boolean.TRUE, await(viewModel.getCombinedResultLiveData()));
        assertEquals("premium", viewModel.accountDataSource.getSubscriptions().get(0).getEntitlementName());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSignsOutAndGoesOn() throws Exception {
        SharedPrefDataSource prefs = new SharedPrefDataSource(RuntimeEnvironment.getApplication());
        prefs.setAuthToken("expired-token");
        prefs.setSubscriptionToken("expired-token");
        prefs.setUserId("user-1");
        StartUpViewModel viewModel = startUp("", "");
        assertEquals(Boolean.TRUE, await(viewModel.getCombinedResultLiveData()));
        assertNull(prefs.getAuthToken());
        assertTrue(viewModel.accountDataSource.getSubscriptions().isEmpty());
    }

    @Test
    public void anUnreachableServerIsAnError() throws Exception {
        server.stop();
        try {
            assertNotNull(await(startUp("", "").getErrorLiveData()));
        } finally {
            server = StubServer.start(server.port(), data);
        }
    }
}
