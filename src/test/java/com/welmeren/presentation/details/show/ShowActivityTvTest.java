package com.welmeren.presentation.details.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.realstories.android.TvViewModels.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.realstories.stubserver.StubServerRule;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The leanback show screen that ShowActivity hosts on a TV. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ShowActivityTvTest {

    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /** The texts of the shown views with text under the view, in order. */
    private static void texts(View view, List<TextView> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static TextView find(Activity activity, String text) {
        List<TextView> views = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), views);
        for (TextView view : views) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void aFreeShowOffersPlayAndItsRelatedSectionAndPlays() throws Exception {
        TileItemUiModel tile = TileItemUiModel.builder().cardId("show-103").tileType(TileType.VOD).build();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class).putExtra("TILE", tile);
        Activity activity = Robolectric.buildActivity(ShowActivity.class, open).setup().get();
        assertTrue(until(() -> find(activity, "Salt and Stone") != null && find(activity, "New this week") != null));
        View play = find(activity, "Play");
        play.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivityTV.class.getName(), player.getComponent().getClassName());
        assertEquals("show-103", ((ShowUiModel) player.getParcelableExtra("EXTRA_VOD")).getId());
    }
}
