/*
 * Caches a list of events in the local event_list table and reads it back as EventData objects or
 * as a list of distinct years. Writes replace the whole table inside one transaction, while each
 * read opens the database, walks a cursor and closes both in a finally block. The readers map
 * columns by position, so they rely on the table's first eight columns following the same order as
 * the insert's column list. Every method catches and prints its exceptions, so callers get an
 * empty or partly filled result instead of an exception.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torbevo.backend.DateTime;
import com.torbevo.data.EventData;

import java.util.ArrayList;
import java.util.List;

public class EventListDao extends BaseDAO {
    protected EventListDao(Context context) {
        super(context);
    }

    /**
     * Builds a new DAO on each call; no instance is cached or shared.
     */
    public static EventListDao getInstace(Context context) {
        return new EventListDao(context);
    }

    /**
     * Does nothing for an empty list, so an empty server response never wipes the cached events.
     */
    public void insert(List<EventData> eventList) {
        if (!eventList.isEmpty()) {
            openDB(1);
            try {

                getDb().beginTransaction();
                // Deleting and inserting in the same transaction makes the table hold exactly the
                // new list, never a mix of old and new rows.
                deleteData("event_list");
                SQLiteStatement statement = getDb().compileStatement("INSERT INTO "
                        + "event_list" + "(" + "event_name"
                        + "," + "image"
                        + "," + "sDate"
                        + "," + "eDate"
                        + "," + "event_id"
                        + "," + "locale"
                        + "," + "city"
                        + "," + "isTimwshown"
                        + "," + "loginForLogistic"
                        + "," + "year" + ")"
                        + " values(?,?,?,?,?,?,?,?,?,?);"
                );
                for (int i = 0; i < eventList.size(); i++) {
                    statement.bindString(1, eventList.get(i).name);
                    statement.bindString(2, eventList.get(i).image);
                    statement.bindString(3, eventList.get(i).startDate);
                    statement.bindString(4, eventList.get(i).endDate);
                    statement.bindString(5, eventList.get(i).eventId);
                    statement.bindString(6, eventList.get(i).locale);
                    statement.bindString(7, eventList.get(i).city);
                    statement.bindString(8, eventList.get(i).isTimeShown);
                    statement.bindString(9, eventList.get(i).isLoginRequiredForLogistic);
                    // The year column is derived from startDate so that getYearList and
                    // getEventList can filter without parsing dates in SQL.
                    statement.bindString(10, DateTime.getYearOnlyFromDate(eventList.get(i).startDate));
                    statement.executeInsert();
                    // Clears the previous row's values before the statement is reused for the next
                    // element.
                    statement.clearBindings();
                }
                statement.close();
                // If any bind or insert throws, this is skipped, so endTransaction rolls back the
                // delete too and the old rows survive.
                getDb().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                getDb().endTransaction();
                closeDb();
            }

        }
    }

    /**
     * Returns an empty list when the table has no rows or the query fails.
     */
    public List<EventData> fetchEventList() {
        List<EventData> eventList = new ArrayList<>();
        EventData eventData = null;
        openDB(0);
        Cursor cursor = null;
        try {
            String selectQuery = "Select * from " + "event_list" + ";";
            cursor = getDb().rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    eventData = new EventData();
                    eventData.name = cursor.getString(0);
                    eventData.image = cursor.getString(1);
                    eventData.startDate = cursor.getString(2);
                    eventData.endDate = cursor.getString(3);
                    eventData.eventId = cursor.getString(4);
                    eventData.locale = cursor.getString(5);
                    eventData.city = cursor.getString(6);
                    // Only the first eight columns are read back; loginForLogistic and year are
                    // left unset on the returned objects.
                    eventData.isTimeShown = cursor.getString(7);
                    eventList.add(eventData);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDb();
        }
        return eventList;
    }

    /**
     * Returns each stored year once, newest first.
     */
    public List<String> getYearList() {
        List<String> eventYearList = new ArrayList<>();
        openDB(0);
        Cursor cursor = null;
        try {
            String selectQuery = "select " + "year" + " from " +
                    "event_list" + " order by " + "year" + " DESC ;";
            cursor = getDb().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String event_year = cursor.getString(cursor.getColumnIndex("year"));
                    // Rows arrive sorted, so keeping only the first occurrence keeps the
                    // descending order; rows 2024, 2024, 2023 give ["2024", "2023"].
                    if (!eventYearList.contains(event_year))
                        eventYearList.add(event_year);


                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDb();
        }
        return eventYearList;
    }

    public List<EventData> getEventList(String getValue) {
        List<EventData> eventList = new ArrayList<>();
        String query = "";
        String[] selectionArgs = null;
        // The match ignores case but needs the surrounding spaces, so "all" without them is
        // treated as a year and matches nothing.
        if (getValue.equalsIgnoreCase(" All ")) {
            query = "select * from " + "event_list";
        } else {
            query = "select * from " + "event_list" + " where " + "year" + "= ? ;";
            // The year is bound as a query argument rather than concatenated, so a value like
            // "2024" is matched as plain text.
            selectionArgs = new String[]{getValue};
        }

        openDB(0);
        Cursor cursor = null;
        try {
            cursor = getDb().rawQuery(query, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    EventData eventData = new EventData();
                    eventData.name = cursor.getString(0);
                    eventData.image = cursor.getString(1);
                    eventData.startDate = cursor.getString(2);
                    eventData.endDate = cursor.getString(3);
                    eventData.eventId = cursor.getString(4);
                    eventData.locale = cursor.getString(5);
                    eventData.city = cursor.getString(6);
                    eventData.isTimeShown = cursor.getString(7);
                    eventList.add(eventData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDb();
        }
        return eventList;
    }

    /**
     * Returns the given column's value from the first row of event_list, or "" if none.
     */
    public String getValue(String column) {
        String value = "";
        openDB(0);
        // The column name is placed directly into the SQL text, so it must be a real column of
        // event_list. With no ORDER BY, the row read is whichever one SQLite returns first.
        String query = "select " + column + " from " + "event_list";
        Cursor cursor = null;
        try {
            cursor = getDb().rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                // A NULL stored in that column comes back as null, not "".
                value = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
            closeDb();
        }
        return value;
    }
}
