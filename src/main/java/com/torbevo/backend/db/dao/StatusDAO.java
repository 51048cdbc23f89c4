/*
 * Stores status feed records in an SQLite table. insertData replaces the whole contents of
 * status_table in one transaction, reusing a single compiled insert for every record. updateFeed
 * writes one record into a table the caller names: it checks isFeedPresent on the activityId, then
 * updates or inserts, and both paths build the row through getContentValues. parseData maps a
 * cursor row back onto a StatusData by column name, decoding status and caption through
 * LossyEncoding.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.annimon.stream.Stream;
import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.data.StatusData;

import java.util.List;

public class StatusDAO extends AFBaseDAO {

    protected StatusDAO(Context context) {
        super(context);
    }

    /**
     * Each call builds a new DAO; no instance is shared between callers.
     */
    public static StatusDAO getInstance(Context context) {
        return new StatusDAO(context);
    }

    /**
     * Replace the stored feeds with the given list
     */
    public void insertData(List<StatusData> feeds) {

        openDB(1);
        try {
            getDb().beginTransaction();
            // The table is cleared after the transaction begins and before any insert, so an empty
            // feeds list leaves status_table empty.
            deleteData("status_table");

            // Compiled once and reused for every record; the fourteen placeholders follow the
            // column list in order, and the "name" column receives tagName.
            SQLiteStatement statement = getDb().compileStatement("INSERT INTO status_table"
                    + " (id,type,status,"
                    + "image,caption,"
                    + "created,modified,"
                    + "tag_id,tag_type,name"
                    + ",attendee_name,attendee_image,"
                    + "attendee_id,activity_id)"
                    + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

            Stream.of(feeds).forEach(status -> {
                // bindString rejects null, so all fourteen fields must be non-null; otherwise the
                // exception escapes and the finally block ends the transaction without it being
                // marked successful.
                statement.bindString(1, status.id);
                statement.bindString(2, status.type);
                statement.bindString(3, status.status);
                statement.bindString(4, status.image);
                statement.bindString(5, status.caption);
                statement.bindString(6, status.created);
                statement.bindString(7, status.modified);
                statement.bindString(8, status.tagId);
                statement.bindString(9, status.tagType);
                statement.bindString(10, status.tagName);
                statement.bindString(11, status.attendeeName);
                statement.bindString(12, status.attendeeImage);
                statement.bindString(13, status.attendeeId);
                statement.bindString(14, status.activityId);
                statement.execute();
                // Clearing the bindings resets every placeholder, so no value from this record
                // carries into the next execute.
                statement.clearBindings();
            });
            statement.close();
            // Reached only after every insert succeeded; endTransaction in the finally block then
            // commits the delete and the inserts together.
            getDb().setTransactionSuccessful();
        } finally {
            getDb().endTransaction();
            closeDb();
        }
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter; only status and
     * caption pass through the decoder.
     */
    private void parseData(Cursor cursor,
                           StatusData status) {

        status.id = cursor.getString(cursor.getColumnIndex("id"));
        status.type = cursor.getString(cursor.getColumnIndex("type"));
        status.status = LossyEncoding.decodeFromNonLossyAscii(cursor.getString(cursor.getColumnIndex("status")));
        status.image = cursor.getString(cursor.getColumnIndex("image"));
        status.caption = LossyEncoding.decodeFromNonLossyAscii(cursor.getString(cursor.getColumnIndex("caption")));
        status.attendeeId = cursor.getString(cursor.getColumnIndex("attendee_id"));
        status.created = cursor.getString(cursor.getColumnIndex("created"));
        status.modified = cursor.getString(cursor.getColumnIndex("modified"));
        status.tagId = cursor.getString(cursor.getColumnIndex("tag_id"));
        status.tagType = cursor.getString(cursor.getColumnIndex("tag_type"));
        status.tagName = cursor.getString(cursor.getColumnIndex("name"));
        status.attendeeName = cursor.getString(cursor.getColumnIndex("attendee_name"));
        status.attendeeImage = cursor.getString(cursor.getColumnIndex("attendee_image"));
        status.activityId = cursor.getString(cursor.getColumnIndex("activity_id"));
    }


    /**
     * Update the feed if it is already stored in the table, otherwise insert it
     */
    public void updateFeed(StatusData newData, String TABLE_NAME) {

        // Presence is tested on activityId, the same key that updateData matches against the id
        // column.
        if (isFeedPresent(newData.activityId, TABLE_NAME)) {
            updateData(newData, TABLE_NAME);
        } else {
            insertFeed(newData, TABLE_NAME);
        }
    }

    private void updateData(StatusData data, String TABLE_NAME) {

        // The WHERE clause qualifies id with the table name and matches rows whose id equals the
        // record's activityId.
        dbOperation(database ->
                database.update(TABLE_NAME,
                        getContentValues(data),
                        TABLE_NAME + ".id=?",
                        new String[]{data.activityId}
                )
        );
    }

    private void insertFeed(StatusData newData, String TABLE_NAME) {

        dbOperation(database ->
                database.insert(TABLE_NAME,
                        null,
                        getContentValues(newData)
                )
        );
    }

    private ContentValues getContentValues(StatusData data) {

        ContentValues values = new ContentValues();
        // The id column takes activityId, so rows written here can be found by updateData; for
        // example, activityId "42" stores "42" in both id and activity_id.
        values.put("id", data.activityId);
        values.put("type", data.type);
        values.put("status", data.status);
        values.put("image", data.image);
        values.put("caption", data.caption);
        values.put("attendee_id", data.attendeeId);
        values.put("created", data.created);
        values.put("modified", data.modified);
        values.put("tag_id", data.tagId);
        values.put("tag_type", data.tagType);
        values.put("name", data.tagName);
        values.put("attendee_name", data.attendeeName);
        values.put("attendee_image", data.attendeeImage);
        values.put("activity_id", data.activityId);
        return values;
    }

}
