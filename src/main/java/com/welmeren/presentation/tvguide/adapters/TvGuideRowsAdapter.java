/*
 * Drives a TV guide grid in which each row is a horizontal list of events and a shared timeline
 * sets the time shown. Horizontal position is held as one pixel offset from startTime, converted
 * to and from minutes at a fixed pixels-per-minute scale. When the timeline scrolls, the adapter
 * passes the same dx to every bound row and reports the new time to the callback. Each newly bound
 * row works out, off the main thread, which event and pixel offset line up with the current time,
 * then corrects that for any scrolling that happened while it waited.
 */
package com.welmeren.presentation.tvguide.adapters;

import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.realstories.android.R;
import com.welmeren.presentation.tvguide.IEvent;
import com.welmeren.presentation.tvguide.ScrollCallback;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

import timber.log.Timber;

public class TvGuideRowsAdapter extends RecyclerView.Adapter<TvGuideRowsAdapter.ViewHolder> implements KeyEvent.Callback {

    /**
     * Two row lists kept vertically in step; rowsViewA also supplies the context and the visible
     * width.
     */
    private final RecyclerView rowsViewA;
    private final RecyclerView rowsViewB;
    private final RecyclerView timelineView;
    private final ArrayList<TvGuideEventAdapter> eventAdapters;
    /**
     * Row views that have been bound, each scrolled horizontally by the same dx as the timeline.
     */
    private final Set<RecyclerView> syncedViews;
    private final int pixelsPerMinute;
    private final RecyclerView.RecycledViewPool recycledViewPool;
    private final DateTime startTime;
    private final DateTime endTime;
    private final ScrollCallback scrollCallback;
    /**
     * Horizontal pixels scrolled past startTime; currentTime() divides this by pixelsPerMinute.
     */
    private long scrollOffset = 0;

    public TvGuideRowsAdapter(RecyclerView rowsViewA, RecyclerView rowsViewB, RecyclerView timelineView,
                              ArrayList<TvGuideEventAdapter> eventAdapters, DateTime startTime, DateTime displayTime,
                              DateTime endTime, ScrollCallback scrollCallback) {
        this.pixelsPerMinute = rowsViewA.getContext().getResources().getDimensionPixelSize(R.dimen.tvguide_width_per_minute);
        this.rowsViewA = rowsViewA;
        this.rowsViewB = rowsViewB;
        this.timelineView = timelineView;
        this.eventAdapters = eventAdapters;
        this.startTime = startTime;
        this.scrollCallback = scrollCallback;
        this.endTime = endTime;
        this.syncedViews = new HashSet<>();

        // The listener is attached before alignment, so later timeline scrolls reach the rows, and
        // the callback is then told the starting time.
        attachScrollListener();
        alignToTime(displayTime);
        scrollCallback.onScrolled(currentTime());

        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    private void attachScrollListener() {
        // Existing listeners are cleared first so that only one listener adds dx to scrollOffset.
        timelineView.clearOnScrollListeners();
        timelineView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dx;
                // Keep every bound row scrolled in step with the timeline
                for (RecyclerView v : syncedViews) {
                    v.scrollBy(dx, 0);
                }
                scrollCallback.onScrolled(currentTime());
            }
        });
    }

    /**
     * Clamps endTime to no later than the display time minus the minutes visible in rowsViewA, and
     * no earlier than startTime. For example, at 10 px per minute and a width of 1200, 120 minutes
     * are subtracted, so a display time of 20:00 caps the end at 18:00. With a start of 16:00 that
     * gives 120 minutes and an offset of 1200. A width of 0 subtracts nothing.
     */
    private void alignToTime(DateTime timelineWindowEndTime) {
        DateTime minAllowedTime = timelineWindowEndTime.minusMinutes(rowsViewA.getWidth() / pixelsPerMinute);
        DateTime updatedEndTime = endTime;
        if (updatedEndTime.isAfter(minAllowedTime)) {
            updatedEndTime = minAllowedTime;
        } else if (updatedEndTime.isBefore(startTime)) {
            updatedEndTime = startTime;
        }

        final int minutes = Minutes.minutesBetween(startTime, updatedEndTime)
                .getMinutes();

        // Zero or negative minutes leave scrollOffset unchanged.
        if (minutes > 0) {
            scrollOffset = pixelsPerMinute * minutes;
        }

        alignTimeline();
    }

    /**
     * Scrolls only the timeline; its listener then moves the rows and reports the time.
     */
    public void scrollTimeline(int x) {
        if (timelineView != null) {
            timelineView.smoothScrollBy(x, 0);
        }
    }

    public void scrollRowsBy(int y) {
        if (rowsViewA != null) {
            rowsViewA.scrollBy(0, y);
        }
        if (rowsViewB != null) {
            rowsViewB.scrollBy(0, y);
        }
    }

    /**
     * y is used as an adapter position, not as pixels.
     */
    public void scrollRowsTo(int y) {
        if (rowsViewA != null) {
            rowsViewA.scrollToPosition(y);
        }
        if (rowsViewB != null) {
            rowsViewB.scrollToPosition(y);
        }
    }

    /**
     * The item view is itself a RecyclerView laid out horizontally, holding one row of events.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView eventsView;
        /**
         * Pending offset computation for this row, disposed on recycle so that a late result is
         * not applied to a reused holder.
         */
        Disposable loadSubscription;

        ViewHolder(View itemView) {
            super(itemView);
            eventsView = (RecyclerView) itemView;
            eventsView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.tvguide_row, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        // All rows share one pool, so event cells can be reused across rows.
        holder.eventsView.setRecycledViewPool(recycledViewPool);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        syncedViews.add(viewHolder.eventsView);
        final TvGuideEventAdapter adapter = eventAdapters.get(position);
        // The offset and time at bind time are captured so that the result can be corrected for
        // scrolling done in the meantime. For example, if the offset was 500 at bind and is 530
        // when the result arrives, the pixel offset is reduced by 30.
        final long boundOffset = scrollOffset;
        final DateTime boundTime = currentTime();
        viewHolder.loadSubscription = Single.just(adapter)
                .subscribeOn(Schedulers.computation())
                .map(a -> computeEventOffsets(a, boundTime))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(offsets -> bindEvents(viewHolder, adapter,
                        new Pair<>(offsets.first, offsets.second - (int) (scrollOffset - boundOffset))), Timber::e);
    }

    private static void bindEvents(@NonNull ViewHolder viewHolder, TvGuideEventAdapter adapter, Pair<Integer, Integer> offsets) throws Exception {
        viewHolder.eventsView.setAdapter(adapter);
        ((LinearLayoutManager) viewHolder.eventsView.getLayoutManager()).scrollToPositionWithOffset(offsets.first, offsets.second);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.loadSubscription != null && !holder.loadSubscription.isDisposed()) {
            holder.loadSubscription.dispose();
        }
    }

    @Override
    public int getItemCount() {
        return eventAdapters.size();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a D-pad center release is handled and consumed; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            Toast.makeText(rowsViewA.getContext(), R.string.coming_soon, Toast.LENGTH_SHORT)
                    .show();
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    /**
     * Integer division drops partial minutes, so an offset of 1205 at 10 px per minute gives
     * startTime plus 120 minutes.
     */
    private DateTime currentTime() {
        return startTime.plusMinutes((int) (scrollOffset / pixelsPerMinute));
    }

    /**
     * Returns the event position and its pixel offset; when no event is found the pair is the
     * negative index with offset 0.
     */
    private Pair<Integer, Integer> computeEventOffsets(@NonNull TvGuideEventAdapter eventAdapter, DateTime currentTime) {
        int index = findEventIndex(eventAdapter, currentTime);
        int offset = 0;

        if (index >= 0) {
            offset = eventOffset(eventAdapter.getEvent(index), currentTime);
        }

        return new Pair<>(index, offset);
    }

    /**
     * Positions the timeline so that currentTime sits at its left edge, using the element that
     * contains that time.
     */
    private void alignTimeline() {
        TvGuideTimelineAdapter timelineAdapter = (TvGuideTimelineAdapter) timelineView.getAdapter();

        DateTime currentTime = currentTime();
        Pair<Integer, Integer> timelinePositionOffsetPair = computeTimelineOffset(timelineAdapter, currentTime);
        LinearLayoutManager layoutManager = (LinearLayoutManager) timelineView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(timelinePositionOffsetPair.first, timelinePositionOffsetPair.second);
    }

    /**
     * For an element starting at 18:00 with currentTime 18:20 at 10 px per minute, the result is
     * that element's index and -200.
     */
    private Pair<Integer, Integer> computeTimelineOffset(TvGuideTimelineAdapter timelineAdapter, DateTime currentTime) {
        final int index = timelineAdapter.indexOfTime(currentTime);
        final int elementMinutes = Minutes.minutesBetween(timelineAdapter.getElement(index).getStartTime(), currentTime).getMinutes();

        return new Pair<>(index, -1 * elementMinutes * pixelsPerMinute);
    }

    private int findEventIndex(TvGuideEventAdapter eventAdapter, DateTime currentTime) {
        return eventAdapter.findEventPosition(currentTime);
    }

    /**
     * Negative, so the event's start is pushed left of the row edge. An event that began 20
     * minutes earlier, at 10 px per minute, is offset by -200.
     */
    private int eventOffset(IEvent event, DateTime currentTime) {
        final int eventMinutes = Minutes.minutesBetween(event.getStart(), currentTime).getMinutes();

        return -1 * eventMinutes * pixelsPerMinute;
    }

}
