package com.welmeren.common.data.mappers.enums;

/** The kind of media behind a tile, as the API names it in "assetType". */
public enum AssetType {
    VIDEO("video"),
    UNKNOWN("unknown");

    private final String value;

    AssetType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The asset type the API value names, ignoring case; UNKNOWN for any other value. */
    public static AssetType fromValue(String value) {
        for (AssetType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
