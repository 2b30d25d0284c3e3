/*
 * Builds a vertical two-line view in code: a heading for the section and a line for its first
 * tile. bind() may be called again with another section and overwrites both lines.
 */
package com.welmeren.presentation.details.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;

/** What plays next: the section's title, then its first tile with its running time. */
public class NextUpUi extends LinearLayout {

    private final TextView heading;
    private final TextView tile;

    public NextUpUi(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 16dp in pixels, truncated by the cast: a density of 2.625 gives 42.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        heading = new TextView(context);
        tile = new TextView(context);
        addView(heading);
        addView(tile);
    }

    public void bind(SectionUiModel section, ResourceProvider resourceProvider) {
        heading.setText(section.getTitle());
        if (!section.getTiles().isEmpty()) {
            TileItemUiModel next = section.getTiles().get(0);
            String duration = Utils.formatDuration(next.getDuration(), resourceProvider);
            // With a duration the line reads title, a middle dot, then the formatted time; an
            // empty formatted time leaves the title alone.
            tile.setText(duration.isEmpty() ? next.getTitle() : next.getTitle() + " · " + duration);
        } else {
            // An empty section clears the line, so an earlier tile does not linger.
            tile.setText("");
        }
    }
}
