/*
 * Checks the phone player against the stub server: a free show's stream URL, result code and
 * watched count, and a locked show closing as cancelled for a signed-out viewer. play() builds the
 * intent with createIntent from a VOD tile holding only a card id, then sets the activity up. It
 * then polls the main looper until the player has a media item, the activity is finishing, or 500
 * rounds pass.
 */
package com.welmeren.presentation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.realstories.android.R;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The phone player asking the API for the stream of what it plays. */
@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    private static ExoPlayerActivity play(String showId) throws InterruptedException {
        PlaybackItem item = PlaybackItem.from(TileItemUiModel.builder().cardId(showId).tileType(TileType.VOD).build());
        ActivityController<ExoPlayerActivity> controller = Robolectric.buildActivity(ExoPlayerActivity.class,
                ExoPlayerActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), item, "test")).setup();
        ExoPlayerActivity activity = controller.get();
        Player player = ((StyledPlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        // Stopping once isFinishing is true lets the locked case return without sitting out the
        // whole bound; each round idles the looper and sleeps 10 ms.
        for (int i = 0; i < 500 && player.getCurrentMediaItem() == null && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void aFreeShowPlaysTheStreamTheApiGives() throws Exception {
        ExoPlayerActivity activity = play("show-101");
        Player player = ((StyledPlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        assertEquals(server.get().baseUrl() + "media/show-101.mp4",
                player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The result code is read from the shadow while the activity is still open.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // it counts towards the rate-app prompt
        assertEquals(1, new SharedPrefDataSource(activity).getVideosWatchedCount());
    }

    @Test
    public void aLockedShowForASignedOutViewerClosesThePlayerAsCancelled() throws Exception {
        ExoPlayerActivity activity = play("show-102");
        assertTrue(activity.isFinishing());
        // A signed-out viewer of a locked show gets RESULT_CANCELED, which lets the caller tell
        // this case apart from a normal close.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
