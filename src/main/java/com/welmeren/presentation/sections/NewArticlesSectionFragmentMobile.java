package com.welmeren.presentation.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.realstories.android.R;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.models.CardSectionUiModel;
import com.welmeren.common.presentation.models.CardUiModel;
import com.welmeren.presentation.base.BaseFragment;
import com.welmeren.presentation.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The client's articles: title and author of each; a click opens the article's page. */
public class NewArticlesSectionFragmentMobile extends BaseFragment {

    private static final String URL = "URL";
    private final List<CardUiModel> articles = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static NewArticlesSectionFragmentMobile newInstance(String url) {
        NewArticlesSectionFragmentMobile fragment = new NewArticlesSectionFragmentMobile();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ListView list = view.findViewById(R.id.list);
        ((TextView) view.findViewById(R.id.list_empty)).setText(R.string.content_not_available);
        list.setEmptyView(view.findViewById(R.id.list_empty));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), R.layout.list_row, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> WebActivity.start(requireContext(), articles.get(position).getPublishedUrl()));
        SectionsViewModel viewModel = SSViewModelUtils.getViewModel(SectionsViewModel.class,
                DaggerUtils.getComponent(requireActivity(), SSActivityComponent.class), this);
        disposables.add(viewModel.getSectionCards(requireArguments().getString(URL), false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sections -> {
                    articles.clear();
                    rows.clear();
                    for (CardSectionUiModel section : sections) {
                        for (CardUiModel card : section.getCards()) {
                            articles.add(card);
                            rows.add(card.getTitle() + (card.getCreatedBy() == null ? "" : "\n" + card.getCreatedBy()));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
        return view;
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
