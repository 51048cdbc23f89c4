/*
 * Keeps a list of survey links, each a name and a url, in survey_table. insertData clears the
 * table and writes the given list in one transaction. getData reads every row back into Link
 * objects by column position, and deleteData empties the table.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import com.torbevo.data.Link;

import java.util.ArrayList;
import java.util.List;

public class SurveyDAO extends BaseDAO {

	protected SurveyDAO(Context context) {
		super(context);
	}

	public static SurveyDAO getInstance(Context context) {
		return new SurveyDAO(context);
	}

	/**
	 * Insert data to DB
	 */
	public void insertData(List<Link> SurveyList) {
		openDB(1);
		SQLiteStatement statement = null;
		// The transaction begins before the try block, so the endTransaction in finally always has
		// a matching begin.
		getDb().beginTransaction();
		try {
			deleteData();
			statement = getDb().compileStatement("INSERT INTO "
					+ "survey_table" + "(" + "name" + "," + "url" + ") values (?,?)");
			// A null or empty list skips the loop but still commits the delete, leaving the table
			// empty.
			if (SurveyList != null && SurveyList.size() > 0) {
				for (int i = 0; i < SurveyList.size(); i++) {
					statement.bindString(1, SurveyList.get(i).name);
					statement.bindString(2, SurveyList.get(i).url);
					statement.executeInsert();
					statement.clearBindings();
				}
			}

			getDb().setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
			getDb().endTransaction();
			closeDb();
		}
	}

	/**
	 * Get All survey detail
	 */
	public List<Link> getData() {
		Cursor cursor = null;
		List<Link> survey = new ArrayList<>();
		openDB(0);
		try {
			cursor = getDb().rawQuery("SELECT * FROM " + "survey_table", null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					Link sur = new Link();
					// Columns are read by position, so the table must hold name first and url
					// second.
					sur.name = cursor.getString(0);
					sur.url = cursor.getString(1);
					survey.add(sur);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			// On any failure the rows collected so far are returned; the result is never null.
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeDb();
		}
		return survey;
	}

	/**
	 * Delete survey Detail
	 */
	public void deleteData() {
		deleteData("survey_table");

	}

}
