/*
 * Drives the TV guide page inside MainActivity under Robolectric with a television landscape
 * configuration, loading schedules from a stub server that runs for the whole class. The default
 * JDK and Joda time zones are set to UTC for the class and put back afterwards. Each test opens
 * the guide through openGuide, then sends D-pad and media keys through press. It reads the outcome
 * from the details title, the selected day tab, the next started activity or the latest dialog,
 * polling with until.
 */
package com.welmeren.presentation.tvguide;

import static com.realstories.android.TvViewModels.find;
import static com.realstories.android.TvViewModels.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.realstories.android.R;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.main.MainBrowseFragment;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.TimeZone;

/** The TV guide, the page of the TV menu's "Guide" entry, against the stub server's EPG. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TvGuideFragmentTVTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /** The stub server's schedules run from midnight UTC: the guide's days are taken there too. */
    private static final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void utc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Joda keeps its own default zone apart from the JDK's, so both must be set for the
        // guide's days to be taken in UTC.
        DateTimeZone.setDefault(DateTimeZone.UTC);
    }

    @AfterClass
    public static void localZone() {
        TimeZone.setDefault(zone);
        // The Joda default is rebuilt from the saved JDK zone, so both libraries end up in the
        // same zone again.
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    private MainActivity activity;
    private TVGuideWidget guide;

    /**
     * The home, then its "Guide" entry; the focus goes into the guide. The guide takes the
     * programme a minute ahead as the one on air, and the server's programmes change on quarter
     * hours: the minute before one waits for it.
     */
    private void openGuide() throws InterruptedException {
        // In the fourteenth minute of a quarter hour, this sleeps until two seconds into the next
        // minute. At 18:14:40 it waits 62000 - 40000 = 22000 ms, to 18:15:02.
        if (DateTime.now().getMinuteOfHour() % 15 == 14) {
            Thread.sleep(62_000 - DateTime.now().getSecondOfMinute() * 1000L);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(until(() -> find(root, "Guide") != null));
        ((MainBrowseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).setSelectedPosition(2);
        // Both the first channel's name and a non-empty details title are awaited, so the guide
        // has its data before focus moves into it.
        assertTrue(until(() -> find(root, "Real Stories 2") != null && !details().isEmpty()));
        guide = activity.findViewById(R.id.tvguideWidget);
        // Focus must be in the guide, so the key events sent by press reach it and not the menu.
        guide.requestFocus();
    }

    /**
     * Sends a full key-down/key-up pair, then runs the main looper's queued work, so focus moves
     * and posted updates have happened when press returns.
     */
    private void press(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns an empty string while the details view, its title or the title's text is missing, so
     * the polling lambdas can compare without null checks.
     */
    private String details() {
        TextView title = activity.findViewById(R.id.detailsView) == null ? null
                : activity.findViewById(R.id.detailsView).findViewById(R.id.title);
        return title == null || title.getText() == null ? "" : title.getText().toString();
    }

    /**
     * The selected day tab's index: the tests expect 1 when the guide opens, 2 after fast forward
     * and 0 after rewind.
     */
    private int day() {
        return activity.<TabLayout>findViewById(com.welmeren.R.id.tabs).getSelectedTabPosition();
    }

    @Test
    public void theGuidePlaysTheProgrammeOnAirMovesToTheNextAndShowsTomorrow() throws Exception {
        openGuide();
        assertEquals(1, day());

        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivityTV.class.getName(), player.getComponent().getClassName());
        // The player receives the on-air programme's show as a ShowUiModel extra; 101 is the id
        // the test expects from the stub server.
        assertEquals("101", ((ShowUiModel) player.getParcelableExtra("EXTRA_VOD")).getId());

        String onAir = details();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right moves the selection to the following programme, so the details title has to
        // change.
        assertTrue(until(() -> !details().equals(onAir)));

        // the host's spinner shows while the next day loads, and goes once its guide is there
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        // The spinner is checked between key-down and key-up. The day tab is checked only after
        // key-up has been handled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.browse_loading).getVisibility());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        assertEquals(2, day());
        assertTrue(until(() -> activity.findViewById(R.id.browse_loading).getVisibility() == View.GONE));
    }

    @Test
    public void aDayTheServerCannotAnswerShowsTheErrorInTheGuide() throws Exception {
        openGuide();
        TvGuideFragmentTV page = (TvGuideFragmentTV) ((MainBrowseFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).getMainFragment();
        // Asks the presenter directly for today's guide with an EPG id the stub server does not
        // know, so the load fails and the error text should appear in the page.
        page.presenter.loadGuide(DateTime.now(), "no-such-epg");
        assertTrue(until(() -> find(activity.getWindow().getDecorView(), "The server can't be reached. Try again later.") != null));
    }

    @Test
    public void downMovesToTheNextChannelUpFromTheFirstGoesToTheDaysAndAnEndedProgrammeSaysSo() throws Exception {
        openGuide();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // Either title is accepted, since the second channel's programme on air depends on the
        // time the test runs.
        assertTrue(until(() -> Arrays.asList("Rivers of the North", "Salt and Stone").contains(details())));

        press(KeyEvent.KEYCODE_DPAD_UP);
        // The first up returns from the second channel to the first; the second leaves the guide
        // for the day tabs.
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(activity.findViewById(com.welmeren.R.id.tabs).hasFocus());

        guide.requestFocus();
        // left goes back to the start of the programme on air, then to the one before it
        String onAir = details();
        // At most three presses. The loop stops as soon as the title differs from the one on air,
        // so one or two presses may be enough.
        for (int i = 0; i < 3 && details().equals(onAir); i++) {
            Thread.sleep(250);
            press(KeyEvent.KEYCODE_DPAD_LEFT);
            // The result of until is ignored here; the loop condition checks the title again.
            until(() -> !details().equals(onAir));
        }
        assertNotEquals(onAir, details());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Centre on a programme that has ended opens this dialog instead of starting the player.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "This programme has ended and can't be watched again.") != null);

        press(KeyEvent.KEYCODE_MEDIA_REWIND);
        // Starting from day 1, one rewind reaches day 0.
        assertEquals(0, day());
    }
}
