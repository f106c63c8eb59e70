/*
 * Adds and removes events through the system calendar content provider, using raw content URIs.
 * insertEvent stores an order id in the event description, and deleteEventIdByOrderId finds events
 * by matching that description exactly, which links the two. Each insert goes into the first
 * calendar the provider returns and adds one reminder. These queries need the calendar read and
 * write permissions at runtime.
 */
package com.jalmezo.service.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Calendar;

public class CalanderUtil {
    /**
     * Raw URIs for the provider's calendars, events and reminders tables.
     */
    static final String calanderURL = "content://com.android.calendar/calendars";
    static final String calanderEventURL = "content://com.android.calendar/events";
    static final String calanderRemiderURL = "content://com.android.calendar/reminders";

    /**
     * getCalId(获取行事历ID):
     *
     * @param context
     * @return 行事历ID
     */
    public static Long getCalId(Context context) {
        // Stays -1 when the provider returns no calendars; insertEvent still uses that value.
        Long calId = (long) -1;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor userCursor = contentResolver.query(Uri.parse(calanderURL), null,
                null, null, null);
        if (userCursor.getCount() > 0) {
            userCursor.moveToFirst();
            // Takes the first row; the query sets no sort order, so which calendar is picked
            // depends on the provider.
            calId = userCursor.getLong(userCursor.getColumnIndex("_id"));
        }
        userCursor.close();
        return calId;
    }

    /**
     * deleteEventIdByOrderId:根据订单号删除行事历事件
     *
     * @param context
     * @param orderId
     */
    public static void deleteEventIdByOrderId(Context context, String orderId) {
        ArrayList<Long> arrEventId = new ArrayList<Long>();
        //查询行事历
        ContentResolver contentResolver = context.getContentResolver();

        // Reads every event with no selection and filters in Java, so the cost grows with the
        // total number of events on the device.
        Cursor eventCursor = contentResolver.query(Uri.parse(calanderEventURL), null,
                null, null, null);

        if (eventCursor.getCount() > 0) {
            while (eventCursor.moveToNext()) {
                String sync_data1 = eventCursor.getString(eventCursor
                        .getColumnIndex("description"));
                // Only an exact, case-sensitive description match counts; events with a null
                // description are skipped.
                if (null != sync_data1 && sync_data1.equals(orderId)) {
                    Long eventId = eventCursor.getLong(eventCursor
                            .getColumnIndex("_id"));

                    if (eventId != -1) {
                        arrEventId.add(eventId);
                    }
                }
            }
        }
        eventCursor.close();

        Uri deleteUri;
        // Ids are collected first and deleted only after the cursor is closed, so the cursor is
        // not iterated while rows are being removed.
        for (Long eventId : arrEventId) {
            deleteUri = ContentUris.withAppendedId(
                    Uri.parse(calanderEventURL), eventId);
            //删除事件
            contentResolver.delete(deleteUri, null, null);
        }
    }

    /**
     * insertEvent:添加行事历
     *
     * @param context
     * @param orderId
     * @param title
     * @param year
     * @param month
     * @param dayofmonth
     * @param hour
     * @param minute
     */
    public static void insertEvent(Context context, String orderId, String title, int year, int month, int dayofmonth, int hour, int minute) {
        ContentValues event = new ContentValues();
        event.put("title", title);
        Long calId = getCalId(context);
        event.put("calendar_id", calId);
        // Starts from the current time, so seconds and milliseconds keep their current values.
        // MONTH is 0-based, so callers pass 0 for January.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, dayofmonth);
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);

        //插入事件
        event.put("dtstart", mCalendar.getTime().getTime());
        // The end is one hour after the start and rolls into the next day when needed; a 23:30
        // start ends at 00:30.
        mCalendar.add(Calendar.HOUR_OF_DAY, 1);//设置事件的结束时间为一小时
        event.put("dtend", mCalendar.getTime().getTime());

        // The zone is fixed, while the millisecond values above come from the device's default
        // zone.
        event.put("eventTimezone", "Asia/Shanghai");
        event.put("hasAlarm", 1);//设置有闹钟提醒
        event.put("description", orderId);//设置订单号
        //插入事件
        ContentResolver resolver = context.getContentResolver();
        Uri newEvent = resolver.insert(Uri.parse(calanderEventURL), event);
        // insert returns null on failure; no reminder is added in that case.
        if (newEvent == null) {
            return;
        }

        //插入提醒
        long id = Long.parseLong(newEvent.getLastPathSegment());
        ContentValues values = new ContentValues();
        values.put("event_id", id);
        //设置提前半小时提醒
        values.put("minutes", 30);
        //插入提醒
        resolver.insert(Uri.parse(calanderRemiderURL), values);
    }

}
