/*
 * Records actions in "report_table" and reads them back as ReportData objects. Each row holds an
 * action, an optional object id and the time it was inserted. Every method opens and closes the
 * database around its own work.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.torbevo.Utils.Utility;
import com.torbevo.data.ReportData;

import java.util.ArrayList;
import java.util.List;

public class ReportDAO extends BaseDAO {

	protected ReportDAO(Context ctx) {
		super(ctx);
	}

	public static ReportDAO getInstance(Context context) {
		return new ReportDAO(context);
	}

	/**
	 * Records an action that has no object, storing an empty string as its object id.
	 */
	public void insertData(String action) {
		insertData(action, "");
	}

	public void insertData(String action, String object_id) {
		openDB(1);
		ContentValues values = new ContentValues();
		values.put("object_id", object_id);
		values.put("action", action);
		// The time is stored as the decimal string of epoch milliseconds, not as a number.
		values.put("timestamp", String.valueOf(System.currentTimeMillis()));
		getDb().insert("report_table", null, values);
		closeDb();
		Utility.logi("Screen Report", action + "\t" + object_id);
	}

	public List<ReportData> getList() {
		List<ReportData> list = new ArrayList<>();
		Cursor cursor = null;
		openDB(0);
		try {
			cursor = getDb().rawQuery("Select * from report_table", null);
			// The count check guarantees that moveToFirst lands on a row, so the do-while reads
			// every row exactly once.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					ReportData data = new ReportData();
					parseData(data, cursor);
					list.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDb();
		}
		return list;
	}

	public void parseData(ReportData data, Cursor cursor) {
		data.objectId = cursor.getString(cursor.getColumnIndex("object_id"));
		data.action = cursor.getString(cursor.getColumnIndex("action"));
		data.timeStamp = cursor.getString(cursor.getColumnIndex("timestamp"));
	}

	public void clearData() {
		deleteData("report_table");
	}
}
