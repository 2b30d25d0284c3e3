package com.welmeren.common.data.models;

/** Where a section's link leads. */
public enum LinkType {
    SERIES, CHANNEL, SHOW_ALL, NONE;

    /** The link type the API names in a section's "linkType", ignoring case; NONE for none. */
    public static LinkType fromValue(String value) {
        for (LinkType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return NONE;
    }
}
