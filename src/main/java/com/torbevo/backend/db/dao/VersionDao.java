package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.torbevo.backend.db.VersionTable;
import com.torbevo.data.VersionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores, per kind of data (e.g. "menu_version"), the version last downloaded (old_version) and the
 * version the server has (new_version); the kinds whose two differ are downloaded again.
 */
public class VersionDao extends BaseDAO {

    private VersionDao(Context context) {
        super(context);
    }

    public static VersionDao getInstance(Context context) {
        return new VersionDao(context);
    }

    /**
     * Records the version just downloaded.
     */
    public void insertDataInOldColumn(VersionData data) {
        openDB(1);
        try {
            upsert(data.name, VersionTable.OLD_VERSION, data.oldVersion);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    /**
     * Records the versions the server has.
     */
    public void insertDataInNewColumn(List<VersionData> list) {
        if (list == null)
            return;
        openDB(1);
        try {
            getDb().beginTransaction();
            for (VersionData data : list) {
                upsert(data.name, VersionTable.NEW_VERSION, data.newVersion);
            }
            getDb().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            getDb().endTransaction();
            closeDb();
        }
    }

    /**
     * The kinds whose server version differs from the one downloaded (or that were never downloaded).
     */
    public List<VersionData> getMisMatchedVersions() {
        return readList("select * from versions where new_version is not null and new_version != ifnull(old_version,'');", null, c -> {
            VersionData data = new VersionData();
            data.name = c.getString(c.getColumnIndex(VersionTable.VERSION_NAME));
            data.oldVersion = c.getString(c.getColumnIndex(VersionTable.OLD_VERSION));
            data.newVersion = c.getString(c.getColumnIndex(VersionTable.NEW_VERSION));
            return data;
        });
    }

    private void upsert(String name, String column, String version) {
        ContentValues values = new ContentValues();
        values.put(column, version);
        if (getDb().update(VersionTable.VERSION_TABLE, values, VersionTable.VERSION_NAME + "=?", new String[]{String.valueOf(name)}) == 0) {
            values.put(VersionTable.VERSION_NAME, name);
            getDb().insert(VersionTable.VERSION_TABLE, null, values);
        }
    }
}
