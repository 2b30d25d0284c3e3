package com.welmeren.presentation.amazonLive.companionlibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.util.LongSparseArray;

import com.welmeren.presentation.amazonLive.companionlibrary.model.Channel;
import com.welmeren.presentation.amazonLive.companionlibrary.model.Program;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes a TV input's channels and programmes in the system TV provider. */
public final class TvContractUtils {

    private TvContractUtils() {
    }

    /**
     * Makes the input's channels in the provider the ones given: a channel already there (by its
     * API id) is updated, a new one inserted, one no longer given deleted with its programmes.
     */
    public static void updateChannels(Context context, String inputId, List<Channel> channels) {
        ContentResolver resolver = context.getContentResolver();
        LongSparseArray<Channel> existing = buildChannelMap(resolver, inputId);
        List<Integer> given = new ArrayList<>();
        for (Channel channel : channels) {
            given.add(channel.getOriginalNetworkId());
            Channel stored = null;
            for (int i = 0; i < existing.size(); i++) {
                if (existing.valueAt(i).getOriginalNetworkId() == channel.getOriginalNetworkId()) {
                    stored = existing.valueAt(i);
                }
            }
            if (stored == null) {
                resolver.insert(TvContract.Channels.CONTENT_URI, channel.toContentValues());
            } else {
                resolver.update(TvContract.buildChannelUri(stored.getId()), channel.toContentValues(), null, null);
            }
        }
        for (int i = 0; i < existing.size(); i++) {
            if (!given.contains(existing.valueAt(i).getOriginalNetworkId())) {
                resolver.delete(TvContract.buildChannelUri(existing.keyAt(i)), null, null);
                resolver.delete(TvContract.Programs.CONTENT_URI, TvContract.Programs.COLUMN_CHANNEL_ID + "=?",
                        new String[]{String.valueOf(existing.keyAt(i))});
            }
        }
    }

    /** The input's channels in the provider by their row ids; empty when it has none. */
    public static LongSparseArray<Channel> buildChannelMap(ContentResolver resolver, String inputId) {
        LongSparseArray<Channel> channels = new LongSparseArray<>();
        try (Cursor cursor = resolver.query(TvContract.Channels.CONTENT_URI, null,
                TvContract.Channels.COLUMN_INPUT_ID + "=?", new String[]{inputId}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                Channel channel = Channel.fromCursor(cursor);
                channels.put(channel.getId(), channel);
            }
        }
        return channels;
    }

    /** The channel's programmes in the provider, earliest first. */
    public static List<Program> getPrograms(ContentResolver resolver, Uri channelUri) {
        List<Program> programs = new ArrayList<>();
        try (Cursor cursor = resolver.query(TvContract.Programs.CONTENT_URI, null,
                TvContract.Programs.COLUMN_CHANNEL_ID + "=?", new String[]{channelUri.getLastPathSegment()},
                TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS)) {
            while (cursor != null && cursor.moveToNext()) {
                programs.add(Program.fromCursor(cursor));
            }
        }
        return programs;
    }
}
