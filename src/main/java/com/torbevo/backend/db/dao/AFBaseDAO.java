/*
 * Base DAO that wraps the open, work and close steps into helpers that take callbacks, so
 * subclasses supply only the query and the row handling. Every helper opens the database with
 * openDB(0) and closes it in a finally block. Exceptions are printed and swallowed, and the
 * helpers then return normally or return an empty Optional. It also clears four tables through
 * other DAOs.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Supplier;
import com.torbevo.backend.db.StatusTable;

public abstract class AFBaseDAO extends BaseDAO {

    protected AFBaseDAO(Context context) {
        super(context);
    }

    /**
     * The consumer must finish all its work inside accept, because the database is closed as soon
     * as accept returns.
     */
    protected void dbOperation(Consumer<SQLiteDatabase> consumer){
        openDB(0);
        try {
            consumer.accept(getDb());
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }finally {
            closeDb();
        }
    }

    /**
     * The cursorTask runs once per row, starting at the first row. If the query returns no rows,
     * the task is never called.
     */
    protected void dbOperation(String query, Consumer<Cursor> cursorTask) {
        openDB(0);
        Cursor cursor = null;
        try {
            cursor = getDb().rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    cursorTask.accept(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            closeDb();
            closeCursor(cursor);
        }
    }

    /**
     * Runs the row task over every row, then returns whatever the supplier gives. The supplier
     * usually reads a collection that the row task filled; if the query fails, it still runs and
     * sees what was filled up to that point.
     */
    protected <T> T dbOperation(String query, Consumer<Cursor> cursorTask, Supplier<T> getTask) {
        dbOperation(query, cursorTask);
        return getTask.get();
    }

    protected <T> Optional<T> dbOperation(String query, Function<Cursor, T> getTask) {
        return queryFirst(query, null, getTask);
    }

    /**
     * Passes only the first row to getTask. It returns empty both when there are no rows and when
     * the query or getTask throws.
     */
    private <T> Optional<T> queryFirst(String query, String[] selectionArgs, Function<Cursor, T> getTask) {
        openDB(0);
        Cursor cursor = null;
        try {
            cursor = getDb().rawQuery(query, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return Optional.of(getTask.apply(cursor));
            }else {
                return Optional.empty();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            closeDb();
            closeCursor(cursor);
        }
        return Optional.empty();
    }

    protected boolean isFeedPresent(String activityId, String table) {
        // The table name is joined into the SQL text, while the id is bound as a parameter.
        // SQLite's exists returns 0 or 1, read here as the string "1" for true.
        String query = "select exists(select " + table + ".id from " + table + " where " + table + ".id=?);";
        return queryFirst(query, new String[]{String.valueOf(activityId)}, (Function<Cursor, Boolean>) cursor -> cursor.getString(0).equals("1")).get();
    }


    /**
     * Clears each of the four tables through its own DAO, and each DAO manages its own database
     * handle.
     */
    public void clearAFData() {

        FeedDAO.getInstnce(getContext()).deleteData("feed_table");
        FeedDAO.getInstnce(getContext()).deleteData("my_feed_table");
        StatusDAO.getInstance(getContext()).deleteData(StatusTable.STATUS_TABLE);
        PhotoGalleryDAO.getInstance(getContext()).deleteData("photogallery_af");
    }

}
