/*
 * Holds one channel row. The builder fills a channel to be written, fromCursor reads one back with
 * its row id, and toContentValues gives its provider columns for an insert or an update. The
 * original network id is what links the two, and the builder also turns it into the display
 * number.
 */
package com.welmeren.presentation.amazonLive.companionlibrary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.tv.TvContract;

/** A channel of the TV input as the system TV provider holds it. */
public class Channel {

    /**
     * Stays -1 until read from the provider. toContentValues never writes it, so an update names
     * the row through its uri, and an insert lets the provider choose the id.
     */
    private long id = -1;
    private String inputId;
    private String displayName;
    private String displayNumber;
    private String description;
    private int originalNetworkId;
    private InternalProviderData internalProviderData;

    /** The provider's row id; -1 for a channel not yet written. */
    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNumber() {
        return displayNumber;
    }

    /** The API's id of the channel. */
    public int getOriginalNetworkId() {
        return originalNetworkId;
    }

    /** The provider's columns of the channel (its row id aside). */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(TvContract.Channels.COLUMN_INPUT_ID, inputId);
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName);
        values.put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, displayNumber);
        values.put(TvContract.Channels.COLUMN_DESCRIPTION, description);
        values.put(TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID, originalNetworkId);
        // The internal data goes in only when the builder was given some. Without it, the column
        // is left out: an update keeps what the row had, and an insert leaves it to the provider.
        if (internalProviderData != null) {
            values.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_DATA, internalProviderData.toBytes());
        }
        return values;
    }

    /** The channel at the cursor's row, read from the columns it has. */
    public static Channel fromCursor(Cursor cursor) {
        Channel channel = new Channel();
        // Every column read here must be in the cursor's projection, or getColumnIndexOrThrow
        // throws IllegalArgumentException. Internal provider data is not read back, so a channel
        // built here has none.
        channel.id = cursor.getLong(cursor.getColumnIndexOrThrow(TvContract.Channels._ID));
        channel.inputId = cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_INPUT_ID));
        channel.displayName = cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_DISPLAY_NAME));
        channel.displayNumber = cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_DISPLAY_NUMBER));
        channel.description = cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_DESCRIPTION));
        channel.originalNetworkId = cursor.getInt(cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID));
        return channel;
    }

    public static final class Builder {
        private final Channel channel = new Channel();

        public Builder setDisplayName(String displayName) {
            channel.displayName = displayName;
            return this;
        }

        public Builder setDescription(String description) {
            channel.description = description;
            return this;
        }

        /** Also its display number, which the API does not give apart from the id. */
        public Builder setOriginalNetworkId(int originalNetworkId) {
            channel.originalNetworkId = originalNetworkId;
            // For example, id 42 gives display number "42". No other setter writes displayNumber,
            // so this is its only source.
            channel.displayNumber = String.valueOf(originalNetworkId);
            return this;
        }

        public Builder setInternalProviderData(InternalProviderData internalProviderData) {
            channel.internalProviderData = internalProviderData;
            return this;
        }

        public Builder setInputId(String inputId) {
            channel.inputId = inputId;
            return this;
        }

        public Channel build() {
            // Returns the builder's single instance, not a copy, so setters called after build
            // still change the channel already handed out.
            return channel;
        }
    }
}
