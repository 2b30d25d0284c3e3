/*
 * Drives the TV home screen under Robolectric against a stub server. Each test builds MainActivity
 * and waits for the home rows. It then acts as a viewer would: clicking a card, pressing D-pad
 * keys, following a deep link or calling the browse fragment directly. Finally it checks the
 * intent the activity started or the view state that results. home() is the shared entry point,
 * and the other test class here reuses it; it returns only once the card "Salt and Stone" is on
 * screen, so callers can search rows without racing the load. Started intents are read back from
 * the activity's shadow, which hands each one out once, in order.
 */
package com.welmeren.presentation.main;

import static com.realstories.android.TvViewModels.click;
import static com.realstories.android.TvViewModels.find;
import static com.realstories.android.TvViewModels.until;
import static com.realstories.android.TvViewModels.untilLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.realstories.android.DeviceMediaSessions;
import com.realstories.stubserver.SignIn;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.service.RadioServiceBase;
import com.welmeren.presentation.details.show.ShowActivity;
import com.welmeren.presentation.player.ExoPlayerActivityTV;
import com.welmeren.presentation.radio.RadioServiceTv;
import androidx.leanback.widget.ListRow;

import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.cards.models.CardInfoIcon;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.details.series.SeriesActivity;
import com.welmeren.presentation.search.SearchActivity;
import com.welmeren.presentation.sections.MultipleSectionsRowsFragment;
import com.welmeren.presentation.sections.SingleSectionRowFragment;
import com.welmeren.presentation.showmore.ShowMoreActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The TV's main screen: the leanback home in place of the phone's tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class})
public class MainBrowseFragmentTest {

    // JUnit applies a class rule once around the whole class, so every test here talks to the same
    // server instance.
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    static MainActivity home() throws InterruptedException {
        // setup() runs create, start and resume, and visible() attaches the window, so views are
        // laid out and findable by text; the assertTrue fails the test if the wait for the first
        // card runs out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(until(() -> find(root, "Salt and Stone") != null));
        return activity;
    }

    @Test
    public void theMenuAndTheHomePageRowsShowAndAFreeShowOpensItsDetails() throws Exception {
        MainActivity activity = home();
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(root, "Guide"));
        assertNotNull(find(root, "New this week"));

        // The card's click starts new-show details rather than a sign-in screen; the tile rides
        // along as a parcelable under the "TILE" extra, and its id must be show-103.
        click(find(root, "Salt and Stone"));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewShowActivityTv.class.getName(), details.getComponent().getClassName());
        assertEquals("show-103", details.<TileItemUiModel>getParcelableExtra("TILE").getId());
    }

    @Test
    public void aServiceMessageShowsUntilDismissedAndBeingOfflineOnResumeShowsTheConnectionError() throws Exception {
        // The controller is kept, unlike in home(), so the same activity can be paused and resumed
        // later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        assertTrue(until(() -> find(root, "Salt and Stone") != null));
        // The browse page is whatever fragment sits in fragment_container; the cast throws if
        // another fragment is there.
        MainBrowseFragment browse = (MainBrowseFragment) activity.getSupportFragmentManager().findFragmentById(com.realstories.android.R.id.fragment_container);
        browse.showServiceMessage("Maintenance tonight");
        // The banner is taken to be the message text's parent, so this relies on the text and its
        // Dismiss button sharing one container.
        View banner = (View) find(root, "Maintenance tonight").getParent();
        find(banner, "Dismiss").performClick();
        assertEquals(View.GONE, banner.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; the error is expected after the pause and resume
        // that follow, not at start-up.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller.pause().resume();
        // Drains the main-looper tasks that the resume queued before the error text is searched
        // for.
        ShadowLooper.idleMainLooper();
        assertNotNull(find(activity.getWindow().getDecorView(), "There is no network connection. Check it and try again."));
    }

    /** A D-pad key; one the screen does not take moves the focus, as the window does on a device. */
    private static void press(MainActivity activity, int keyCode, int direction) {
        View root = activity.getWindow().getDecorView();
        // The fallback runs only when dispatchKeyEvent returns false, meaning nothing consumed the
        // key down; it then does what the window would do and moves focus from the focused view in
        // the given direction. With no focused view, nothing moves.
        if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && root.findFocus() != null) {
            View next = root.findFocus().focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        // The matching key up is sent whether or not the down was consumed, so handlers that act
        // on release still see it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Advances the looper clock by one second, so delayed work the key queued runs before the
        // next key.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theDpadGoesDownTheRowsToASeriesCardThatOpensItsSeries() throws Exception {
        MainActivity activity = home();
        // Gives focus to the first focusable view, because press() needs a focused view for its
        // fallback.
        activity.getWindow().getDecorView().requestFocus(View.FOCUS_FORWARD);
        // One right and three downs reach the series card. The count is tied to the row order the
        // stub server's home page returns, so adding or reordering rows there moves the target.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        for (int i = 0; i < 3; i++) {
            press(activity, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        }
        // Clicking the focused view stands in for pressing DPAD_CENTER on it.
        activity.getWindow().getDecorView().findFocus().performClick();
        Intent series = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
    }

    @Test
    public void aLiveChannelLinkOpensTheLockedChannelsDetails() throws Exception {
        // MainActivity gets the link as its intent data and is expected to start the details of
        // the channel whose id is the path's last segment, 101.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("realstories://open/amazon_live_channel/101"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // A one-element array lets the lambda keep what it pulls, since captured locals must be
        // effectively final. The first non-null intent is held because getNextStartedActivity
        // consumes each intent, so a later poll would return null.
        Intent[] details = new Intent[1];
        assertTrue(until(() -> details[0] != null || (details[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(NewShowActivityTv.class.getName(), details[0].getComponent().getClassName());
        assertEquals("101", details[0].<TileItemUiModel>getParcelableExtra("TILE").getId());
    }

    @Test
    public void theSearchOrbOpensSearch() throws Exception {
        MainActivity activity = home();
        // The search orb is leanback's title_orb view in the browse title bar.
        activity.findViewById(androidx.leanback.R.id.title_orb).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showMoreOpensAGridOfTheSectionsEndpoint() throws Exception {
        // ShowMoreActivity reads the endpoint to load and the grid's title from these extras; the
        // two titles awaited below come from this endpoint.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowMoreActivity.class)
                .putExtra("ENDPOINT", "page/spotlight").putExtra("TITLE", "Spotlight");
        ShowMoreActivity activity = Robolectric.buildActivity(ShowMoreActivity.class, open).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(until(() -> find(root, "Night Shift") != null && find(root, "Rivers of the North") != null));
        // in the four columns that the screen asks for
        SingleSectionRowFragment grid = (SingleSectionRowFragment) activity.getSupportFragmentManager().findFragmentById(com.realstories.android.R.id.fragment_container);
        assertEquals(4, grid.getGridPresenter().getNumberOfColumns());
    }

    @Test
    public void showMoreOfASectionOpensTheMenuPageOfItsEndpoint() throws Exception {
        MainActivity activity = home();
        // getMainFragment returns the page the browse fragment currently shows; on the home that
        // is the section rows, one ListRow per section.
        MainBrowseFragment browse = (MainBrowseFragment) activity.getSupportFragmentManager().findFragmentById(com.realstories.android.R.id.fragment_container);
        MultipleSectionsRowsFragment rows = (MultipleSectionsRowsFragment) browse.getMainFragment();
        // Every row is walked, and each row whose last card holds a CardInfoIcon has that card
        // clicked. When several rows match, each is clicked in turn, so the wait below sees the
        // result of the last click.
        for (int i = 0; i < rows.getAdapter().size(); i++) {
            ListRow row = (ListRow) rows.getAdapter().get(i);
            // Empty rows are skipped, because size() - 1 would be -1 and get would throw.
            if (row.getAdapter().size() == 0) {
                continue;
            }
            Card last = (Card) row.getAdapter().get(row.getAdapter().size() - 1);
            if (last.getModel() instanceof CardInfoIcon) {
                // The listener is called directly with null view holders, so for this card type it
                // must not need them.
                rows.getOnItemViewClickedListener().onItemClicked(null, last, null, row);
            }
        }
        // the "New this week" row shows more of "vod", the menu's "Box sets" page
        assertTrue(until(() -> browse.getSelectedPosition() == 3));
    }

    @Test
    public void aFreeRadioStationPlaysInPlaceUntilClickedAgainAndALockedOneOpensItsDetails() throws Exception {
        MainActivity activity = home();
        MainBrowseFragment browse = (MainBrowseFragment) activity.getSupportFragmentManager().findFragmentById(com.realstories.android.R.id.fragment_container);
        // the service the rows bind, as the app hands it
        Context app = RuntimeEnvironment.getApplication();
        // The holder stays null until the looper delivers onServiceConnected.
        RadioServiceBase[] radio = new RadioServiceBase[1];
        app.bindService(new Intent(app, RadioServiceTv.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                radio[0] = ((RadioServiceBase.RadioBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Robolectric delivers onServiceConnected on the main looper, so radio[0] is null until
        // this idle.
        ShadowLooper.idleMainLooper();
        // Collects every status published from here on, so the wait below can see PLAYING even if
        // a later status replaces it.
        List<RadioServiceBase.PlayingStatus> seen = new ArrayList<>();
        radio[0].playingStatus.observeForever(seen::add);
        // The menu entry at index 4 is the page holding the stations awaited below.
        browse.selectMenuItem(4);
        View root = activity.getWindow().getDecorView();
        assertTrue(until(() -> find(root, "Real Stories Radio") != null));
        View station = find(root, "Real Stories Radio");
        click(station);
        // the player's clock runs on
        assertTrue(untilLater(() -> seen.contains(RadioServiceBase.PlayingStatus.PLAYING)));
        // The live_status badge is looked up in the view two levels above the station's title
        // text.
        View playing = ((View) station.getParent().getParent()).findViewById(com.realstories.android.R.id.live_status);
        assertEquals(View.VISIBLE, playing.getVisibility());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first posted notification, which must be the station's.
        assertEquals("Real Stories Radio", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // A second click on the playing station stops it and hides the badge; both are read with
        // no wait in between.
        click(station);
        assertEquals(RadioServiceBase.PlayingStatus.STOPPED, radio[0].playingStatus.getValue());
        assertEquals(View.GONE, playing.getVisibility());

        // This station is locked: clicking it leaves playback stopped and opens ShowActivity
        // instead.
        click(find(root, "Night Desk Radio"));
        assertEquals(RadioServiceBase.PlayingStatus.STOPPED, radio[0].playingStatus.getValue());
        assertEquals(ShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInViewersContinueWatchingCardPlaysFromWhereTheyStopped() throws Exception {
        // The sign-in happens before the home loads, so the rows are built for a signed-in viewer.
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        MainActivity activity = home();
        MainBrowseFragment browse = (MainBrowseFragment) activity.getSupportFragmentManager().findFragmentById(com.realstories.android.R.id.fragment_container);
        MultipleSectionsRowsFragment rows = (MultipleSectionsRowsFragment) browse.getMainFragment();
        ListRow resume = null;
        for (int i = 0; i < rows.getAdapter().size(); i++) {
            ListRow row = (ListRow) rows.getAdapter().get(i);
            // Keeps the last row headed "Continue watching" and skips rows without a header; if
            // none matches, resume stays null and the size check below throws.
            resume = row.getHeaderItem() != null && "Continue watching".equals(row.getHeaderItem().getName()) ? row : resume;
        }
        assertEquals(1, resume.getAdapter().size());
        rows.getOnItemViewClickedListener().onItemClicked(null, resume.getAdapter().get(0), null, resume);
        // peek leaves the intent in place, so getNextStartedActivity can still hand it to the
        // player below.
        assertTrue(until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        // Robolectric does not launch started activities, so the player is built by hand from the
        // captured intent.
        ExoPlayerActivityTV player = Robolectric.buildActivity(ExoPlayerActivityTV.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Player exo = ((PlayerView) player.findViewById(com.realstories.android.R.id.player_view)).getPlayer();
        assertTrue(until(() -> exo.getCurrentMediaItem() != null));
        assertEquals(server.get().baseUrl() + "media/show-103.mp4", exo.getCurrentMediaItem().localConfiguration.uri.toString());
        // 720 000 ms is twelve minutes, so reaching at least that shows playback resumed from the
        // stored point rather than from zero.
        assertTrue(exo.getCurrentPosition() >= 720_000L);
    }
}
