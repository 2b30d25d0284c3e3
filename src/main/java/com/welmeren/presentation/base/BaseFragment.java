package com.welmeren.presentation.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.realstories.android.R;

/** Base of the phone's pages that their host activity swaps in and out. */
public abstract class BaseFragment extends Fragment {

    /** A page listing rows (fragment_list): emptyText shows while there are none; onClick may be null. */
    protected View inflateList(LayoutInflater inflater, ViewGroup container, int emptyText, ListAdapter adapter,
                               AdapterView.OnItemClickListener onClick) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ListView list = view.findViewById(R.id.list);
        TextView empty = view.findViewById(R.id.list_empty);
        empty.setText(emptyText);
        list.setEmptyView(empty);
        list.setAdapter(adapter);
        list.setOnItemClickListener(onClick);
        return view;
    }
}
