package com.welmeren.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.realstories.android.R;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.presentation.main.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The phone's live page on the main screen: the channel's programme on air and the ones to come. */
@RunWith(RobolectricTestRunner.class)
public class NewEpgLiveFrMobileTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void theFirstChannelShowsItsProgrammeOnAirAndTheOnesToCome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, NewEpgLiveFrMobile.createInstance(server.get().baseUrl() + "epg-nocache/now-next", null, false))
                .commitNow();
        TextView title = activity.findViewById(R.id.epg_live_title_tv);
        RecyclerView upcoming = activity.findViewById(R.id.epg_live_program_recycler);
        for (int i = 0; i < 500 && (title.getText().length() == 0 || upcoming.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(title.getText().length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_play).getVisibility());
        assertTrue(upcoming.getAdapter().getItemCount() > 0);
    }
}
