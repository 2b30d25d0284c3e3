/*
 * Opens the phone's show details by tapping a card on the home screen's carousel, then checks the
 * play and login buttons. The helper `open` builds the home screen and turns the carousel to a
 * page. It then taps the titled card and builds the details activity from the intent that tap
 * recorded. It waits until the details title has text. One test uses it twice, once for a free
 * show and once for a premium one.
 */
package com.welmeren.presentation.details.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.realstories.android.R;
import com.realstories.android.TvViewModels;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.presentation.main.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The phone's show details from the home's cards: a free show offers play, a premium one asks a signed-out viewer to log in. */
@RunWith(RobolectricTestRunner.class)
public class NewShowActivityTest {

    /**
     * The shared stub server supplies the home page's cards and each show's details.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /** Taps the home's card of this title, on the carousel's page given, and opens the screen it starts. */
    private static NewShowActivity open(String title, int carouselPage) throws InterruptedException {
        // The home screen is made visible as well as set up before its carousel is looked for.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = home.getWindow().getDecorView();
        TvViewModels.untilLater(() -> root.findViewById(R.id.carousel_row_vp) != null);
        ((ViewPager2) root.findViewById(R.id.carousel_row_vp)).setCurrentItem(carouselPage, false);
        TvViewModels.untilLater(() -> TvViewModels.find(root, title) != null);
        TvViewModels.click(TvViewModels.find(root, title));
        // Robolectric only records the intent the tap started, so the details activity is built
        // from that intent here.
        NewShowActivity activity = Robolectric.buildActivity(NewShowActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView shown = activity.findViewById(R.id.series_title_tv);
        // A non-empty title is the sign that the show's details have arrived from the server.
        TvViewModels.untilLater(() -> shown.getText().length() > 0);
        return activity;
    }

    @Test
    public void aFreeShowOffersPlayAndAPremiumOneAsksToLogIn() throws Exception {
        // "Salt and Stone" is on the carousel's first page, index 0.
        NewShowActivity free = open("Salt and Stone", 0);
        assertEquals("Salt and Stone", ((TextView) free.findViewById(R.id.series_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, free.findViewById(R.id.btn_play).getVisibility());

        // "Night Shift" is on page index 2 and is premium, so a signed-out viewer sees login in
        // place of play.
        NewShowActivity premium = open("Night Shift", 2);
        assertEquals("Night Shift", ((TextView) premium.findViewById(R.id.series_title_tv)).getText().toString());
        // The play button is GONE, not just INVISIBLE, for the premium show.
        assertEquals(View.GONE, premium.findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.VISIBLE, premium.findViewById(R.id.btn_login).getVisibility());
    }
}
