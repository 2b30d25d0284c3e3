/*
 * Lists each channel with the first tile in its section, shown as the programme on air with its
 * start and end times. The onAir list and the rows list are rebuilt together on each update, so a
 * clicked row's position picks the tile that is played with origin "live". Loading uses the URL
 * from the arguments; it starts on every resume and is cancelled on every pause.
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
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.utils.Utils;
import com.welmeren.presentation.base.BaseFragment;
import com.welmeren.presentation.player.ExoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/** The channels with the programme each has on air, refreshed while shown; a click plays the channel. */
public class LiveFragment extends BaseFragment {

    /**
     * newInstance stores the guide URL under this key, and onResume reads it each time.
     */
    private static final String URL = "URL";
    /**
     * onAir.get(i) is the tile behind rows.get(i). The adapter holds rows itself, so both lists
     * are refilled in place.
     */
    private final List<TileItemUiModel> onAir = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    /**
     * Kept in a field so that onResume and onPause reach the instance created in onCreateView,
     * which runs before them.
     */
    private EpgLiveViewModel viewModel;

    public static LiveFragment newInstance(String url) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), R.layout.list_row, rows);
        View view = inflateList(inflater, container, R.string.content_not_available, adapter, (parent, row, position, id) ->
                ExoPlayerActivity.start(requireContext(), PlaybackItem.from(onAir.get(position)), "live"));
        viewModel = SSViewModelUtils.getViewModel(EpgLiveViewModel.class,
                DaggerUtils.getComponent(requireActivity(), SSActivityComponent.class), this);
        viewModel.getSectionsLiveData().observe(getViewLifecycleOwner(), channels -> {
            onAir.clear();
            rows.clear();
            // Channels with no tiles are skipped in both lists, so positions stay aligned. For
            // example, with three channels where the middle one is empty, there are two rows, and
            // row 1 plays the third channel's first tile.
            for (SectionUiModel channel : channels) {
                if (!channel.getTiles().isEmpty()) {
                    TileItemUiModel programme = channel.getTiles().get(0);
                    onAir.add(programme);
                    rows.add(channel.getTitle() + "\n" + programme.getTitle() + "  "
                            + Utils.formatStartEndTime(programme.getStartTime(), programme.getEndTime()));
                }
            }
            adapter.notifyDataSetChanged();
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading starts on every resume, so coming back to the page fetches the channels again.
        viewModel.loadSections(requireArguments().getString(URL), true);
    }

    @Override
    public void onPause() {
        // Loading is cancelled before super.onPause, pairing with the load in onResume so that
        // nothing keeps loading while the page is paused.
        viewModel.cancelLoading();
        super.onPause();
    }
}
