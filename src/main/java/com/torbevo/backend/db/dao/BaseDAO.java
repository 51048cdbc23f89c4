package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.torbevo.backend.db.MyDbHandler;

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

    protected SQLiteDatabase getDb() {
        return MyDbHandler.getInstance(mContext).getDb();
    }

    public boolean isFirstName() {
        return EventDAO.getInstance(mContext).getValue("name_order")
                .equals("firstname_lastname") ? true : false;
    }

    public String getEventParam(final String orderBy) {
        return EventDAO.getInstance(mContext).getValue(orderBy);
    }
}
