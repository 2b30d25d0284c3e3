/*
 * Fills a plain list with the title of each OverflowMenuItems constant, resolving each title
 * resource against the fragment's resources.
 */
package com.welmeren.presentation.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.realstories.android.R;
import com.welmeren.presentation.base.BaseFragment;
import com.welmeren.presentation.configuration.OverflowMenuItems;

import java.util.ArrayList;
import java.util.List;

/** The "more" tab: the menu entries that have no tab of their own (OverflowMenuItems). */
public class OverflowFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        List<String> rows = new ArrayList<>();
        // Rows follow the enum's declaration order, so adding a constant adds a row in that place.
        for (OverflowMenuItems item : OverflowMenuItems.values()) {
            rows.add(getString(item.getTitleRes()));
        }
        ((ListView) view.findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(requireContext(), R.layout.list_row, rows));
        return view;
    }
}
