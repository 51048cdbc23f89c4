package com.torbevo.backend;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.torbevo.data.NotesData;
import com.torbevo.data.ScheduleData;
import com.torbevo.receiver.TodoAlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time formatting for the app (the server sends "yyyy-MM-dd HH:mm:ss"), plus to-do reminders
 * and session entries in the device calendar.
 */
public class DateTime {
    public static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DISPLAY_FORMAT = "MMM dd, yyyy hh:mm a";
    private static DateTime instance;

    public DateTime() {
    }

    public static synchronized DateTime getInstance() {
        if (instance == null)
            instance = new DateTime();
        return instance;
    }

    private static SimpleDateFormat format(String pattern, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (!TextUtils.isEmpty(timeZone))
            format.setTimeZone(TimeZone.getTimeZone(timeZone));
        return format;
    }

    private static Date parse(String date, String pattern, String timeZone) {
        try {
            return format(pattern, timeZone).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Server date-time, or a date alone. */
    private static Date parseServer(String date, String timeZone) {
        Date parsed = parse(date, SERVER_FORMAT, timeZone);
        return parsed != null ? parsed : parse(date, DATE_FORMAT, timeZone);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public String currentTime() {
        return getCurrentTime(SERVER_FORMAT);
    }

    /** Today as "yyyy-MM-dd". */
    public String getCurrentTime() {
        return getCurrentTime(DATE_FORMAT);
    }

    public String getCurrentTime(String pattern) {
        return format(pattern, null).format(new Date());
    }

    public String currentTimeInTimeZone(String timeZone) {
        return format(SERVER_FORMAT, timeZone).format(new Date());
    }

    /** Server date-time (or date) in the given output pattern. */
    public String formatDatTime(String date, String outPattern) {
        Date parsed = parseServer(date, null);
        return parsed == null ? date : format(outPattern, null).format(parsed);
    }

    /** Returns the input unchanged when it does not match inPattern. */
    public String formatDatTime(String date, String inPattern, String outPattern) {
        Date parsed = parse(date, inPattern, null);
        return parsed == null ? date : format(outPattern, null).format(parsed);
    }

    public String convertDateFormat(String date, String inPattern, String outPattern) {
        return formatDatTime(date, inPattern, outPattern);
    }

    /** Server date-time as "MMM dd, yyyy hh:mm a". */
    public String convertTimeAMPM(String date) {
        return formatDatTime(date, DISPLAY_FORMAT);
    }

    /** "HH:mm:ss" as "hh:mm a". */
    public String convertTimeinAMPM(String time) {
        return formatDatTime(time, "HH:mm:ss", "hh:mm a");
    }

    /** Server date-time in UTC, shown in the device's time zone. */
    public String convertUTCtoMyTime(String utc) {
        Date parsed = parseServer(utc, "UTC");
        return parsed == null ? utc : format(DISPLAY_FORMAT, null).format(parsed);
    }

    /** How long ago a server date-time was: "just now", "5 minutes ago", ..., then the date. */
    public String timeElasped(String date) {
        Date parsed = parseServer(date, null);
        if (parsed == null)
            return date;
        long minutes = (System.currentTimeMillis() - parsed.getTime()) / 60000;
        if (minutes < 1)
            return "just now";
        if (minutes < 60)
            return minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        long hours = minutes / 60;
        if (hours < 24)
            return hours + (hours == 1 ? " hour ago" : " hours ago");
        long days = hours / 24;
        if (days < 7)
            return days + (days == 1 ? " day ago" : " days ago");
        return format("MMM dd, yyyy", null).format(parsed);
    }

    /** A PubNub time token (units of 100 ns) as "yyyy-MM-dd hh:mm a". */
    public String timeStampToDate(long timeToken) {
        return format("yyyy-MM-dd hh:mm a", null).format(new Date(timeToken / 10000));
    }

    /** The event's time zone id; the device's when the event has none. */
    public String formatServerTimeZone(String eventTimeZone) {
        return TextUtils.isEmpty(eventTimeZone) ? TimeZone.getDefault().getID() : eventTimeZone;
    }

    private static Calendar calendar(String date, String timeZone) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(formatTimeZone(timeZone)));
        Date parsed = parseServer(date, formatTimeZone(timeZone));
        if (parsed != null)
            calendar.setTime(parsed);
        return calendar;
    }

    private static String formatTimeZone(String timeZone) {
        return getInstance().formatServerTimeZone(timeZone);
    }

    /** One Calendar field (e.g. Calendar.MONTH, 0-based) of a server date-time read in the given zone. */
    public int getDateVariable(int field, String date, String timeZone) {
        return calendar(date, timeZone).get(field);
    }

    /**
     * Replaces the date ("yyyy-MM-dd" with DatePicker's 0-based month) or the time ("H:m") of a
     * reminder and returns it as "yyyy-MM-dd HH:mm:ss".
     */
    public String updateDate(String part, String reminder, String timeZone, boolean isDate) {
        Calendar calendar = calendar(reminder, timeZone);
        String[] values = part.split(isDate ? "-" : ":");
        if (isDate) {
            calendar.set(Integer.parseInt(values[0]), Integer.parseInt(values[1]), Integer.parseInt(values[2]));
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(values[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(values[1]));
            calendar.set(Calendar.SECOND, 0);
        }
        return format(SERVER_FORMAT, formatTimeZone(timeZone)).format(calendar.getTime());
    }

    private PendingIntent reminderIntent(Context context, NotesData note) {
        Intent intent = new Intent(context, TodoAlarmReceiver.class);
        intent.putExtra("note_text", note.noteText);
        intent.putExtra("id", note.id);
        return PendingIntent.getBroadcast(context, note.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets an alarm at the note's reminder time (read in the note's time zone). */
    public void saveReminder(Context context, NotesData note) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long time = calendar(note.noteReminder, note.timeZone).getTimeInMillis();
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, reminderIntent(context, note));
    }

    /** Cancels the note's alarm (one alarm per note, so the reminder time is not needed to find it). */
    public void deleteReminder(Context context, String timeZone, String reminder, NotesData note) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminderIntent(context, note));
    }

    /** Adds the session to the device's first calendar; returns the calendar event id ("" if none). */
    public String saveToCalendar(Context context, ScheduleData session) {
        try {
            long calendarId = 1;
            try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst())
                    calendarId = cursor.getLong(0);
            }
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, session.name);
            values.put(CalendarContract.Events.DESCRIPTION, session.summary);
            values.put(CalendarContract.Events.EVENT_LOCATION, session.location);
            values.put(CalendarContract.Events.DTSTART, calendar(session.startTime, null).getTimeInMillis());
            values.put(CalendarContract.Events.DTEND, calendar(session.endTime, null).getTimeInMillis());
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            return uri == null ? "" : uri.getLastPathSegment();
        } catch (RuntimeException e) {
            // No calendar permission or provider
            e.printStackTrace();
            return "";
        }
    }

    public void removeFromCalendar(Context context, ScheduleData session) {
        if (TextUtils.isEmpty(session.calId))
            return;
        try {
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events._ID + "=?", new String[]{session.calId});
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        session.calId = "";
    }

    /** "yyyy-MM-dd..." as e.g. "Mar 05". */
    public static String getDateWithLiteralWithoutYear(String date) {
        return getInstance().formatDatTime(date, DATE_FORMAT, "MMM dd");
    }

    public static String getYearOnlyFromDate(String date) {
        return getInstance().formatDatTime(date, DATE_FORMAT, "yyyy");
    }
}
