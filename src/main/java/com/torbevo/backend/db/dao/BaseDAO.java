/*
 * Provides the shared database plumbing for the DAO classes. Each operation opens the database
 * through the MyDbHandler singleton, works on the handle returned by getDb, and closes it in a
 * finally block. Callers pass mode 1 to openDB before writing and 0 before reading. readList maps
 * query rows through a caller-supplied function, and two helpers read settings from the event
 * table through EventDAO.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.torbevo.backend.db.MyDbHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class BaseDAO {

    private Context mContext;

    protected BaseDAO(final Context context) {
        mContext = context;
    }

    protected void openDB(final int mode) throws SQLiteException {
        MyDbHandler.getInstance(mContext).getDBObject(mode);
    }

    protected void closeDb() throws SQLiteException {
        if (getDb() != null && getDb().isOpen()) {
            MyDbHandler.getInstance(mContext).closeDb();
        }
    }

    protected void closeCursor(final Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();

        }
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Removes every row of the named table, since there is no WHERE clause. Errors are only
     * printed, and the database is closed afterwards whether or not the delete worked.
     */
    public synchronized void deleteData(String tableName) {
        openDB(1);
        try {
            getDb().delete(tableName, null, null);
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (getDb() != null) {
                closeDb();
            }
        }
    }

    /** Binds the value, or "" for a missing one, so a row with an empty field is still stored. */
    protected static void bindOrEmpty(SQLiteStatement statement, int index, String value) {
        statement.bindString(index, value == null ? "" : value);
    }

    /**
     * Reads a query's rows into a list, one item per row; a failed read leaves the rows read so far.
     */
    protected <T> List<T> readList(String query, String[] args, Function<Cursor, T> row) {
        List<T> list = new ArrayList<>();
        openDB(0);
        Cursor c = null;
        try {
            c = getDb().rawQuery(query, args);
            // The cursor starts before the first row, so moveToNext visits each row once; an empty
            // result returns an empty list.
            while (c.moveToNext()) {
                list.add(row.apply(c));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
            closeDb();
        }
        return list;
    }

    protected SQLiteDatabase getDb() {
        return MyDbHandler.getInstance(mContext).getDb();
    }

    /**
     * True only when name_order holds exactly "firstname_lastname". Any other value, including the
     * empty string getValue returns when the event table has no row, means last-name order.
     */
    public boolean isFirstName() {
        return EventDAO.getInstance(mContext).getValue("name_order")
                .equals("firstname_lastname") ? true : false;
    }

    public String getEventParam(final String orderBy) {
        return EventDAO.getInstance(mContext).getValue(orderBy);
    }
}
