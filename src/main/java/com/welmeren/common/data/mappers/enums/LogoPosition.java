package com.welmeren.common.data.mappers.enums;

/** Where a tile's channel logo sits, as the API names it in "logoPosition". */
public enum LogoPosition {
    UNKNOWN("unknown"),
    BOTTOM_LEFT("bottom_left"),
    BOTTOM_RIGHT("bottom_right"),
    CENTER("center"),
    TOP_LEFT("top_left"),
    TOP_RIGHT("top_right");

    private final String value;

    LogoPosition(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The position the API value names, ignoring case; UNKNOWN for a missing or other value. */
    public static LogoPosition fromValue(String value) {
        for (LogoPosition position : values()) {
            if (position.value.equalsIgnoreCase(value)) {
                return position;
            }
        }
        return UNKNOWN;
    }
}
