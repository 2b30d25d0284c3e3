package com.welmeren.common.presentation.player.model;

import com.welmeren.common.presentation.models.SectionUiModel;

/** A channel in the TV player's channel changer: its section of programmes and how it is marked. */
public class ChannelChangerItem {

    private final SectionUiModel section;
    private final boolean free;
    private final boolean locked;
    private final boolean selected;

    public ChannelChangerItem(SectionUiModel section, boolean free, boolean locked, boolean selected) {
        this.section = section;
        this.free = free;
        this.locked = locked;
        this.selected = selected;
    }

    /** The channel, its programme on air first. */
    public SectionUiModel getSection() {
        return section;
    }

    public boolean isFree() {
        return free;
    }

    /** The account may not watch it. */
    public boolean isLocked() {
        return locked;
    }

    /** The channel now playing. */
    public boolean isSelected() {
        return selected;
    }
}
