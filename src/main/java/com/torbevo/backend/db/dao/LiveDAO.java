/*
 * Caches a list of Link records in livetable: insertData replaces the stored rows in one
 * transaction, and getData reads them back sorted by doc_order.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import com.torbevo.data.Link;

import java.util.ArrayList;
import java.util.List;

public class LiveDAO extends BaseDAO {
    protected LiveDAO(Context context) {
        super(context);
    }

    public static LiveDAO getInstance(Context context) {
        return new LiveDAO(context);
    }

    /**
     * Clears livetable through deleteData, then reinserts every Link with one reused statement. On
     * SQLException the transaction is not marked successful, so endTransaction rolls back the
     * inserts. An empty list leaves the table cleared.
     */
    public void insertData(List<Link> list) {
        String sql = "INSERT INTO livetable(id,name,url,image_url,doc_order) values (?,?,?,?,?)";
        openDB(1);

        try {
            getDb().beginTransaction();
            deleteData();
            SQLiteStatement stmt = getDb().compileStatement(sql);

            for (int i = 0; i < list.size(); i++) {
                stmt.bindString(1, list.get(i).id);
                stmt.bindString(2, list.get(i).name);
                stmt.bindString(3, list.get(i).url);
                stmt.bindString(4, list.get(i).imgUrl);
                stmt.bindString(5, list.get(i).docOrder);

                stmt.executeInsert();
                stmt.clearBindings();
            }
            stmt.close();
            getDb().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            getDb().endTransaction();
            closeDb();
        }
    }

    /**
     * Reads columns by position, so indexes 0 to 4 assume livetable's column order is id, name,
     * url, image_url, doc_order, as in the insert. An empty table gives an empty list; a failing
     * query gives the rows read so far instead of throwing.
     */
    public List<Link> getData() {
        List<Link> infolist = new ArrayList<>();
        openDB(0);
        Cursor cursor = null;
        String selectQuery = "SELECT * FROM livetable ORDER BY doc_order ASC ";
        try {
            cursor = getDb().rawQuery(selectQuery, null);
            // The getCount guard is needed because the do-while reads a row before it tests
            // moveToNext.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Link coordinate = new Link();
                    coordinate.id = cursor.getString(0);
                    coordinate.name = cursor.getString(1);
                    coordinate.url = cursor.getString(2);
                    coordinate.imgUrl = cursor.getString(3);
                    coordinate.docOrder = cursor.getString(4);
                    infolist.add(coordinate);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDb();
        }

        return infolist;
    }

    public void deleteData() {
        deleteData("livetable");
    }
}
