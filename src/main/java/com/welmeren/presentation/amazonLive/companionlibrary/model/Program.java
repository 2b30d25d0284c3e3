/*
 * Holds one programme row. The builder fills a programme to be written, fromCursor reads one back
 * with its row id, and toContentValues gives its provider columns. equals ignores the row id, so a
 * built programme and one read back compare equal when their channel, texts, times and art match.
 */
package com.welmeren.presentation.amazonLive.companionlibrary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.tv.TvContract;

import java.util.Objects;

/** A programme of a channel as the system TV provider holds it. */
public class Program {

    /**
     * Stays -1 until read back, and toContentValues leaves it out, so it is never written as a
     * column.
     */
    private long id = -1;
    private long channelId;
    private String title;
    private String description;
    private long startTimeUtcMillis;
    private long endTimeUtcMillis;
    private String posterArtUri;
    private String thumbnailUri;

    /** The provider's row id; -1 for a programme not yet written. */
    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTimeUtcMillis() {
        return startTimeUtcMillis;
    }

    public long getEndTimeUtcMillis() {
        return endTimeUtcMillis;
    }

    /**
     * Every field is put, null ones too. An update with these values therefore clears a stored
     * text or uri this programme lacks, rather than keeping it.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(TvContract.Programs.COLUMN_CHANNEL_ID, channelId);
        values.put(TvContract.Programs.COLUMN_TITLE, title);
        // The description goes to the short-description column; nothing here writes the long one.
        values.put(TvContract.Programs.COLUMN_SHORT_DESCRIPTION, description);
        values.put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, startTimeUtcMillis);
        values.put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, endTimeUtcMillis);
        values.put(TvContract.Programs.COLUMN_POSTER_ART_URI, posterArtUri);
        values.put(TvContract.Programs.COLUMN_THUMBNAIL_URI, thumbnailUri);
        return values;
    }

    /** The programme at the cursor's row. */
    public static Program fromCursor(Cursor cursor) {
        Program program = new Program();
        // getColumnIndexOrThrow throws when a column is missing, so the cursor must carry all of
        // these columns, as a query with a null projection does.
        program.id = cursor.getLong(cursor.getColumnIndexOrThrow(TvContract.Programs._ID));
        program.channelId = cursor.getLong(cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_CHANNEL_ID));
        program.title = cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_TITLE));
        program.description = cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_SHORT_DESCRIPTION));
        program.startTimeUtcMillis = cursor.getLong(cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS));
        program.endTimeUtcMillis = cursor.getLong(cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS));
        program.posterArtUri = cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_POSTER_ART_URI));
        program.thumbnailUri = cursor.getString(cursor.getColumnIndexOrThrow(TvContract.Programs.COLUMN_THUMBNAIL_URI));
        return program;
    }

    /** The same programme: the same channel, texts, times and art, whatever its row. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Program)) {
            return false;
        }
        Program program = (Program) other;
        // Times and channel compare by value, and the strings with Objects.equals, so two null
        // titles count as equal.
        return channelId == program.channelId && startTimeUtcMillis == program.startTimeUtcMillis
                && endTimeUtcMillis == program.endTimeUtcMillis && Objects.equals(title, program.title)
                && Objects.equals(description, program.description) && Objects.equals(posterArtUri, program.posterArtUri)
                && Objects.equals(thumbnailUri, program.thumbnailUri);
    }

    @Override
    public int hashCode() {
        // Hashes only part of what equals compares, so equal programmes still hash alike. For
        // example, two programmes that differ only in thumbnail get the same hash, and equals
        // tells them apart.
        return Objects.hash(channelId, title, startTimeUtcMillis, endTimeUtcMillis);
    }

    public static final class Builder {
        private final Program program = new Program();

        public Builder setChannelId(long channelId) {
            program.channelId = channelId;
            return this;
        }

        public Builder setTitle(String title) {
            program.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            program.description = description;
            return this;
        }

        public Builder setStartTimeUtcMillis(long startTimeUtcMillis) {
            program.startTimeUtcMillis = startTimeUtcMillis;
            return this;
        }

        public Builder setEndTimeUtcMillis(long endTimeUtcMillis) {
            program.endTimeUtcMillis = endTimeUtcMillis;
            return this;
        }

        public Builder setPosterArtUri(String posterArtUri) {
            program.posterArtUri = posterArtUri;
            return this;
        }

        public Builder setThumbnailUri(String thumbnailUri) {
            program.thumbnailUri = thumbnailUri;
            return this;
        }

        public Program build() {
            // Returns the one instance the setters filled, with no checks. An unset start or end
            // time stays 0, and a setter called later still changes the programme handed out.
            return program;
        }
    }
}
