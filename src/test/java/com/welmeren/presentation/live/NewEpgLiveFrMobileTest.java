package com.welmeren.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.realstories.android.R;
import com.realstories.android.TvViewModels;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.presentation.main.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The phone's live page on the main screen: the channel's programme on air, the ones to come, another day's. */
@RunWith(RobolectricTestRunner.class)
public class NewEpgLiveFrMobileTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /** channel 101's programme at that time: its schedule in channels.json repeats every 240 minutes from midnight (UTC). */
    private static String onAir(long millis) {
        long minute = millis / 60_000 % 240;
        return minute < 90 ? "Morning Stories" : minute < 150 ? "The Lighthouse Keepers" : minute < 195 ? "Frontier Towns" : "Night Shift";
    }

    @Test
    public void theFirstChannelShowsItsProgrammeOnAirAndTheOnesToCome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, NewEpgLiveFrMobile.createInstance(server.get().baseUrl() + "epg-nocache/now-next", null, false))
                .commitNow();
        TextView title = activity.findViewById(R.id.epg_live_title_tv);
        RecyclerView upcoming = activity.findViewById(R.id.epg_live_program_recycler);
        TvViewModels.untilLater(() -> title.getText().length() > 0 && upcoming.getAdapter().getItemCount() > 0);
        // what was on air when the page loaded, or a moment ago if a programme changed since
        assertTrue(title.getText().toString(), onAir(System.currentTimeMillis()).contentEquals(title.getText())
                || onAir(System.currentTimeMillis() - 10_000).contentEquals(title.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_play).getVisibility());
        assertTrue(upcoming.getAdapter().getItemCount() > 0);

        // the date picker's second day lists all of tomorrow's 24 programmes
        activity.findViewById(R.id.date_picker_button).performClick();
        ListView days = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        days.performItemClick(null, 1, 1);
        TvViewModels.untilLater(() -> upcoming.getAdapter().getItemCount() == 24);
        assertEquals("Tomorrow", ((TextView) activity.findViewById(R.id.date_picker_button)).getText().toString());
        assertEquals(24, upcoming.getAdapter().getItemCount());
    }
}
