/*
 * Shows one row per season section with its title and episode count, and reports focus and
 * right-key presses to a listener. The adapter inflates each row, and the ViewHolder wires key and
 * focus listeners on it. A single `focused` flag is shared by all holders and decides whether a
 * row's selected indicator stays visible once focus leaves it. With the indicator a season stays
 * marked after the user presses right to move into its content.
 */
package com.welmeren.presentation.details.series;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.realstories.android.R;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.presentation.sections.LiveChannelAdapter;

import java.util.List;

public class SeasonTvAdapter extends RecyclerView.Adapter {
    private final ResourceProvider resources;
    private final LiveChannelAdapter.ItemSelectedListener listener;
    private List<SectionUiModel> sections;
    /**
     * Shared by every ViewHolder. It turns true when any row gains focus and false on a right
     * press or a setFocused(false) call.
     */
    private boolean focused;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateItem is the only place holders are created.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    public SeasonTvAdapter(List<SectionUiModel> sections, ResourceProvider resources,
                           LiveChannelAdapter.ItemSelectedListener listener) {
        this.sections = sections;
        this.resources = resources;
        this.listener = listener;
    }

    public ViewHolder inflateItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder vh, int position) {
        String title = sections.get(position).getTitle();
        vh.titleView.setText(title);

        // The count is the number of tiles in the section. A count of 1 picks the singular string;
        // 0 or 3 pick the plural one.
        int episodeCount = sections.get(position).getTiles().size();
        String episodeCountText;
        if (episodeCount == 1) {
            episodeCountText = resources.getFormattedString(R.string.episode_count_one, episodeCount);
        } else {
            episodeCountText = resources.getFormattedString(R.string.episode_count_many, episodeCount);
        }

        vh.episodeCountView.setText(episodeCountText);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * Lets the owner reset the shared flag, which changes how the next focus loss shows the
     * indicator.
     */
    void setFocused(boolean focused) {
        this.focused = focused;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView episodeCountView;
        View indicatorView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(com.welmeren.R.id.season_title);
            episodeCountView = (TextView) view.findViewById(com.welmeren.R.id.episode_count);
            indicatorView = view.findViewById(com.welmeren.R.id.item_selected_indicator);
            // Both listeners capture the row view, so the listener callbacks get the row itself as
            // well as the event source.
            view.setOnKeyListener((v, keyCode, event) -> onKey(view, v, keyCode, event));
            view.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(view, v, hasFocus));
        }

        /**
         * Returning false leaves the key unconsumed, so the normal D-pad focus move still happens
         * after the listener is told.
         */
        private boolean onKey(View view, View v2, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                indicatorView.setVisibility(View.VISIBLE);
                focused = false;
                listener.onRightPressed(view);
            }
            return false;
        }

        private void onFocusChanged(View view, View v2, boolean hasFocus) {
            // Typeface style 0 is normal, so the title is bold only while the row holds focus and
            // keeps its current font family.
            titleView.setTypeface(titleView.getTypeface(), hasFocus ? Typeface.BOLD : 0);
            if (hasFocus) {
                focused = true;
                listener.onItemFocused(getAdapterPosition(), view);
            }
            // When moving up or down, the losing row sees focused true and hides its indicator.
            // After a right press, focused is false, so the row that loses focus keeps its
            // indicator visible. A row gaining focus always shows it.
            indicatorView.setVisibility(!hasFocus && focused ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
