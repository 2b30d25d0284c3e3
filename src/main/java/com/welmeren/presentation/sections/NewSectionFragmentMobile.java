/*
 * Loads the section list for the URI argument every time the fragment resumes, and cancels that
 * load on pause, so the page is refreshed each time it comes back into view. Sections with no
 * cards are dropped before the outer adapter is notified. The outer adapter shows each section as
 * a carousel pager or a titled row, and each one gets its own CardsAdapter over that section's
 * cards. Most card taps go through the static open method; part-watched cards start the player
 * directly and send their info button to the details page instead.
 */
package com.welmeren.presentation.sections;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayoutMediator;
import com.realstories.android.R;
import com.welmeren.common.data.mappers.enums.TileType;
import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.models.CardLabels;
import com.welmeren.common.presentation.models.CardSectionUiModel;
import com.welmeren.common.presentation.models.CardUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.service.NewRadioService;
import com.welmeren.databinding.FragmentNewSectionBinding;
import com.welmeren.databinding.NewCarouselRowBinding;
import com.welmeren.databinding.NewCarouselRowItemBinding;
import com.welmeren.databinding.NewSectionRowBinding;
import com.welmeren.databinding.NewSectionRowItemResumePlayBinding;
import com.welmeren.presentation.base.BaseFragment;
import com.welmeren.presentation.details.show.NewShowActivity;
import com.welmeren.presentation.player.ExoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A phone page of sections (the home tab and the other section tabs): a carousel first when the page
 * has one, then a row of cards per section, refreshed while shown; a card opens its content.
 */
public class NewSectionFragmentMobile extends BaseFragment {

    /**
     * Key for the section URI in the arguments bundle; onResume reads it back on each load.
     */
    private static final String URI = "URI";
    /**
     * View types shared by both adapters; CardsAdapter adds RESUME = 2 so that all three stay
     * distinct.
     */
    private static final int ROW = 0;
    private static final int CAROUSEL = 1;

    /**
     * Set in onCreateView; onResume and the load callback use it, so the view must exist before a
     * load starts.
     */
    private FragmentNewSectionBinding binding;
    /**
     * The list SectionsAdapter reads; each load refills it in place, so the adapter keeps the same
     * reference.
     */
    private final List<CardSectionUiModel> sections = new ArrayList<>();
    /**
     * Holds the load subscription; clear in onPause disposes it but leaves the container usable
     * for the next onResume.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static NewSectionFragmentMobile newInstance(String uri, boolean showLogo, String title, String subtitle) {
        NewSectionFragmentMobile fragment = new NewSectionFragmentMobile();
        Bundle args = new Bundle();
        // Storing the URI in the arguments lets it survive the fragment being recreated by the
        // system.
        args.putString(URI, uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the RecyclerView adds the returned root itself.
        binding = FragmentNewSectionBinding.inflate(inflater, container, false);
        // The adapter is set once here; later loads only refill sections and notify it.
        binding.mainSectionRecycler.setAdapter(new SectionsAdapter());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view model is looked up again on every resume, from the activity's component.
        SectionsViewModel viewModel = SSViewModelUtils.getViewModel(SectionsViewModel.class,
                DaggerUtils.getComponent(requireActivity(), SSActivityComponent.class), this);
        // The indicator stays visible until either the success handler or the error handler hides
        // it.
        binding.sectionProgressIndicator.setVisibility(View.VISIBLE);
        // The request runs on the io scheduler, and results are observed on the main thread
        // because the handlers touch views.
        disposables.add(viewModel.getSectionCards(requireArguments().getString(URI), true, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cards -> {
                    binding.sectionProgressIndicator.setVisibility(View.GONE);
                    // Clearing first replaces the old rows rather than adding to them; for
                    // example, 5 loaded sections with 1 empty one give 4 rows.
                    sections.clear();
                    for (CardSectionUiModel section : cards) {
                        if (!section.getCards().isEmpty()) {
                            sections.add(section);
                        }
                    }
                    // A full-data notification is used because the whole list has been replaced.
                    binding.mainSectionRecycler.getAdapter().notifyDataSetChanged();
                }, throwable -> binding.sectionProgressIndicator.setVisibility(View.GONE)));
    }

    @Override
    public void onPause() {
        // Clearing before super stops a load still in flight from updating views while the
        // fragment is not shown.
        disposables.clear();
        super.onPause();
    }

    /** Opens a card's content: a series' page, a show's page, a channel in the player or radio. */
    static void open(Activity activity, CardUiModel card) {
        // A card with no tile type is treated as VOD, which always falls through to the details
        // branch below.
        TileType type = card.getTileType() == null ? TileType.VOD : card.getTileType();
        // Only LIVE or PROGRAMME cards whose data is a TileItemUiModel go straight to the player,
        // tagged with the "sections" source.
        if (card.getData() instanceof TileItemUiModel && (type == TileType.LIVE || type == TileType.PROGRAMME)) {
            ExoPlayerActivity.start(activity, PlaybackItem.from((TileItemUiModel) card.getData()), "sections");
        } else if (card.getData() instanceof TileItemUiModel && type == TileType.RADIO) {
            // RADIO tiles play through the radio service rather than the video player.
            NewRadioService.Companion.startPlayback(activity, (TileItemUiModel) card.getData());
        } else {
            // a series card holds its id; the others hold it in their tile
            String id = card.getData() instanceof TileItemUiModel ? ((TileItemUiModel) card.getData()).getId() : card.getId();
            // Everything else opens the details page, including LIVE or RADIO cards whose data is
            // not a TileItemUiModel.
            NewShowActivity.open(activity, id, type, card.getTitle(), "sections");
        }
    }

    /**
     * Outer adapter: one item per non-empty section, read from the fragment's sections list.
     */
    private class SectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Only CAROUSEL sections get the pager layout; every other display type is shown as a
            // titled row.
            return sections.get(position).getDisplayType() == DisplayType.CAROUSEL ? CAROUSEL : ROW;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == CAROUSEL ? R.layout.new_carousel_row : R.layout.new_section_row;
            // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract;
            // views are bound later via the generated bind methods.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CardSectionUiModel section = sections.get(position);
            if (getItemViewType(position) == CAROUSEL) {
                // The item view may be recycled from another position, so the binding and the
                // pager state are rebuilt on each bind.
                NewCarouselRowBinding row = NewCarouselRowBinding.bind(holder.itemView);
                // The mediator from the previous bind is kept in the pager's tag; detaching it
                // first stops the old indicator from tracking the pager before a new one attaches.
                Object previous = row.carouselRowVp.getTag();
                if (previous instanceof TabLayoutMediator) {
                    ((TabLayoutMediator) previous).detach();
                }
                row.carouselRowVp.setAdapter(new CardsAdapter(section.getCards(), true));
                // The tab configurer does nothing, so the tabs act as plain page indicators with
                // no text.
                TabLayoutMediator mediator = new TabLayoutMediator(row.pagerIndicator, row.carouselRowVp, (tab, index) -> { });
                mediator.attach();
                // The mediator is stored so the next bind of this recycled view can detach it.
                row.carouselRowVp.setTag(mediator);
            } else {
                NewSectionRowBinding row = NewSectionRowBinding.bind(holder.itemView);
                row.sectionRowTitle.setText(section.getTitle());
                // A new horizontal CardsAdapter is made on every bind, with carousel false.
                row.sectionRowRecycler.setAdapter(new CardsAdapter(section.getCards(), false));
            }
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }
    }

    private class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * RESUME is added on top of ROW and CAROUSEL for part-watched cards in normal rows.
         */
        private static final int RESUME = 2;
        /**
         * Holds the section's own list, not a copy, as passed to the constructor.
         */
        private final List<CardUiModel> cards;
        private final boolean carousel;

        CardsAdapter(List<CardUiModel> cards, boolean carousel) {
            this.cards = cards;
            this.carousel = carousel;
        }

        @Override
        public int getItemViewType(int position) {
            // A carousel adapter gives every card the CAROUSEL type and ignores the card's display
            // type; in rows, RESUME_PLAY cards get RESUME and all others get ROW.
            return carousel ? CAROUSEL : cards.get(position).getDisplayType() == DisplayType.RESUME_PLAY ? RESUME : ROW;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The layout follows the view type: carousel item, resume-play item, or normal row
            // item.
            int layout = viewType == CAROUSEL ? R.layout.new_carousel_row_item
                    : viewType == RESUME ? R.layout.new_section_row_item_resume_play : R.layout.new_section_row_item;
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CardUiModel card = cards.get(position);
            ImageView image;
            // The resume branch returns early because it loads its own image and sets its own
            // click handlers.
            if (getItemViewType(position) == RESUME) {
                // A part-watched card resumes playing; its info button opens the details.
                NewSectionRowItemResumePlayBinding item = NewSectionRowItemResumePlayBinding.bind(holder.itemView);
                item.cardTitle.setText(card.getTitle());
                item.cardDuration.setText(card.getSubtitle());
                // A null progress shows as an empty bar (0).
                item.cardResumePlayProgress.setProgress(card.getProgress() == null ? 0 : card.getProgress());
                // A resume card's data must be a TileItemUiModel, or this cast and the one in the
                // player click throw.
                item.infoTouchArea.setOnClickListener(v -> NewShowActivity.open(requireActivity(),
                        ((TileItemUiModel) card.getData()).getId(), card.getTileType(), card.getTitle(), "resume_play"));
                Glide.with(item.cardImage).load(card.getImageUrl()).into(item.cardImage);
                // A tap anywhere else on the card resumes playback, tagged with the "resume_play"
                // source.
                holder.itemView.setOnClickListener(v -> ExoPlayerActivity.start(requireActivity(),
                        PlaybackItem.from((TileItemUiModel) card.getData()), "resume_play"));
                return;
            } else if (carousel) {
                NewCarouselRowItemBinding item = NewCarouselRowItemBinding.bind(holder.itemView);
                item.cardTitle.setText(card.getTitle());
                item.cardSubtitle.setText(card.getSubtitle());
                // The live badge shows only when the card's labels include LIVE_LABEL.
                item.cardCarouselLiveLabel.setVisibility(card.getLabelList().contains(CardLabels.LIVE_LABEL) ? View.VISIBLE : View.GONE);
                image = item.cardImage;
            } else {
                ((TextView) holder.itemView.findViewById(R.id.card_title)).setText(card.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.card_subtitle)).setText(card.getSubtitle());
                // The lock icon shows only for cards labelled LOCKPAD_LABEL.
                holder.itemView.findViewById(R.id.card_lock).setVisibility(
                        card.getLabelList().contains(CardLabels.LOCKPAD_LABEL) ? View.VISIBLE : View.GONE);
                // Row items are read by view id rather than through a generated binding.
                image = holder.itemView.findViewById(R.id.card_image);
            }
            // The image is loaded into whichever view the branch chose; Glide.with(view) ties the
            // request to that view's lifecycle.
            Glide.with(image).load(card.getImageUrl()).into(image);
            // The listener is set again on every bind so a recycled view opens its current card.
            holder.itemView.setOnClickListener(v -> open(requireActivity(), card));
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }
    }
}
