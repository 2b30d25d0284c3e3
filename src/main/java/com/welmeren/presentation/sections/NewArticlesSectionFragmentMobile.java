/*
 * Shows article cards loaded from a given URL in a two-column grid. onCreateView builds an inline
 * adapter over the articles list, gets the sections view model from the activity's component, and
 * subscribes to its section cards on an IO thread. Each result replaces the list with the cards of
 * every section in order and redraws the grid. The progress indicator hides on a result or an
 * error, and the subscription is cleared with the view.
 */
package com.welmeren.presentation.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.realstories.android.R;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.models.CardSectionUiModel;
import com.welmeren.common.presentation.models.CardUiModel;
import com.welmeren.databinding.FragmentNewSectionBinding;
import com.welmeren.databinding.NewSectionGridItemArticleBinding;
import com.welmeren.presentation.base.BaseFragment;
import com.welmeren.presentation.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The client's articles as a grid: image, title, author and date; a click opens the article's page. */
public class NewArticlesSectionFragmentMobile extends BaseFragment {

    /**
     * Argument key for the URL that is passed to the view model's getSectionCards.
     */
    private static final String URL = "URL";
    /**
     * Shared by the adapter and the subscription; it is changed only in the subscribe callback,
     * which observeOn runs on the main thread, the same thread the adapter reads it on.
     */
    private final List<CardUiModel> articles = new ArrayList<>();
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
        FragmentNewSectionBinding binding = FragmentNewSectionBinding.inflate(inflater, container, false);
        binding.mainSectionRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made;
                // views are looked up later from its itemView.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_section_grid_item_article, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                CardUiModel article = articles.get(position);
                // The binding is not kept in the holder, so the item's views are looked up again
                // on every bind.
                NewSectionGridItemArticleBinding item = NewSectionGridItemArticleBinding.bind(holder.itemView);
                item.cardTitle.setText(article.getTitle());
                item.cardCreatedBy.setText(article.getCreatedBy());
                item.cardPublishDate.setText(article.getSubtitle());
                // Glide bound to the image view: a new load into a recycled view replaces the one
                // it had.
                Glide.with(item.cardImage).load(article.getImageUrl()).into(item.cardImage);
                // The listener captures this position's article, so rebinding a recycled view
                // replaces it with the new article's page.
                holder.itemView.setOnClickListener(v -> WebActivity.start(requireContext(), article.getPublishedUrl()));
            }

            @Override
            public int getItemCount() {
                return articles.size();
            }
        };
        binding.mainSectionRecycler.setAdapter(adapter);
        // The hosting activity must provide an SSActivityComponent through DaggerUtils, or the
        // view model cannot be built.
        SectionsViewModel viewModel = SSViewModelUtils.getViewModel(SectionsViewModel.class,
                DaggerUtils.getComponent(requireActivity(), SSActivityComponent.class), this);
        // Results come back on the main thread so the list, the adapter and the progress indicator
        // can be changed in the callback.
        disposables.add(viewModel.getSectionCards(requireArguments().getString(URL), false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sections -> {
                    binding.sectionProgressIndicator.setVisibility(View.GONE);
                    // Cleared first so a later emission replaces the grid instead of appending;
                    // for example two sections of 3 and 2 cards give 5 items, the first section's
                    // first.
                    articles.clear();
                    for (CardSectionUiModel section : sections) {
                        articles.addAll(section.getCards());
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> binding.sectionProgressIndicator.setVisibility(View.GONE)));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops a late result from touching the binding and adapter of a destroyed
        // view.
        disposables.clear();
        super.onDestroyView();
    }
}
