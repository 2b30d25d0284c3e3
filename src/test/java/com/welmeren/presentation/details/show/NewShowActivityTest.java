package com.welmeren.presentation.details.show;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.realstories.android.R;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.base.ShowPayload;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** The phone's show details: a free show offers play, a premium one asks a signed-out viewer to log in. */
@RunWith(RobolectricTestRunner.class)
public class NewShowActivityTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    private static NewShowActivity open(String showId) throws InterruptedException {
        Intent intent = new Intent().putExtra("SHOW_PAYLOAD", ShowPayload.newBuilder().withShowId(showId).withTileType(TileType.VOD).build());
        NewShowActivity activity = Robolectric.buildActivity(NewShowActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.series_title_tv);
        for (int i = 0; i < 500 && title.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void aFreeShowOffersPlayAndAPremiumOneAsksToLogIn() throws Exception {
        NewShowActivity free = open("show-101");
        assertEquals("The Lighthouse Keepers", ((TextView) free.findViewById(R.id.series_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, free.findViewById(R.id.btn_play).getVisibility());

        NewShowActivity premium = open("show-102");
        assertEquals(View.GONE, premium.findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.VISIBLE, premium.findViewById(R.id.btn_login).getVisibility());
    }
}
