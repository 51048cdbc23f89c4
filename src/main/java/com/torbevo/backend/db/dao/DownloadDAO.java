/*
 * Stores and reads the downloads table, whose rows describe files as Link objects. insert replaces
 * the whole table in one transaction and tags every row with the current event id read from the
 * event table. getDownloadedList and fetchResource read rows back through parseData, and the
 * former can filter by file name. One shared instance is created on first use and reused
 * afterwards.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import com.torbevo.data.Link;

import java.util.ArrayList;
import java.util.List;

public class DownloadDAO extends BaseDAO {
    /**
     * Holds the same context that is passed to the base class; it is used here to reach EventDAO.
     */
    private Context mContext;
    private static DownloadDAO mDownloadDAO;

    private DownloadDAO(final Context context) {
        super(context);
        mContext = context;
    }

    public static DownloadDAO getInstance(final Context context) {
        if (mDownloadDAO == null) {
            mDownloadDAO = new DownloadDAO(context);
        }
        return mDownloadDAO;
    }

    /**
     * Used to replace the downloads table with the given list of links
     *
     * @param downloadDatas List<Link>
     */

    public void insert(final List<Link> downloadDatas) {
        openDB(1);

        try {
            getDb().beginTransaction();
            // The table is cleared before the new rows are written, so after a successful call it
            // holds only the given links.
            deleteDownload();
            SQLiteStatement statement = getDb().compileStatement(
                    "INSERT INTO downloads ( fileid,fileName,url,eventid,sessionid,type,typeName) VALUES(?,?,?,?,?,?,?)");
            int count = 0;
            if (downloadDatas != null) {
                count = downloadDatas.size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        statement.bindString(1,
                                downloadDatas.get(i).id);
                        statement.bindString(2,
                                downloadDatas.get(i).name);
                        statement.bindString(3,
                                downloadDatas.get(i).url);
                        // The event id is fetched once per row from the event table, so every row
                        // of one call gets the same value, or the empty string when the event
                        // table has no row.
                        statement.bindString(4,
                                EventDAO.getInstance(mContext).getValue(
                                        "event_id"));
                        statement.bindString(5,
                                downloadDatas.get(i).sessionId);
                        statement.bindString(6,
                                downloadDatas.get(i).type);
                        statement.bindString(7,
                                downloadDatas.get(i).typeName);
                        statement.executeInsert();
                        statement.clearBindings();
                    }
                }
            }
            statement.close();
            getDb().setTransactionSuccessful();
        } catch (final SQLException e) {
            e.printStackTrace();
        } finally {
            getDb().endTransaction();
            closeDb();
        }
    }

    public List<Link> getDownloadedList(final String searchString) {
        List<Link> downloadedItems = new ArrayList<Link>();
        Cursor cursor = null;
        String query;
        String[] args = null;
        // A non-null search is wrapped as a LIKE pattern that matches anywhere in fileName: "map"
        // becomes "%map%" and matches "Venue map.pdf", and SQLite's LIKE ignores ASCII case by
        // default. An empty search gives "%%", which matches every non-null fileName, while null
        // returns all rows.
        if (searchString != null) {
            query = "select * from downloads where fileName like ?";
            args = new String[]{"%" + searchString + "%"};
        } else {
            query = "select * from downloads ";
        }

        openDB(0);
        try {

            // The search text is passed as a bound argument, so it is never read as SQL, though %
            // and _ in it still act as LIKE wildcards.
            cursor = getDb().rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    Link dataDetail = new Link();
                    parseData(dataDetail, cursor);
                    downloadedItems.add(dataDetail);
                } while (cursor.moveToNext());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDb();
        }
        return downloadedItems;
    }

    private Link parseData(Link data, final Cursor cursor) {

        data.name = (cursor.getString(cursor
                .getColumnIndex("fileName")));
        data.id = (cursor.getString(cursor
                .getColumnIndex("fileid")));
        data.type = (cursor.getString(cursor
                .getColumnIndex("type")));
        data.typeName = (cursor.getString(cursor
                .getColumnIndex("typeName")));
        // The url column fills both imgUrl and url, and the eventid column is not read back.
        data.imgUrl = (cursor.getString(cursor
                .getColumnIndex("url")));
        data.sessionId = (cursor.getString(cursor
                .getColumnIndex("sessionid")));
        data.url = (cursor.getString(cursor
                .getColumnIndex("url")));

        return data;
    }

    /**
     * Delete the table data of downloads table
     */
    private void deleteDownload() {
        deleteData("downloads");
    }

    /**
     * Returns every download row with no filter or ordering, the same rows as
     * getDownloadedList(null), with an extra null check on the cursor.
     */
    public List<Link> fetchResource() {


        List<Link> downloadedItems = new ArrayList<>();
        Cursor cursor = null;
        String sql = "Select * from downloads;";
        openDB(0);
        try {
            cursor = getDb().rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Link dataDetail = new Link();
                    parseData(dataDetail, cursor);
                    downloadedItems.add(dataDetail);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDb();
        }
        return downloadedItems;
    }
}
