package com.welmeren.presentation.sections;

import android.os.Bundle;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import com.welmeren.common.SSApplication;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.utils.TVUtils;

import java.util.ArrayList;
import java.util.List;

/** A page of sections: a row of cards for each section that has tiles, under its title. */
public class SectionsFragment extends RowsSupportFragment {

    private List<SectionUiModel> sections = new ArrayList<>();

    /** The sections of an endpoint (or those set with setSections), under this title. */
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceProvider resourceProvider = SSApplication.getAppComponent(requireContext()).r();
        ArrayObjectAdapter rows = new ArrayObjectAdapter(new ListRowPresenter());
        for (SectionUiModel section : sections) {
            if (!section.getTiles().isEmpty()) {
                ArrayObjectAdapter cards = new ArrayObjectAdapter(new CardPresenterSelector(requireContext(), resourceProvider));
                for (Card card : TVUtils.toDisplayCards(section.getTiles(), section.getDisplayType())) {
                    cards.add(card);
                }
                rows.add(new ListRow(new HeaderItem(section.getTitle()), cards));
            }
        }
        setAdapter(rows);
    }
}
