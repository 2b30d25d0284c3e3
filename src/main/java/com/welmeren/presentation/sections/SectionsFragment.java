/*
 * Hosts a MultipleSectionsRowsFragment in its sections_rows container below a title. It acts as a
 * leanback browse page through the MainFragmentAdapter it returns. The endpoint and title come
 * from the arguments. setSections only reaches the rows fragment if it is called before the view
 * is created, because the list is handed over when the child is first added.
 */
package com.welmeren.presentation.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;

import com.realstories.android.R;
import com.welmeren.common.presentation.models.SectionUiModel;

import java.util.List;

/**
 * A page of sections under its title: the rows of an endpoint's sections (or of those set with
 * setSections); the title shows while the first row is selected.
 */
public class SectionsFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * One adapter per fragment, created with the fragment and returned on every call to
     * getMainFragmentAdapter.
     */
    private final BrowseSupportFragment.MainFragmentAdapter<SectionsFragment> mainFragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter<>(this);
    /**
     * Null until setSections is called; passed to the rows fragment unchanged.
     */
    private List<SectionUiModel> sections;

    public static SectionsFragment newInstance(String endpoint, String title) {
        SectionsFragment fragment = new SectionsFragment();
        Bundle args = new Bundle();
        args.putString("endpoint", endpoint);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSections(List<SectionUiModel> sections) {
        this.sections = sections;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sections, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.sections_title)).setText(requireArguments().getString("title"));
        // If a rows fragment is already in the container, as after recreation, it is kept and no
        // second one is added; that restored child does not receive sections from setSections
        // again.
        if (getChildFragmentManager().findFragmentById(R.id.sections_rows) == null) {
            MultipleSectionsRowsFragment rows = MultipleSectionsRowsFragment.newInstanceForEndpoint(requireArguments().getString("endpoint"));
            rows.setSections(sections);
            getChildFragmentManager().beginTransaction().replace(R.id.sections_rows, rows).commit();
        }
    }

    /** The title shows while the first row is selected. */
    public void setFirstRowSelected(boolean firstRowSelected) {
        // Before the view exists, or after it is destroyed, there is no title view and the call
        // does nothing.
        View title = getView() == null ? null : getView().findViewById(R.id.sections_title);
        if (title != null) {
            title.setVisibility(firstRowSelected ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter<?> getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }
}
