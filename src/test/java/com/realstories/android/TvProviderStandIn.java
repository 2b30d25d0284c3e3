package com.realstories.android;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the system TV provider (android.media.tv), which Robolectric does not have: channels
 * and programmes in an in-memory database, by the paths TvContract builds (channel[/id],
 * program[/id]). The host's part, registered by the tests that sync into it.
 */
public class TvProviderStandIn extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, input_id TEXT, display_name TEXT,"
                + " display_number TEXT, description TEXT, original_network_id INTEGER, internal_provider_data BLOB)");
        db.execSQL("CREATE TABLE program (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, title TEXT,"
                + " short_description TEXT, start_time_utc_millis INTEGER, end_time_utc_millis INTEGER,"
                + " poster_art_uri TEXT, thumbnail_uri TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /** The selection, narrowed to the row the URI names when it names one. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String row = "_id=" + ContentUris.parseId(uri);
        return selection == null ? row : "(" + selection + ") AND " + row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
