/*
 * Stand-in for the system calendar provider (authority com.android.calendar), which Robolectric
 * does not have. It keeps the calendars, events and reminders tables in an in-memory SQLite
 * database, with the columns the app writes and reads (android.provider.CalendarContract names).
 * The app does not register it: the tests and the start do, e.g.
 * Robolectric.setupContentProvider(StandInCalendarProvider.class, "com.android.calendar").
 */
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * content://com.android.calendar/TABLE and TABLE/ID for the tables calendars, events and
 * reminders. Deleting an event deletes its reminders too, as the system provider does.
 */
public class StandInCalendarProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " account_name TEXT, account_type TEXT, calendar_displayName TEXT, visible INTEGER,"
                + " calendar_color INTEGER, calendar_access_level INTEGER, sync_events INTEGER,"
                + " calendar_timezone TEXT, ownerAccount TEXT, canOrganizerRespond INTEGER)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " description TEXT, calendar_id INTEGER, dtstart INTEGER, dtend INTEGER,"
                + " hasAlarm INTEGER, eventTimezone TEXT, rrule TEXT)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " event_id INTEGER, minutes INTEGER, method INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Long id = rowId(uri);
        if (id != null) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=" + id);
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return (rowId(uri) == null ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        // The URI's query, which is where sync-adapter flags would go, is dropped and never
        // checked; the system provider lets only sync adapters insert calendars, and it rejects an
        // event that has no start, time zone or calendar.
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        Long id = rowId(uri);
        if (id != null) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=" + id);
        }
        if ("events".equals(table)) {
            db.delete("reminders", "event_id IN (SELECT _id FROM events"
                    + (selection == null ? "" : " WHERE " + selection) + ")", selectionArgs);
        }
        // Rows are removed outright; the system provider only marks an event as deleted unless the
        // caller is a sync adapter.
        return db.delete(table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Long id = rowId(uri);
        if (id != null) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=" + id);
        }
        // No change is ever sent to content observers here, unlike the system provider.
        return db.update(table(uri), values, selection, selectionArgs);
    }

    private static String table(Uri uri) {
        String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (!"calendars".equals(table) && !"events".equals(table) && !"reminders".equals(table)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    private static Long rowId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 1 ? Long.valueOf(segments.get(1)) : null;
    }
}
