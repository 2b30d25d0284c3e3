package com.welmeren.common.data.models;

/** Where a section's link leads. */
public enum LinkType {
    SERIES, CHANNEL, SHOW_ALL
}
