/*
 * Keeps a snapshot of RequestCaching records in the requestingCaching table. insert replaces every
 * row with the given list, and getValue reads them all back into new RequestCaching objects.
 * Cookies are stored as one string made by Utility.toString and turned back into a
 * String-to-String HashMap by Utility.getObj. Each method opens the database, does its work, and
 * closes it in its own finally block.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.reflect.TypeToken;
import com.torbevo.RequestCaching;
import com.torbevo.Utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestingCachingDao extends BaseDAO {

    private RequestingCachingDao(Context context) {
        super(context);
    }

    public static RequestingCachingDao getInstance(Context context) {
        // Returns a fresh instance on every call; no instance is kept.
        return new RequestingCachingDao(context);
    }

    public void insert(List<RequestCaching> requestCachings) {
        // An empty list only clears the table through deleteData, so the stored rows still match
        // the last list passed.
        if (requestCachings.isEmpty()) {
            deleteData("requestingCaching");
            return;
        }
        openDB(1);
        try {
            // Deleting and inserting in one transaction means a failure part way leaves the
            // previous rows in place. setTransactionSuccessful is skipped when an exception is
            // thrown, so endTransaction rolls the transaction back.
            getDb().beginTransaction();
            getDb().delete("requestingCaching", null, null);
            String insertSQL = "INSERT INTO requestingCaching(apiName,apiType,apiParam,cookies,apiUrl) values(?,?,?,?,?);";
            SQLiteStatement insertStmt = getDb().compileStatement(insertSQL);

            for (int i = 0; i < requestCachings.size(); i++) {
                // bindString rejects null, so a record with any null field aborts the whole batch
                // through the catch block.
                insertStmt.bindString(1, requestCachings.get(i).apiName);
                insertStmt.bindString(2, requestCachings.get(i).requestType);
                insertStmt.bindString(3, requestCachings.get(i).param);
                insertStmt.bindString(4, Utility.toString(requestCachings.get(i).cookies));
                insertStmt.bindString(5, requestCachings.get(i).url);

                insertStmt.executeInsert();
                // Clearing the bindings lets one compiled statement be reused for every element.
                insertStmt.clearBindings();
            }
            insertStmt.close();
            getDb().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getDb().endTransaction();
            closeDb();
        }
    }

    public List<RequestCaching> getValue() {
        openDB(0);
        List<RequestCaching> requestCachings = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = getDb().rawQuery("select *  from requestingCaching", null);
            // A table with no rows yields an empty list, not null.
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                do {
                    RequestCaching requestCaching = new RequestCaching();
                    requestCaching.apiName = cursor.getString(cursor.getColumnIndex("apiName"));
                    requestCaching.requestType = cursor.getString(cursor.getColumnIndex("apiType"));
                    requestCaching.param = cursor.getString(cursor.getColumnIndex("apiParam"));
                    requestCaching.url = cursor.getString(cursor.getColumnIndex("apiUrl"));
                    requestCaching.cookies = (Map) Utility.getObj(cursor.getString(cursor.getColumnIndex("cookies")).replace("=", "="), new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    requestCachings.add(requestCaching);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are only logged, and rows read before the failure are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDb();
        }
        return requestCachings;
    }

}
