package com.welmeren.common.data.mappers.enums;

/** The kind of a tile, as the API names it in a tile's "type". */
public enum TileType {
    VOD("vod"),
    REPLAY("replay"),
    PROGRAMME("programme"),
    LIVE("live"),
    EPG_UPCOMING("epg_upcoming"),
    SERIES("series"),
    RADIO("radio"),
    LIVE_EVENT("live_event"),
    EVENT("event"),
    SHOW_ALL("show_all"),
    ARTICLE("article"),
    COMPETITION("competition"),
    AUDIO("audio");

    private final String value;

    TileType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The type the API value names, ignoring case; null for a value it does not know. */
    public static TileType fromValue(String value) {
        for (TileType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
