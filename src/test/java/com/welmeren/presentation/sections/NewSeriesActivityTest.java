/*
 * Exercises the phone series screen for series-201 on the stub server. The tests cover the season
 * picker, playing a free episode versus the login prompt for a locked one, downloading and playing
 * offline, and toggling the watchlist. open builds the activity from createIntent and waits until
 * episode rows are laid out. episode waits for a bound row at a position, and pickSeason taps the
 * picker and chooses a row in the dialog it opens. Sign-in, network state and features are set
 * before open, so the screen loads with them.
 */
package com.welmeren.presentation.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.realstories.android.R;
import com.realstories.stubserver.SignIn;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.common.SSApplication;
import com.welmeren.common.presentation.newexoplayer.downloads.NewDownloadService;
import com.welmeren.presentation.player.ExoPlayerActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The phone's series screen on the stub server's series-201 (two seasons, the second one premium). */
@RunWith(RobolectricTestRunner.class)
public class NewSeriesActivityTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /**
     * Polls up to 1000 times, about ten seconds, and returns quietly on a timeout, so the next
     * assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // advances the looper's clock too, so posted layout passes run
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static NewSeriesActivity open() throws InterruptedException {
        // The intent's remaining arguments are passed exactly as given here.
        NewSeriesActivity activity = Robolectric.buildActivity(NewSeriesActivity.class, NewSeriesActivity.createIntent(
                RuntimeEnvironment.getApplication(), "series-201", "", null, "", "", "test")).setup().get();
        RecyclerView episodes = activity.findViewById(R.id.series_list_recycler);
        // Requires both conditions because the adapter can hold items before the RecyclerView has
        // laid out any rows, and callers tap rows straight away.
        waitFor(() -> episodes.getAdapter().getItemCount() > 0 && episodes.getChildCount() > 0);
        return activity;
    }

    private static View episode(NewSeriesActivity activity, int position) throws InterruptedException {
        RecyclerView episodes = activity.findViewById(R.id.series_list_recycler);
        // findViewHolderForAdapterPosition gives null until that position is laid out, for example
        // just after a season change.
        waitFor(() -> episodes.findViewHolderForAdapterPosition(position) != null);
        return episodes.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pickSeason(NewSeriesActivity activity, int position) {
        activity.findViewById(R.id.season_picker_button).performClick();
        // The picker opens a dialog whose list is the first child of its content frame.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ListView) content.getChildAt(0)).performItemClick(null, position, position);
        // Runs the posted updates from the season change before the caller reads the list.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theSeriesShowsItsFirstSeasonAndThePickerChangesIt() throws Exception {
        NewSeriesActivity activity = open();
        assertEquals("Frontier Towns", ((TextView) activity.findViewById(R.id.series_title_tv)).getText().toString());
        RecyclerView episodes = activity.findViewById(R.id.series_list_recycler);
        // Season 1 of the stub series has three episodes, and season 2 has two.
        assertEquals(3, episodes.getAdapter().getItemCount());
        TextView picker = activity.findViewById(R.id.season_picker_button);
        assertEquals("Season 1", picker.getText().toString());

        pickSeason(activity, 1);

        assertEquals("Season 2", picker.getText().toString());
        assertEquals(2, episodes.getAdapter().getItemCount());
    }

    @Test
    public void aFreeEpisodePlaysAndALockedOneAsksASignedOutViewerToLogIn() throws Exception {
        NewSeriesActivity activity = open();
        episode(activity, 0).performClick();
        // peek leaves the intent in place, so the following get can take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent player = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());

        pickSeason(activity, 1);
        // The first episode of the premium second season is locked, and with no sign-in the tap
        // shows the login dialog tagged "auth_dialog".
        episode(activity, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("auth_dialog"));
        assertEquals(AuthDialogMobile.class, activity.getSupportFragmentManager().findFragmentByTag("auth_dialog").getClass());
    }

    @Test
    public void aDownloadedEpisodeSaysSoAndPlaysFromTheDevice() throws Exception {
        // Gives the active network the validated capability, so the app sees a working connection
        // when it starts the download.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        // The viewer is signed in on the server before the screen opens.
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        NewSeriesActivity activity = open();
        // Tapping the row's download control starts the download service, and the lines below run
        // that started intent as a service.
        episode(activity, 0).findViewById(R.id.episode_download).performClick();
        // the system runs the download service the app starts
        Robolectric.buildService(NewDownloadService.class, shadowOf(activity.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        RecyclerView episodes = activity.findViewById(R.id.series_list_recycler);
        // Reads the first child directly while waiting, then checks again through the bound view
        // holder.
        waitFor(() -> "Downloaded".contentEquals(((TextView) episodes.getChildAt(0).findViewById(R.id.episode_download)).getText()));
        assertEquals("Downloaded", ((TextView) episode(activity, 0).findViewById(R.id.episode_download)).getText().toString());
        // the service's notification of the finished download
        assertNotNull(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2));

        episode(activity, 0).performClick();
        // Tapping a downloaded episode passes its episode id in OFFLINE_ID instead of streaming
        // it.
        assertEquals("ep-201-1-1", shadowOf(activity).getNextStartedActivity().getStringExtra("OFFLINE_ID"));

        // the player finds it on the device (it closes on a download it lacks)
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class,
                new Intent(activity, ExoPlayerActivity.class).putExtra("OFFLINE_ID", "ep-201-1-1")).setup().get();
        ShadowLooper.idleMainLooper();
        // The player is still open, which means it found the download on the device.
        assertFalse(player.isFinishing());
    }

    @Test
    public void myWatchlistAddsTheSeriesAndASecondTapRemovesIt() throws Exception {
        // the start-up file's features, as the stub server's names them
        SSApplication.getAppComponent(RuntimeEnvironment.getApplication()).u().setFeatures(Map.of("watchlist", true));
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        NewSeriesActivity activity = open();
        View button = activity.findViewById(R.id.add_to_watchlist_tv);
        ImageView tick = activity.findViewById(R.id.seriesAnimatedTick);
        View spinner = activity.findViewById(R.id.series_watchlist_progress);
        // getCreatedFromResId tells which drawable resource the tick shows, here the add icon
        // before any tap.
        assertEquals(R.drawable.ic_add_to_watchlist, shadowOf(tick.getDrawable()).getCreatedFromResId());

        button.performClick();
        // The spinner being hidden is taken to mean the watchlist call has ended.
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tick.getVisibility());
        assertEquals(R.drawable.ic_added_to_watchlist, shadowOf(tick.getDrawable()).getCreatedFromResId());

        // The second tap sends the removal, and the tick goes back to the add icon.
        button.performClick();
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals(R.drawable.ic_add_to_watchlist, shadowOf(tick.getDrawable()).getCreatedFromResId());
    }
}
