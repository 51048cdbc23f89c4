/*
 * Stores and reads alerts in alert_table, mapping each row to an AlertData object whose four
 * string fields match the table's columns. Every method opens the database and closes it before
 * returning.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torbevo.data.AlertData;

import java.util.ArrayList;
import java.util.List;

public class AlertDao extends BaseDAO {

    protected AlertDao(Context context) {
        super(context);
    }

    /**
     * Builds a new AlertDao on every call; no instance is cached or shared.
     */
    public static AlertDao getInstace(Context context) {
        return new AlertDao(context);
    }

    /**
     * An empty list returns at once without opening the database. Any failure, such as binding a
     * null field, skips setTransactionSuccessful, so endTransaction rolls back every row in the
     * batch.
     */
    public void insert(List<AlertData> alerts) {
        if (!alerts.isEmpty()) {
            openDB(1);
            SQLiteStatement statement = null;
            try {
                getDb().beginTransaction();
                statement = getDb().compileStatement(
                        "INSERT INTO alert_table(notification_text,notificationDate,isRead,alertId) values(?,?,?,?);");
                for (int i = 0; i < alerts.size(); i++) {
                    statement.bindString(1, alerts.get(i).notificationText);
                    statement.bindString(2, alerts.get(i).notificationDate);
                    statement.bindString(3, alerts.get(i).isRead);
                    statement.bindString(4, alerts.get(i).alertId);
                    statement.executeInsert();
                    // The compiled statement is reused for each row, so the old values are cleared
                    // before the next row binds its own.
                    statement.clearBindings();
                }
                getDb().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (statement != null) {
                    statement.close();
                }
                getDb().endTransaction();
                closeDb();
            }
        }
    }

    public List<AlertData> fetchAlert() {
        List<AlertData> alertList = new ArrayList<>();
        openDB(0);
        Cursor cursor = null;
        try {
            String selectQuery = "Select * from alert_table;";
            cursor = getDb().rawQuery(selectQuery, null);
            // moveToFirst returns false on an empty result, so an empty table yields an empty
            // list.
            if (cursor == null || !cursor.moveToFirst()) {
                return alertList;
            }
            do {
                AlertData newData = new AlertData();
                // Columns are read by position from select *, so the table's column order must be
                // notification_text, notificationDate, isRead and alertId.
                newData.notificationText = cursor.getString(0);
                newData.notificationDate = cursor.getString(1);
                newData.isRead = cursor.getString(2);
                newData.alertId = cursor.getString(3);
                alertList.add(newData);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDb();
        }
        return alertList;
    }

    /**
     * Marks every row with this alertId as read by setting isRead to "y". Writing alertId back
     * with the same value leaves it unchanged, and an unknown id updates no rows.
     */
    public void updateAlert(String id) {
        openDB(1);
        ContentValues data = new ContentValues();
        data.put("alertId", id);
        data.put("isRead", "y");

        getDb().update("alert_table",
                data,
                "alertId=?",
                new String[]{String.valueOf(id)});
        closeDb();
    }

    /**
     * Makes the inherited delete synchronized on this instance. Because getInstace returns a new
     * object each time, this does not order calls made through different instances.
     */
    @Override
    public synchronized void deleteData(String tableName) {
        super.deleteData(tableName);
    }
}
