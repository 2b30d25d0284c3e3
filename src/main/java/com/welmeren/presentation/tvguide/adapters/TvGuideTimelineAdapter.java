/*
 * Feeds the TV guide timeline strip with one cell per TimelineElement, each labelled with its
 * formatted start time. Each cell is sized to 30 minutes at the same pixels-per-minute dimension
 * the rows read, so the labels line up with event positions. The rows adapter uses indexOfTime and
 * getElement to find which element holds a given time when aligning the strip.
 */
package com.welmeren.presentation.tvguide.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.realstories.android.R;
import com.welmeren.presentation.tvguide.TimelineElement;

import java.util.List;

import org.joda.time.DateTime;

public class TvGuideTimelineAdapter extends RecyclerView.Adapter<TvGuideTimelineAdapter.ViewHolder> {

    private final List<TimelineElement> elements;
    private final int pixelsPerMinute;

    public TvGuideTimelineAdapter(Context context, List<TimelineElement> elements) {
        this.elements = elements;
        this.pixelsPerMinute = context.getResources().getDimensionPixelSize(R.dimen.tvguide_width_per_minute);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView labelView;

        ViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(com.welmeren.R.id.label);

            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Fixed 30-minute width, for example 300 px at 10 px per minute.
            lp.width = 30 * pixelsPerMinute;
            itemView.setLayoutParams(lp);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.tvguide_timeline_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.labelView.setText(elements.get(i).formatStartTime());
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    /**
     * Linear scan that returns the first element whose range contains the time, or -1 when none
     * does.
     */
    public int indexOfTime(DateTime time) {
        for (int i = 0; i < getItemCount(); i++) {
            if (elements.get(i).containsTime(time)) {
                return i;
            }
        }
        return -1;
    }

    public TimelineElement getElement(int position) {
        return elements.get(position);
    }

}
