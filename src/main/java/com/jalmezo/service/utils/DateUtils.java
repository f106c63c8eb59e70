/*
 * Static date helpers: they format the current time, shift today by a number of days into a short
 * string, compare two date strings parsed with the same pattern, and return the current epoch time
 * as text. Every call builds a new SimpleDateFormat rather than sharing one.
 */
package com.jalmezo.service.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static String getCurrentTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String stringTimestamp = simpleDateFormat.format(new Date());
        return stringTimestamp;
    }

    public static String getCurrentDateString(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String date = formatter.format(new Date());
        return date;
    }

    public static String addDate( int add) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, add);
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // Keeps the last two digits of a four-digit year and adds 1 to the 0-based month, giving
        // yy-MM-dd. For example, month index 2 and day 5 print as "03-05" after the year.
        String date= String.format("%s-%02d-%02d",String.format("%d", mYear).substring(2,4),mMonth + 1,mDay);
        return date;
    }

    /**
     * Returns Date.compareTo of the two parsed dates: negative when target is earlier, zero when
     * they are equal, positive when it is later.
     */
    public static int compare(String target,String other,String format){
        SimpleDateFormat s = new SimpleDateFormat(format);
        Date t = null;
        Date o = null;
        try {
            t = s.parse(target);
            o = s.parse(other);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t.compareTo(o);
    }

    public static String timeIntervalSince1970() {
        // The value is in milliseconds since the epoch, not seconds.
        long timeStampInMillisecond = System.currentTimeMillis();
        return String.valueOf(timeStampInMillisecond);
    }
}
