/*
 * Runs LiveEpgSyncWorker directly against the stub server and checks two things: the channel and
 * programme rows it writes through the content resolver, and the sync-status broadcasts it sends.
 * Each test signs an account in and calls sync(), which builds WorkerParameters by hand and runs
 * doWork() on the calling thread, then reads the rows back with column(). The statuses list
 * records the order of status changes; a local-broadcast receiver registered before each test
 * fills it. The last two tests first press the scan button on RichSetupActivity, so the same sync
 * outcome reaches the setup screen.
 */
package com.welmeren.presentation.amazonLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.realstories.android.TvViewModels.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.media.tv.TvInputInfo;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.realstories.android.R;
import com.realstories.android.TvProviderStandIn;
import com.realstories.stubserver.SignIn;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.presentation.amazonLive.rich.RichSetupActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The EPG sync writing the stub server's allowed and entitled channels and their programmes into the TV provider,
 * and the live input's setup screen that follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEpgSyncWorkerTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /**
     * The same id goes into the worker's input data and into the setup activity's intent, so both
     * address one input.
     */
    private static final String INPUT_ID = "com.realstories.android/com.welmeren.presentation.amazonLive.rich.RichTvInputService";
    /**
     * Only the receiver registered in listen() fills this list. JUnit makes a new instance for
     * each test method, so each test starts with it empty.
     */
    private final List<String> statuses = new ArrayList<>();

    @Before
    public void listen() {
        // Routes TvContract.AUTHORITY to TvProviderStandIn, so the worker's inserts and column()'s
        // queries reach the same provider within a test.
        Robolectric.setupContentProvider(TvProviderStandIn.class, TvContract.AUTHORITY);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the reason extra reads as 0.
                int reason = intent.getIntExtra(LiveEpgSyncWorker.EXTRA_ERROR_REASON, 0);
                // A status is recorded as its sync_status string, with the reason appended after a
                // space only when it is non-zero. A clean run records bare names, and a failing
                // one records an entry such as "sync_error 4".
                statuses.add(intent.getStringExtra("sync_status") + (reason == 0 ? "" : " " + reason));
            }
        }, new IntentFilter(LiveEpgSyncWorker.ACTION_SYNC_STATUS_CHANGED));
    }

    private static ListenableWorker.Result sync() {
        Data input = new Data.Builder().putString(LiveEpgSyncWorker.EXTRA_INPUT_ID, INPUT_ID)
                .putLong("bundle_key_sync_period", 86_400_000L).build();
        // Runnable::run as the task executor makes the work run on the calling thread. The null
        // arguments leave the other runtime services unset.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(), null, 0,
                Runnable::run, null, null, null, null);
        // doWork() is called directly rather than enqueued, so the sync is over by the next line
        // and its Result can be compared.
        ListenableWorker.Result result = new LiveEpgSyncWorker(RuntimeEnvironment.getApplication(), parameters).doWork();
        // Drains main-looper tasks posted during the sync, which include the local broadcasts to
        // the status receiver, so statuses is complete when sync() returns.
        ShadowLooper.idleMainLooper();
        return result;
    }

    private static List<String> column(android.net.Uri uri, String column) {
        List<String> values = new ArrayList<>();
        // Sorting by _id keeps the row order stable, so lists read after two runs can be compared
        // element by element.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow makes a wrong column name fail with an exception instead
                // of reading index -1.
                values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            }
        }
        return values;
    }

    @Test
    public void theEntitledAllowedChannelAndItsProgrammesAreWritten() {
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        assertEquals(ListenableWorker.Result.success(), sync());
        // the viewer holds premium: channel 101; 102 needs sport
        assertEquals(List.of("Real Stories 1"), column(TvContract.Channels.CONTENT_URI, TvContract.Channels.COLUMN_DISPLAY_NAME));
        // Kept so the second run's titles can be compared against this list.
        List<String> titles = column(TvContract.Programs.CONTENT_URI, TvContract.Programs.COLUMN_TITLE);
        // the programmes of the day from now, whatever is on air
        assertTrue(titles.contains("Morning Stories"));
        assertEquals(List.of("sync_started", "sync_scanned", "sync_finished"), statuses);
        // a second run finds the programmes already there and leaves them
        sync();
        // Equal lists in the same order show that the second run neither duplicated nor replaced
        // the rows the first run wrote.
        assertEquals(titles, column(TvContract.Programs.CONTENT_URI, TvContract.Programs.COLUMN_TITLE));
    }

    @Test
    public void anAccountWithoutSubscriptionsHasNoChannels() {
        SignIn.as(server.get(), "free@example.org", "free-5678");
        // The account has no channels, so the worker answers failure.
        assertEquals(ListenableWorker.Result.failure(), sync());
        // Only the start and the error with its reason arrive; no scanned or finished status
        // follows.
        assertEquals(List.of("sync_started", "sync_error 4"), statuses);
    }

    /** The setup screen of the live input, its scan button pressed; the sync then runs as WorkManager would run it. */
    private static RichSetupActivity scanFromSetup() {
        // The input id extra names the input the screen sets up, matching the one sync() passes to
        // the worker.
        RichSetupActivity setup = Robolectric.buildActivity(RichSetupActivity.class,
                new Intent().putExtra(TvInputInfo.EXTRA_INPUT_ID, INPUT_ID)).setup().get();
        View root = setup.getWindow().getDecorView();
        assertEquals(View.VISIBLE, find(root, "Real Stories live TV").getVisibility());
        find(root, "Add channels").performClick();
        // The progress text is visible before sync() runs, so the click alone switches the screen
        // into its scanning state.
        assertEquals(View.VISIBLE, find(root, "Adding channels…").getVisibility());
        // What the screen shows after this run depends on its outcome, which the two tests below
        // check.
        sync();
        return setup;
    }

    @Test
    public void theSetupScreenListsTheScannedChannelsAndEndsOk() {
        SignIn.as(server.get(), "viewer@example.org", "watch-1234");
        RichSetupActivity setup = scanFromSetup();
        ListView channels = setup.findViewById(R.id.channel_setup_channels);
        // endsWith leaves unchecked whatever precedes the display name in the item's text.
        assertTrue(channels.getAdapter().getItem(0).toString().endsWith("Real Stories 1"));
        // Finishing with RESULT_OK follows a scan that found channels; the failing case below ends
        // with RESULT_CANCELED instead.
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
    }

    @Test
    public void theSetupScreenSaysWhyAScanFailedAndEndsCancelled() {
        SignIn.as(server.get(), "free@example.org", "free-5678");
        RichSetupActivity setup = scanFromSetup();
        // The failure text is shown on the still-open screen.
        assertEquals(View.VISIBLE, find(setup.getWindow().getDecorView(), "There are no channels for this account.").getVisibility());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).getResultCode());
    }
}
