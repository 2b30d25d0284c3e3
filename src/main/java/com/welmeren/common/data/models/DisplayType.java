package com.welmeren.common.data.models;

/**
 * How a section lays out its tiles, as the API names it in a section's "displayType". A 2:3 image
 * type is appended to the name for the portrait variants, e.g. "large_grid2:3".
 */
public enum DisplayType {
    CAROUSEL("carousel"),
    LARGE_GRID("large_grid"),
    LARGE_ROW("large_row"),
    CHANNEL("channel"),
    SMALL_GRID("small_grid"),
    RESUME_PLAY("resume_play"),
    COMPETITIONS("competitions"),
    LARGE_GRID_2x3("large_grid2:3"),
    LARGE_ROW_2x3("large_row2:3"),
    SMALL_GRID_2x3("small_grid2:3"),
    SMALL_ROW_2x3("small_row2:3"),
    GOOGLE_ADS("google_ads");

    private final String displayType;

    DisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getDisplayType() {
        return displayType;
    }

    /** The layout the API value names, ignoring case; a large row for any other value. */
    public static DisplayType getByDisplayType(String displayType) {
        for (DisplayType type : values()) {
            if (type.displayType.equalsIgnoreCase(displayType)) {
                return type;
            }
        }
        return LARGE_ROW;
    }
}
