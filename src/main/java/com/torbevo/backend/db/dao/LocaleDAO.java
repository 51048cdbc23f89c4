/*
 * Stores the entries of one flat JSON object as key/value rows in the locale table, replacing them
 * on each insertData, and looks up single values by key.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;

import org.json.JSONException;
import org.json.JSONObject;

public class LocaleDAO extends AFBaseDAO {
    protected LocaleDAO(Context context) {
        super(context);
    }

    public static LocaleDAO getInstance(Context context) {
        return new LocaleDAO(context);
    }

    /**
     * Always empties locale first. A null or unparsable keyValue leaves the table empty, because
     * the JSONException is caught and the transaction still commits. A JSONException on one key
     * skips only that key.
     */
    public void insertData(final String keyValue) {
        openDB(1);
        getDb().beginTransaction();
        try {
            deleteData("locale");
            SQLiteStatement stmt = getDb().compileStatement("INSERT INTO locale(key,value) VALUES(?,?)");
            if (keyValue != null) {
                try {
                    JSONObject jsonObject = new JSONObject(keyValue);
                    Stream.of(jsonObject.keys()).forEach(key -> {
                        try {
                            stmt.bindString(1, key);
                            // JSONObject.getString coerces non-string values, so {"n":3} stores
                            // the value "3".
                            stmt.bindString(2, jsonObject.getString(key));
                            stmt.executeInsert();
                            stmt.clearBindings();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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

    @Nullable
    public String getValue(@NonNull final String key) {
        // DatabaseUtils.sqlEscapeString quotes the key; returns null when no row matches.
        return dbOperation("Select value from locale where key=" + DatabaseUtils.sqlEscapeString(key) + ";", cursor -> {
            return cursor.getString(0);
        }).orElse(null);
    }
}
