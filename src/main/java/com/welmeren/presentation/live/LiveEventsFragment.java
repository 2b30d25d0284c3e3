/*
 * Lists the live events as two-line text rows, the title above the event's state or countdown.
 * Each update from the view model rebuilds the events list and the rows list together, then tells
 * the adapter. Because the two lists stay parallel, a clicked row's position picks its event,
 * which opens in LiveEventActivity with its id and title.
 */
package com.welmeren.presentation.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.realstories.android.R;
import com.welmeren.common.data.models.base.LiveEventPayload;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.models.LiveEventItemUiModel;
import com.welmeren.presentation.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/** The live events: each with its state, or the countdown to it; a click opens the event. */
public class LiveEventsFragment extends BaseFragment {

    /**
     * rows.get(i) always describes events.get(i). The adapter holds the rows list itself, so both
     * lists are refilled in place and never replaced.
     */
    private final List<LiveEventItemUiModel> events = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();

    public static LiveEventsFragment newInstance() {
        return new LiveEventsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), R.layout.list_row, rows);
        View view = inflateList(inflater, container, R.string.no_live_events, adapter, (parent, row, position, id) -> {
            // The position is a valid index here because both lists are rebuilt in the same
            // observer call.
            LiveEventItemUiModel event = events.get(position);
            LiveEventActivity.start(requireContext(), new LiveEventPayload(event.getId(), event.getTitle()));
        });

        LiveEventsViewModel viewModel = SSViewModelUtils.getViewModel(LiveEventsViewModel.class,
                DaggerUtils.getComponent(requireActivity(), SSActivityComponent.class), this);
        // Observing with the view's lifecycle owner drops the observer when the view is destroyed,
        // so a recreated view does not gain a second one.
        viewModel.getLiveEventsData().observe(getViewLifecycleOwner(), items -> {
            events.clear();
            events.addAll(items);
            rows.clear();
            for (LiveEventItemUiModel event : items) {
                rows.add(event.getTitle() + "\n" + describe(event));
            }
            adapter.notifyDataSetChanged();
        });
        // The events are requested again each time the view is created.
        viewModel.loadLiveEvents();
        return view;
    }

    private String describe(LiveEventItemUiModel event) {
        // The && binds before the ||. The status state is used once the event has started, or when
        // a status exists and is not "upcoming". Otherwise a countdown is shown. So status "ended"
        // shows "ended", while status "upcoming" or no status on an unstarted event shows the
        // countdown.
        if (event.isStarted() || event.getStatus() != null && !"upcoming".equals(event.getStatus().getState())) {
            return event.getStatus() == null ? "" : event.getStatus().getState();
        }
        return getString(R.string.live_event_countdown, event.getDays(), event.getHours(), event.getMinutes(), event.getSeconds());
    }
}
