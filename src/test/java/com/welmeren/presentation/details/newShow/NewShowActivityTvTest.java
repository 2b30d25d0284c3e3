/*
 * Opens NewShowActivityTv with a VOD tile for a stub-server show id and checks its details,
 * related row, play routing and watchlist button. open() waits until the play button is shown, so
 * each test starts from a loaded screen. Play either starts ExoPlayerActivityTV with the show as
 * EXTRA_VOD or, for a locked show, starts AuthGSActivity for a result: the login step for a
 * signed-out viewer, or the SUBSCRIBE root for a signed-in viewer without the entitlement.
 * signInAsViewer() signs in and loads that account's subscriptions into the app, so entitlement
 * checks see premium.
 */
package com.welmeren.presentation.details.newShow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.realstories.android.TvViewModels.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.realstories.android.R;
import com.realstories.android.TvViewModels;
import com.realstories.stubserver.SignIn;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.di.component.AppComponent;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.auth.AuthGSActivity;
import com.welmeren.presentation.player.ExoPlayerActivityTV;
import com.welmeren.presentation.startup.StartUpViewModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The TV show screen on the stub server's shows: show-103 and show-107 are free, show-106 premium. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class NewShowActivityTvTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    private static NewShowActivityTv open(String showId) throws InterruptedException {
        // Only the card id and the VOD tile type are set; the screen loads everything else for
        // that id.
        TileItemUiModel tile = TileItemUiModel.builder().cardId(showId).tileType(TileType.VOD).build();
        NewShowActivityTv activity = Robolectric.buildActivity(NewShowActivityTv.class,
                new Intent(RuntimeEnvironment.getApplication(), NewShowActivityTv.class).putExtra("TILE", tile)).setup().get();
        // The play button shows once the details have arrived. The boolean from until is not
        // asserted here.
        until(() -> activity.<Button>findViewById(R.id.play_btn).isShown());
        return activity;
    }

    private static void signInAsViewer() {
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        AppComponent app = SSApplication.getAppComponent(RuntimeEnvironment.getApplication());
        // Fetched with the stored user id and a bearer token and set on the app, so a later
        // entitlement check finds premium without another login.
        app.s().setSubscriptions(app.e().getSubscriptions(app.H().getUserId(), "Bearer " + app.H().getAuthToken()).blockingFirst());
    }

    @Test
    public void aFreeShowShowsItsDetailsAndRelatedTilesAndPlays() throws Exception {
        NewShowActivityTv activity = open("show-103");
        assertEquals("Salt and Stone", activity.<TextView>findViewById(R.id.title).getText().toString());
        assertEquals("New this week", activity.<TextView>findViewById(R.id.related_title).getText().toString());
        // The related row holds three tiles for this show in the stub data.
        assertEquals(3, activity.<HorizontalGridView>findViewById(R.id.horizontal_grid_view).getAdapter().getItemCount());
        activity.findViewById(R.id.play_btn).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivityTV.class.getName(), player.getComponent().getClassName());
        // The player gets the show model itself under EXTRA_VOD, and its id matches the opened
        // tile.
        assertEquals("show-103", ((ShowUiModel) player.getParcelableExtra("EXTRA_VOD")).getId());
    }

    @Test
    public void aLockedShowAsksToLogInAndPlaysOnceTheLoginSucceeds() throws Exception {
        NewShowActivityTv activity = open("show-106");
        activity.findViewById(R.id.play_btn).performClick();
        // A locked show starts the auth activity for a result, so the test waits on the for-result
        // queue and not on plain started activities.
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AuthGSActivity.class.getName(), login.intent.getComponent().getClassName());

        // The viewer's subscriptions must be in place before the result arrives, so that the play
        // following it goes through.
        signInAsViewer();
        // Delivering RESULT_OK for the login intent is what lets the screen go on to the player.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("show-106", ((ShowUiModel) player.getParcelableExtra("EXTRA_VOD")).getId());
    }

    @Test
    public void aLockedShowSendsASignedInViewerWithoutItToSubscribe() throws Exception {
        // A free account is signed in, so the screen knows who the viewer is but finds no premium.
        SignIn.as(server.get(), "free@example.org", "free-5678");
        NewShowActivityTv activity = open("show-106");
        activity.findViewById(R.id.play_btn).performClick();
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent subscribe = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A signed-in viewer is routed to the SUBSCRIBE root, not to login.
        assertEquals(AuthGSActivity.AuthGSRoot.SUBSCRIBE, subscribe.getSerializableExtra(AuthGSActivity.ROOT_EXTRA));
    }

    @Test
    public void theWatchlistButtonAddsTheShowAndTakesItAwayAgain() throws Exception {
        // the start-up file turns the watchlist on
        StartUpViewModel startUp = TvViewModels.get(StartUpViewModel.class);
        startUp.loadStartUp();
        // await blocks until the combined live data emits, so the start-up settings are loaded
        // before the screen opens.
        TvViewModels.await(startUp.getCombinedResultLiveData());
        signInAsViewer();
        NewShowActivityTv activity = open("show-107");
        AppComponent app = SSApplication.getAppComponent(RuntimeEnvironment.getApplication());
        Button watchlist = activity.findViewById(R.id.watchlist_btn);
        watchlist.performClick();
        // Waits until the app's collection contains show-107 after the first click.
        assertTrue(until(() -> app.E().contains("show-107")));
        // the show is read again: the button leaves its spinner for the state the server gives
        assertTrue(until(() -> !(watchlist.getCompoundDrawables()[0] instanceof CircularProgressDrawable)));
        // The second click is made only after the spinner has gone, so it acts on the settled
        // state.
        watchlist.performClick();
        // After the second click, the show leaves the collection again.
        assertTrue(until(() -> !app.E().contains("show-107")));
    }
}
