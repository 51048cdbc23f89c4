/*
 * Stores message board posts in the SQLite table board_table and reads them back by id. Each
 * public method opens the database through the base class, does one operation, and closes it again
 * in a finally block, so no call keeps a connection open for the next. Comment and like lists are
 * saved as strings via Utility.toString and rebuilt in parseData. Exceptions are printed and
 * swallowed, so callers get an empty or default result instead of an error.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.reflect.TypeToken;
import com.torbevo.Utils.Utility;
import com.torbevo.data.MessageBoardData;

import java.lang.reflect.Type;
import java.util.List;

public class MesassageBoardDao extends BaseDAO {

    protected MesassageBoardDao(Context context) {
        super(context);
    }

    @Override
    public synchronized void deleteData(String userCode) {
        super.deleteData(userCode);
    }

    /**
     * Each call builds a new DAO rather than returning a shared instance.
     */
    public static MesassageBoardDao getInstance(Context context) {
        return new MesassageBoardDao(context);
    }

    public void insert(List<MessageBoardData> data) {
        // An empty list returns without opening the database; a null list throws here.
        if (!data.isEmpty()) {
            openDB(1);
            try {
                // All rows go in one transaction: if any insert throws, setTransactionSuccessful
                // is skipped and endTransaction rolls back the whole batch.
                getDb().beginTransaction();
                // Fields are stored under differently named columns, e.g. heading goes to title
                // and message to descrition; parseData reverses this mapping.
                SQLiteStatement statement = getDb().compileStatement("INSERT INTO board_table(id,title,image_url,descrition,comments,likes,totalLikes,current_user_liked) values(?,?,?,?,?,?,?,?);");
                for (int i = 0; i < data.size(); i++) {
                    bindOrEmpty(statement, 1, data.get(i).id);
                    bindOrEmpty(statement, 2, data.get(i).heading);
                    bindOrEmpty(statement, 3, data.get(i).imageUrl);
                    bindOrEmpty(statement, 4, data.get(i).message);
                    bindOrEmpty(statement, 5, Utility.toString(data.get(i).comments));
                    bindOrEmpty(statement, 6, Utility.toString(data.get(i).likes));
                    bindOrEmpty(statement, 7, data.get(i).totalLIkes);
                    bindOrEmpty(statement, 8, data.get(i).currentUserLike);
                    statement.executeInsert();
                    // Resets the parameters before the next row is bound.
                    statement.clearBindings();
                }
                statement.close();

                getDb().setTransactionSuccessful();

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                getDb().endTransaction();
                closeDb();
            }
        }
    }

    /**
     * Only the value and id are bound as arguments; the column name is used as given and must name
     * a column of board_table.
     */
    public void updateColumn(String column, String value, String id) {
        openDB(1);
        String q =
                "update board_table set " + column + "='" + value + "' where id=" + id;
        try {
            ContentValues cv = new ContentValues();
            cv.put(column, value);
            getDb().update("board_table", cv, "id= ?",
                    new String[]{id});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDb();
        }
    }

    /**
     * Returns "" when no row has this id or the query fails. The column is spliced into the SQL,
     * so it must be a real column name.
     */
    public String getValue(String column, String id) {
        openDB(0);
        Cursor cursor = null;
        String value = "";
        String query = "select " + column + " from board_table where id = ?";
        try {
            cursor = getDb().rawQuery(query, new String[]{String.valueOf(id)});
            if (null != cursor && cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            closeDb();
        }
        return value;
    }

    public MessageBoardData fetchData(String id) {
        openDB(0);
        Cursor cursor = null;
        MessageBoardData data = new MessageBoardData();
        String query = "select * from board_table where id = ?";
        try {
            cursor = getDb().rawQuery(query, new String[]{String.valueOf(id)});
            if (null != cursor && cursor.moveToFirst()) {
                // Every matching row is parsed but each replaces the last, so with two rows
                // sharing an id the second is returned; with none, an empty MessageBoardData comes
                // back, never null.
                while (true) {
                    data = new MessageBoardData();
                    parseData(data, cursor);
                    if (!cursor.moveToNext()) break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            closeDb();
        }
        return data;
    }

    private void parseData(MessageBoardData data, Cursor cursor) {
        data.id = cursor.getString(cursor.getColumnIndex("id"));
        data.heading = cursor.getString(cursor.getColumnIndex("title"));
        data.message = cursor.getString(cursor.getColumnIndex("descrition"));
        data.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
        data.currentUserLike = cursor.getString(cursor.getColumnIndex("current_user_liked"));
        data.totalLIkes = cursor.getString(cursor.getColumnIndex("totalLikes"));
        // The TypeToken subclass keeps the generic element type that erasure would drop, so the
        // stored string is rebuilt as a list of Comment rather than untyped objects.
        Type type = new TypeToken<List<MessageBoardData.Comment>>() {
        }.getType();
        data.comments = (List<MessageBoardData.Comment>) Utility.
                getObj(cursor.getString(cursor.getColumnIndex("comments")), type);
        Type type1 = new TypeToken<List<MessageBoardData.Like>>() {
        }.getType();
        data.likes = (List<MessageBoardData.Like>) Utility.
                getObj(cursor.getString(cursor.getColumnIndex("likes")), type1);
    }

}
