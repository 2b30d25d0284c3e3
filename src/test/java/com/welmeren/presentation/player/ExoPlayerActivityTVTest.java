/*
 * Starts the TV player the way callers do, through startWithTimestamp from a throwaway activity,
 * and builds ExoPlayerActivityTV from the intent that call started. The first test checks the
 * stream URL and start position of an on-demand show. The second checks that a show needing
 * "premium" sends a signed-out viewer to sign-in and finishes. The third covers the live channel
 * changer: its entitlement check, channel switch and back handling. Waits poll the main looper,
 * because the player sets its media item asynchronously.
 */
package com.welmeren.presentation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.realstories.android.TvViewModels.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.realstories.android.R;
import com.realstories.stubserver.SignIn;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.presentation.auth.AuthGSActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The TV player: the stream the API gives, from the position given; live's channel changer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ExoPlayerActivityTVTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    private static ExoPlayerActivityTV open(String id, TileType type, long position) {
        // Fixed values fill the other model fields, and the last list is left empty; the locked
        // test puts "premium" there instead.
        return open(new ShowUiModel(id, "Title", "", type, null, 600L, null, null, null, false, Collections.emptyList()), position);
    }

    private static ExoPlayerActivityTV open(ShowUiModel show, long position) {
        // A plain Activity is the caller; its shadow captures the intent startWithTimestamp
        // starts, and that intent then builds the player.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ExoPlayerActivityTV.startWithTimestamp(caller, show, position);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ExoPlayerActivityTV.class, intent).setup().get();
    }

    @Test
    public void aShowPlaysItsStreamFromThePositionGiven() throws Exception {
        // the server's media for show-101 is a 44-minute tone
        ExoPlayerActivityTV activity = open("show-101", TileType.VOD, 5_000L);
        Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        // Polls at most 500 times, about five seconds of sleep, until a media item is set; a
        // timeout is not asserted, so it surfaces as a NullPointerException on the next line.
        for (int i = 0; i < 500 && player.getCurrentMediaItem() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(server.get().baseUrl() + "media/show-101.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The position is at least the 5 000 ms passed in, so the player honoured the start
        // position.
        assertTrue(player.getCurrentPosition() >= 5_000L);
        // On-demand shows the progress group, whereas live hides it below.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exo_progress_group).getVisibility());
    }

    @Test
    public void aLockedShowDoesNotPlayButAsksASignedOutViewerToLogIn() {
        ExoPlayerActivityTV activity = open(new ShowUiModel("show-102", "Title", "", TileType.VOD, null, 600L, null, null, null,
                false, Collections.singletonList("premium")), 0L);
        // The player finishes itself during setup and starts the sign-in screen instead of
        // playing.
        assertTrue(activity.isFinishing());
        assertEquals(AuthGSActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveOpensWithTheChannelChangerWhoseEntitledChannelPlays() throws Exception {
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        // the account's subscriptions, as the start-up's session check reads them
        AppComponent app = SSApplication.getAppComponent(RuntimeEnvironment.getApplication());
        // Fetches the signed-in user's subscriptions with their id and a bearer token, waiting on
        // blockingFirst, and passes them to setSubscriptions before the player opens.
        app.s().setSubscriptions(app.e().getSubscriptions(app.H().getUserId(), "Bearer " + app.H().getAuthToken()).blockingFirst());
        ExoPlayerActivityTV activity = open("102-0", TileType.LIVE, 0L);
        Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        // held still: the server's short media would otherwise end, and the player close, under the test
        until(() -> player.getCurrentMediaItem() != null);
        player.setPlayWhenReady(false);
        assertEquals(View.GONE, activity.findViewById(R.id.exo_progress_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.player_controls).getVisibility());
        RecyclerView changer = activity.findViewById(R.id.channel_changer);
        // Waits for both channel entries, since the children are addressed by index 0 and 1 below.
        until(() -> changer.getChildCount() == 2);
        // the viewer holds premium (channel 101), not sport (102); while the changer shows, the keys are its own
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // the controls hide by themselves
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Child 1 is the channel the viewer lacks; it must hold focus so that DPAD_CENTER reaches
        // it.
        changer.getChildAt(1).requestFocus();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // A refused channel shows this toast text.
        assertEquals(activity.getString(R.string.you_are_not_allowed_to_access_content), ShadowToast.getTextOfLatestToast());
        // Child 0 is the held channel, so its stream URL must end in /media/101.mp4.
        changer.getChildAt(0).performClick();
        until(() -> player.getCurrentMediaItem() != null && player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/media/101.mp4"));
        // The preceding wait's result is not asserted, so this line is the real check.
        assertTrue(player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/media/101.mp4"));

        // back hides the changer first
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // isShown is false once the changer or any ancestor is hidden.
        assertFalse(changer.isShown());
    }
}
