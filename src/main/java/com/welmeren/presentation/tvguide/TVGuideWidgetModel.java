/*
 * The guide's state and loading behind the widget: a start and end time with timeline elements,
 * the channels and their events grouped per channel, a selected time and a loading flag.
 * attachView gives it the TVGuideWidgetMVPView it calls back.
 */
package com.welmeren.presentation.tvguide;

import com.welmeren.common.data.models.tvguide.Channel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public interface TVGuideWidgetModel {
    DateTime getStartTime();
    DateTime getEndTime();
    ArrayList<TimelineElement> getTimelineElements();
    ArrayList<Channel> getChannels();
    /**
     * selectedTime is nullable while setSelectedTime takes a non-null value, so readers must
     * handle null.
     */
    DateTime getSelectedTime();
    void load();
    void refresh();
    List<List<IEvent>> getEventsByChannel(List<Channel> channels, String defaultWindow);
    void clearEvents();
    void attachView(TVGuideWidgetMVPView View);
    void setSelectedTime(DateTime selectedTime);
    void setLoading(boolean isLoading);
    boolean isChannelVisible(int channelIndex);
    void setStartTime(DateTime startTime);
}
