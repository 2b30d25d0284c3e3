/*
 * Shows the TV settings page in a small host activity that gives it the main screen's Dagger
 * component through HasComponent. The test loads the start-up file first, since the settings cards
 * come from it. It then builds the host, waits for the "Log in" and "About" cards, taps "Log in",
 * and checks that the TV login activity was started for a result.
 */
package com.welmeren.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.realstories.android.TvViewModels.click;
import static com.realstories.android.TvViewModels.find;
import static com.realstories.android.TvViewModels.until;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.realstories.android.R;
import com.realstories.android.TvViewModels;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.SSApplication;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.presentation.auth.AuthGSActivity;
import com.welmeren.presentation.main.DaggerMainActivityComponent;
import com.welmeren.presentation.main.MainActivityComponent;
import com.welmeren.presentation.startup.StartUpViewModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The TV settings page: a card per setting the start-up file gives; the login card opens the TV login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SettingsFragmentTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /**
     * Test helper standing in for the TV home's "more" page, which no header of this client's menu
     * opens: a leanback screen with the main screen's component, showing the settings page.
     */
    public static class PageHost extends FragmentActivity implements DaggerUtils.HasComponent<MainActivityComponent> {
        /**
         * Set in onCreate and read by fragments through getComponent, and it is null before
         * onCreate.
         */
        private MainActivityComponent component;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is applied before inflation so the leanback views get the app's theme
            // attributes.
            setTheme(R.style.AppTheme);
            // Built before super.onCreate, so the component already exists when fragments restored
            // from saved state attach and look it up.
            component = DaggerMainActivityComponent.builder().appComponent(SSApplication.getAppComponent(this)).build();
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_startup);
            // commitNow adds the fragment synchronously, so it is in place when setup() returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, SettingsFragment.newInstance()).commitNow();
        }

        @Override
        public MainActivityComponent getComponent() {
            return component;
        }
    }

    @Test
    public void theLoginCardOfASignedOutViewerOpensTheTvLogin() throws Exception {
        // The start-up load must finish before the host is built, so the settings from the
        // start-up file are available.
        StartUpViewModel startUp = TvViewModels.get(StartUpViewModel.class);
        startUp.loadStartUp();
        TvViewModels.await(startUp.getCombinedResultLiveData());
        PageHost host = Robolectric.buildActivity(PageHost.class).setup().get();
        View root = host.getWindow().getDecorView();
        // the login card, then the start-up file's menu settings
        assertTrue(until(() -> find(root, "Log in") != null && find(root, "About") != null));
        click(find(root, "Log in"));
        // Lets the click handler's posted work run before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(AuthGSActivity.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
