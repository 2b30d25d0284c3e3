/*
 * Opens TV pages that have no menu entry by adding a header to the home's browse adapter and
 * selecting it, then exercises the page the browse fragment builds. open() builds on the shared
 * home() helper and returns with the new page selected. The label fills both text arguments of the
 * header, and the tests pass page endpoints as labels. One test clicks a free station and then a
 * locked one in the radio grid. The other finds the EPG programme on air and opens its details.
 */
package com.welmeren.presentation.main;

import static com.realstories.android.TvViewModels.click;
import static com.realstories.android.TvViewModels.find;
import static com.realstories.android.TvViewModels.until;
import static com.realstories.android.TvViewModels.untilLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.PageRow;

import com.realstories.android.DeviceMediaSessions;
import com.realstories.android.R;
import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.epglive.EpgLiveFragment;
import com.welmeren.presentation.main.headers.IconHeaderItem;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The TV pages that no entry of this client's menu opens, as the home's browse page makes them for
 * a header of their endpoint: the radio grid and the EPG now page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = {DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class})
public class UnlistedTvPagesTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /** The home with one more header, as a client whose menu names this page would have, and that page open. */
    private static MainActivity open(String label) throws InterruptedException {
        MainActivity activity = MainBrowseFragmentTest.home();
        MainBrowseFragment browse = (MainBrowseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ArrayObjectAdapter headers = (ArrayObjectAdapter) browse.getAdapter();
        // The header is appended, so after the add its position is size() - 1.
        headers.add(new PageRow(new IconHeaderItem(100, label, label, false, activity.getDrawable(R.drawable.ic_home))));
        // Selecting the new header is what makes the browse fragment show its page.
        browse.setSelectedPosition(headers.size() - 1);
        return activity;
    }

    @Test
    public void theRadioGridPlaysAFreeStationAndOpensALockedOnesDetails() throws Exception {
        MainActivity activity = open("radio");
        View root = activity.getWindow().getDecorView();
        // The tests act only once this station's title is on screen.
        assertTrue(until(() -> find(root, "Night Desk Radio") != null));
        click(find(root, "Real Stories Radio"));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Playback starts asynchronously, so the test waits for any notification before reading
        // the first one's title.
        assertTrue(untilLater(() -> !shadowOf(notifications).getAllNotifications().isEmpty()));
        assertEquals("Real Stories Radio", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // From this grid the locked station opens NewShowActivityTv, whereas the home's radio page
        // opens ShowActivity.
        click(find(root, "Night Desk Radio"));
        assertEquals(NewShowActivityTv.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theEpgNowPageOffersTheDaysAndTheProgrammeOnAirOpensItsDetails() throws Exception {
        MainActivity activity = open("epg-nocache/now");
        View root = activity.getWindow().getDecorView();
        // The day labels appear first; the programme row is awaited separately below.
        assertTrue(until(() -> find(root, "Today") != null && find(root, "Tomorrow") != null));
        EpgLiveFragment page = (EpgLiveFragment) ((MainBrowseFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).getMainFragment();
        // Waits for exactly two rows with the second one non-empty, because row 1 holds the
        // programme cards.
        assertTrue(until(() -> page.getAdapter().size() == 2 && ((ListRow) page.getAdapter().get(1)).getAdapter().size() > 0));
        // today's programmes that have not ended, the one on air among them
        ObjectAdapter cards = ((ListRow) page.getAdapter().get(1)).getAdapter();
        // Stays -1 if no programme spans now, and cards.get(-1) below then throws; if several
        // match, the last one wins.
        int onAir = -1;
        for (int i = 0; i < cards.size(); i++) {
            TileItemUiModel tile = (TileItemUiModel) ((Card) cards.get(i)).getModel();
            // isBeforeNow and isAfterNow are strict, so a programme starting or ending at this
            // very instant does not count as on air.
            if (tile.getStartTime().isBeforeNow() && tile.getEndTime().isAfterNow()) {
                onAir = i;
            }
        }
        HorizontalGridView row = ((ListRowPresenter.ViewHolder) page.getRowViewHolder(1)).getGridView();
        // onAir is reassigned in the loop and so cannot be captured by the lambda below; this
        // effectively final copy can.
        int position = onAir;
        // Only cards scrolled into view have view holders, so the grid is moved to the position
        // first and then polled until its holder exists.
        row.setSelectedPosition(position);
        assertTrue(until(() -> row.findViewHolderForAdapterPosition(position) != null));
        TileItemUiModel programme = (TileItemUiModel) ((Card) cards.get(onAir)).getModel();
        click(find(row.findViewHolderForAdapterPosition(position).itemView, programme.getTitle()));
        // Only the tile id under "TILE" is compared, not the started activity's class.
        assertEquals(programme.getId(), shadowOf(activity).getNextStartedActivity().<TileItemUiModel>getParcelableExtra("TILE").getId());
    }
}
