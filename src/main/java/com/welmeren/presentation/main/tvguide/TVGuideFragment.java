/*
 * Builds one text row per channel: the channel's title, then one line for each programme with its
 * time range and title. The observer rebuilds every row on each update. reload asks the view model
 * for the sections at the URL from the arguments. It runs when the view is created and again when
 * a screen opened from the guide returns cancelled.
 */
package com.welmeren.presentation.main.tvguide;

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
import com.welmeren.common.utils.Utils;
import com.welmeren.presentation.base.BaseFragment;
import com.welmeren.presentation.live.EpgLiveViewModel;

import java.util.ArrayList;
import java.util.List;

/** The phone's TV guide: each channel with its programmes and their times. */
public class TVGuideFragment extends BaseFragment {

    private static final String URL = "URL";
    /**
     * The adapter holds this list, so it is cleared and refilled in place.
     */
    private final List<String> rows = new ArrayList<>();
    /**
     * Set in onCreateView, so reload and onResultCanceled must not run before it.
     */
    private EpgLiveViewModel viewModel;

    public static TVGuideFragment newInstance(String url) {
        TVGuideFragment fragment = new TVGuideFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), R.layout.list_row, rows);
        View view = inflateList(inflater, container, R.string.content_not_available, adapter, null);
        viewModel = SSViewModelUtils.getViewModel(EpgLiveViewModel.class,
                DaggerUtils.getComponent(requireActivity(), SSActivityComponent.class), this);
        viewModel.getSectionsLiveData().observe(getViewLifecycleOwner(), channels -> {
            rows.clear();
            for (SectionUiModel channel : channels) {
                // For example, channel "A" with two programmes becomes "A", then "<range>  P1",
                // then "<range>  P2", each on its own line. A channel with no tiles still gets a
                // row holding just its title.
                StringBuilder row = new StringBuilder(channel.getTitle());
                for (TileItemUiModel programme : channel.getTiles()) {
                    row.append('\n').append(Utils.formatStartEndTime(programme.getStartTime(), programme.getEndTime()))
                            .append("  ").append(programme.getTitle());
                }
                rows.add(row.toString());
            }
            adapter.notifyDataSetChanged();
        });
        reload();
        return view;
    }

    /** Reads the guide again, as after the account's subscriptions change. */
    public void reload() {
        // requireArguments throws unless the fragment came from newInstance. The false flag
        // differs from the true that LiveFragment passes.
        viewModel.loadSections(requireArguments().getString(URL), false);
    }

    /** Back from a screen the guide opened without a result: the guide as it is now. */
    public void onResultCanceled() {
        reload();
    }
}
