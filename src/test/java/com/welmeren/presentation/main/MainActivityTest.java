/*
 * Exercises the phone's main screen against the stub server. The tests cover the bottom tabs and
 * home sections, and deep links to a series or to a tab. They also cover the rating prompt's
 * counter, logout after a settings result, the settings action, service messages shown once, and
 * the return to start-up when the network comes back. Two further tests cover a radio station
 * played in the mini player until it is closed, and a signed-in viewer's continue-watching card.
 * Each test builds its own MainActivity. Some first sign in or set stored preferences, since the
 * screen reads them as it is set up.
 */
package com.welmeren.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.realstories.android.R;
import com.realstories.android.TvViewModels;
import com.realstories.stubserver.SignIn;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.api.models.ServiceMessages;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.service.NewRadioService;
import com.welmeren.presentation.sections.NewSeriesActivity;
import com.welmeren.presentation.settings.SettingsActivity;
import com.welmeren.presentation.startup.StartUpActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** The phone's main screen: its tabs, the home page's sections, deep links, the toolbar menu, logout, service messages, the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One stub server serves every test here; the sign-in tests record their account on it.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void theTabsShowAndTheFirstOneShowsTheHomeSections() throws Exception {
        // The activity is made visible so that its home sections are laid out as children of the
        // recycler.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Menu tabs = ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu();
        assertEquals(5, tabs.size());
        assertEquals("Home", tabs.getItem(0).getTitle().toString());

        RecyclerView sections = activity.findViewById(R.id.mainSectionRecycler);
        // At least two rows are needed because the section checked is the second row, index 1.
        TvViewModels.untilLater(() -> sections.getChildCount() >= 2);
        assertEquals("New this week", ((TextView) sections.getChildAt(1).findViewById(R.id.section_row_title)).getText().toString());
    }

    @Test
    public void deepLinksOpenASeriesAndATab() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("realstories://open/series/series-201"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSeriesActivity.class.getName(), opened.getComponent().getClassName());
        // The series id is passed as the CONTENT_ID_KEY string extra.
        assertEquals("series-201", opened.getStringExtra("CONTENT_ID_KEY"));

        // a host naming a tab selects that tab
        MainActivity toLive = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("realstories://Live"))).setup().get();
        BottomNavigationView tabs = toLive.findViewById(R.id.bottom_navigation);
        // The host "Live" selects the tab at menu index 1.
        assertEquals(tabs.getMenu().getItem(1).getItemId(), tabs.getSelectedItemId());
    }

    @Test
    public void afterTheVideosTheResourcesNameTheHomeAsksForARatingOnce() {
        SharedPrefDataSource prefs = new SharedPrefDataSource(RuntimeEnvironment.getApplication());
        // The watched count is set to the threshold from the app's resources, so the rating prompt
        // is due as the screen starts.
        prefs.setVideosWatchedCount(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.videos_watched_threshold));
        Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Enjoying Real Stories? Rate it in the store.", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Dismissing the prompt, then idling the looper, lets the screen reset the stored count to
        // 0, so the prompt is not asked for again right away.
        prompt.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(0, prefs.getVideosWatchedCount());
    }

    @Test
    public void settingsAnsweringWithTheAccountActionLogsASignedInViewerOut() {
        // SignIn stores a signed-in account against the stub server before the screen is built.
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A result with code 6789 is passed to the activity; afterwards the stored user id is
        // null.
        activity.onActivityResult(0, 6789, null);
        assertNull(new SharedPrefDataSource(activity).getUserId());
    }

    @Test
    public void theSettingsActionOpensSettingsAndAServiceMessageShowsOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The item id is passed exactly as the resource names it.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settigns));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ServiceMessages notice = new ServiceMessages(new ServiceMessages.Messages("Maintenance tonight", null));
        activity.handleServiceMessages(notice);
        // The same notice is handled twice on purpose, to show that it yields a single snackbar.
        activity.handleServiceMessages(notice);
        ShadowLooper.idleMainLooper();
        ViewGroup messages = activity.findViewById(R.id.coordinatorLayout);
        // Only one child in the coordinator layout shows that the repeated notice was not shown
        // again.
        assertEquals(1, messages.getChildCount());
        assertEquals("Maintenance tonight", ((TextView) messages.getChildAt(0).findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void offlineAtTheStartTheScreenGoesBackToStartUpWhenTheNetworkReturns() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is taken away before the activity is built, so the screen starts offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Here the broadcast goes through the application.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(StartUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRadioCardPlaysItsStationInTheMiniPlayerUntilItIsClosed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        // The radio tab is the menu item at index 4.
        tabs.setSelectedItemId(tabs.getMenu().getItem(4).getItemId());
        View root = activity.getWindow().getDecorView();
        TvViewModels.untilLater(() -> TvViewModels.find(root, "Morning Tales") != null);
        TvViewModels.click(TvViewModels.find(root, "Morning Tales"));
        // the radio service runs, and a bind reaches it, as on a device, where an unbind calls no onServiceDisconnected
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Robolectric only records the started service, so its intent is taken and the service is
        // built and bound by hand.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<NewRadioService> service = Robolectric.buildService(NewRadioService.class, started).create();
        // Binding the service's intent to the binder from onBind lets the activity's bindService
        // reach this service instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, NewRadioService.class),
                started.getComponent(), service.get().onBind(started));
        // startCommand runs onStartCommand with flags 0 and start id 1, which puts the service in
        // the foreground.
        service.startCommand(0, 1);
        // in the foreground, so that it plays on once the app is left
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        TextView title = activity.findViewById(R.id.radio_channel_title);
        // The mini player's title shows the station's name once the bound service reports it.
        TvViewModels.untilLater(() -> "Real Stories Radio".contentEquals(title.getText()));
        assertEquals("Real Stories Radio", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_player).getVisibility());

        activity.findViewById(R.id.radio_X_button).performClick();
        // The X button stops the service; the stop is recorded, not carried out.
        assertEquals(NewRadioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The service is destroyed by hand, and the looper is idled so the screen sees it go and
        // hides the mini player.
        service.destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.radio_player).getVisibility());
    }

    @Test
    public void aSignedInViewersContinueWatchingCardPlaysFromWhereTheyStoppedAndItsInfoOpensTheShow() throws Exception {
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // The resume card appears only once the signed-in viewer's continue-watching row has
        // loaded.
        TvViewModels.untilLater(() -> root.findViewById(R.id.card_resume_play_icon) != null);
        ((View) root.findViewById(R.id.card_resume_play_icon).getParent()).performClick();
        PlaybackItem item = (PlaybackItem) shadowOf(activity).getNextStartedActivity().getSerializableExtra("PLAYBACK_ITEM");
        assertEquals("show-103", item.getId());
        // The resume position is in milliseconds: 720,000 ms is 12 minutes into show-103.
        assertEquals(720_000L, item.getResumePosition());

        root.findViewById(R.id.info_touch_area).performClick();
        // The info area opens the show's details with a ShowPayload under "SHOW_PAYLOAD" for the
        // same show.
        ShowPayload details = shadowOf(activity).getNextStartedActivity().getParcelableExtra("SHOW_PAYLOAD");
        assertEquals("show-103", details.getShowId());
    }
}
