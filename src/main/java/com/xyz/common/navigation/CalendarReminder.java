/*
 * Adds reminder events to the device calendar through the calendar content provider, and creates a
 * local calendar under the app's own account when none exists yet. addEvent first resolves a
 * calendar id (look up by account name, otherwise insert a calendar and look it up again), then
 * inserts the event and a one-minute alert, and posts the outcome to the main thread through the
 * shared mainHandler. The async variants run the same work on a ThreadUtils background thread. The
 * delete methods scan every event row and delete by id or by exact title. The mutating methods are
 * synchronized on the class, so calendar creation and inserts from different threads do not
 * interleave. The methods do not check READ_CALENDAR or WRITE_CALENDAR themselves;
 * hasCalendarPermission reports whether both are granted.
 */
package com.xyz.common.navigation;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.xyz.business.permission.PermissionUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.lib.common.utils.ThreadUtils;
import com.xyz.waterplant.R;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarReminder {
    /**
     * Provider URIs for the calendars, events and reminders tables; each call parses them again
     * with Uri.parse.
     */
    private static String CALENDARS_URI = "content://com.android.calendar/calendars";
    private static String EVENTS_URI = "content://com.android.calendar/events";
    private static String REMINDERS_URI = "content://com.android.calendar/reminders";

    /**
     * These strings are read through ResUtils when the class is first initialized, so resources
     * must be reachable by then.
     */
    private static String CALENDAR_TITLE = ResUtils.getString(R.string.bg);
    /**
     * The account name is the only thing findCalendarId matches on, so it must stay the same as
     * the value stored in the calendar when it is created.
     */
    private static String ACCOUNT_NAME = ResUtils.getString(R.string.be);
    private static String ACCOUNT_TYPE = ResUtils.getString(R.string.cc);
    /**
     * The display name is a format string filled with the app name.
     */
    private static String DISPLAY_NAME = String.format(ResUtils.getString(R.string.bf), ResUtils
            .getString(com.qq.e.R.string.app_name));
    /**
     * Bound to the main looper so that every callback runs on the UI thread, whichever thread did
     * the work.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * onSuccess receives the id of the inserted event, or the id that was passed to a delete call.
     */
    public interface CalendarCallback {
        void onSuccess(long eventId);

        void onFailure();
    }

    /**
     * Returns a calendar row id, or -1 when there is no matching calendar and inserting one also
     * fails.
     */
    private static int ensureCalendarId(Context context) {
        int id = findCalendarId(context);
        if (id >= 0) {
            return id;
        }

        // The id returned by the insert is not used; a new lookup reads _ID as an int, the same
        // way as the existing-calendar path.
        if (createCalendar(context) >= 0) {
            return findCalendarId(context);
        }

        return -1;
    }

    /**
     * Scans every calendar row and returns the _ID of the first row whose account_name equals
     * ACCOUNT_NAME. It returns -1 when the query yields no cursor, when no row matches, or when
     * reading the cursor throws.
     */
    private static int findCalendarId(Context context) {
        Cursor calendars = context.getContentResolver().query(Uri.parse(CALENDARS_URI),
                null, null, null, null);
        if (calendars == null) {
            if (calendars != null) {
                calendars.close();
            }
            return -1;
        }

        try {
            if (calendars.getCount() > 0) {
                calendars.moveToFirst();
                while (!calendars.isAfterLast()) {
                    String accountName = calendars.getString(calendars.getColumnIndex("account_name"));
                    if (!TextUtils.isEmpty(accountName) && ACCOUNT_NAME.equals(accountName)) {
                        // Returning from inside the loop still runs the finally block, so the
                        // cursor is closed on every path.
                        return calendars.getInt(calendars.getColumnIndex(CalendarContract.Calendars._ID));
                    }
                    calendars.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (calendars != null) {
                calendars.close();
            }
        }

        return -1;
    }

    /**
     * Inserts a visible, owner-access calendar that syncs events, in the device's default time
     * zone, and returns the new row id parsed from the returned URI, or -1 when the insert returns
     * null.
     */
    private static long createCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDAR_TITLE);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        Uri calendarUri = Uri.parse(CALENDARS_URI);
        // Inserting a calendar requires acting as a sync adapter for the account
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE).build();
        // Without the sync-adapter parameters added above, the provider rejects inserts into the
        // calendars table.
        Uri result = context.getContentResolver().insert(calendarUri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Runs on a background thread. The callback fires once the event insert has succeeded, and
     * with onFailure when it throws; early false returns produce no callback.
     */
    public static void addEventAsync(Context context, String title, String describe, long startTime, String rRule, CalendarCallback callback) {
        // addEvent is synchronized on the class, so concurrent async calls run one at a time.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    addEvent(context, title, describe, startTime, rRule, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A thrown exception is also reported on the main thread, matching the success
                    // path inside addEvent.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * True only when both READ_CALENDAR and WRITE_CALENDAR are granted.
     */
    public static boolean hasCalendarPermission(Context context) {
        return PermissionUtils.hasPermissions(context, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * Returns true only when both the event insert and the reminder insert succeed. A failed
     * reminder insert leaves the event in place, returns false and posts onFailure. Provider
     * exceptions propagate to the caller.
     */
    synchronized public static boolean addEvent(Context context, String title, String describe,
                                                long startTime, String rRule, CalendarCallback callback) throws Exception {
        if (context == null) {
            return false;
        }

        // A negative id means no calendar could be found or created, so no event is inserted.
        int calId = ensureCalendarId(context);
        if (calId < 0) {
            return false;
        }

        Calendar beginTime = Calendar.getInstance();
        beginTime.setTimeInMillis(startTime);
        // The Calendar round trip returns the same millisecond value that was passed in.
        long start = beginTime.getTime().getTime();
        // Each event lasts five minutes: for example, a start of 1,000 ms gives an end of 301,000
        // ms.
        long end = 5 * 60 * 1000 + start;

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Events.TITLE, title);
        value.put(CalendarContract.Events.DESCRIPTION, describe);
        value.put(CalendarContract.Events.CALENDAR_ID, calId);
        value.put(CalendarContract.Events.DTSTART, start);
        value.put(CalendarContract.Events.DTEND, end);
        value.put(CalendarContract.Events.HAS_ALARM, 1);
        // DTSTART is an absolute UTC instant, so this fixed zone does not shift the start. It sets
        // the zone the provider uses for the event, for example when expanding recurrences.
        value.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        // The recurrence rule is stored exactly as given.
        value.put(CalendarContract.Events.RRULE, rRule);

        Uri newEvent = context.getContentResolver()
                .insert(Uri.parse(EVENTS_URI), value);
        // A null URI means the provider refused the event; this returns false without a callback.
        if (newEvent == null) {
            return false;
        }

        // The event id is the last path segment of the returned URI.
        long id = ContentUris.parseId(newEvent);
        ContentValues values = new ContentValues();
        // Reminder fires 1 minute before start.
        values.put("event_id", id);
        values.put("minutes", 1);
        values.put("method", CalendarContract.Reminders.METHOD_ALERT);
        // The result is posted rather than returned to the callback directly, so the callback runs
        // later on the main thread, after addEvent has returned.
        final boolean ok = context.getContentResolver().insert(
                Uri.parse(REMINDERS_URI), values) != null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (ok) {
                        callback.onSuccess(id);
                    } else {
                        callback.onFailure();
                    }
                }
            }
        });
        return ok;
    }

    /**
     * The background task always posts a result: onSuccess echoes the requested id, and onFailure
     * is called whenever deleteEventById returns false.
     */
    public static void deleteEventByIdAsync(Context context, long eventId, CalendarCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = deleteEventById(context, eventId);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (ok) {
                                callback.onSuccess(eventId);
                            } else {
                                callback.onFailure();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Queries every event in every calendar and deletes each row whose _id equals eventId. It
     * returns true when no row matches, so true does not prove that anything was deleted; it
     * returns false on a null context, a null cursor or any exception.
     */
    synchronized public static boolean deleteEventById(Context context, long eventId) {
        if (context == null) {
            return false;
        }
        Cursor events = context.getContentResolver().query(Uri.parse(EVENTS_URI),
                null,
                null, null, null);
        if (events == null) {
            if (events != null) {
                events.close();
            }
            return false;
        }

        try {
            if (events.getCount() > 0) {
                events.moveToFirst();
                while (!events.isAfterLast()) {
                    // The _id column is read with getInt and widened to long before it is compared
                    // with eventId.
                    long id = events.getInt(events.getColumnIndex("_id"));
                    if (eventId == id) {
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(EVENTS_URI), id);
                        int row = context.getContentResolver().delete(deleteUri, null, null);
                        if (row == -1) {
                            return false;
                        }
                    }
                    events.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (events != null) {
                events.close();
            }
        }

        // The cursor has already been closed in finally by the time this returns.
        return true;
    }

    /**
     * Deletes every event, in any calendar on the device, whose title exactly equals the given
     * title. A null or empty title matches nothing, so the method returns true without deleting
     * anything. An exception during the scan returns false.
     */
    synchronized public static boolean deleteEventsByTitle(Context context, String title) {
        if (context == null) {
            return false;
        }

        Cursor events = context.getContentResolver().query(Uri.parse(EVENTS_URI),
                null,
                null, null, null);

        if (events == null) {
            if (events != null) {
                events.close();
            }
            return false;
        }

        try {
            if (events.getCount() > 0) {
                events.moveToFirst();
                while (!events.isAfterLast()) {
                    String eventTitle = events.getString(events.getColumnIndex("title"));
                    // The title is compared with equals, so the comparison is case-sensitive.
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        int id = events.getInt(events.getColumnIndex("_id"));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(EVENTS_URI), id);
                        int row = context.getContentResolver().delete(deleteUri, null, null);
                        if (row == -1) {
                            return false;
                        }
                    }
                    events.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (events != null) {
                events.close();
            }
        }

        return true;
    }
}
