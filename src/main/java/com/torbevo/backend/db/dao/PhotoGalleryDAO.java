/*
 * Stores gallery photo records in the "photogallery" SQLite table and reads them back as
 * PhotoGalleryData objects. Both insert methods compile one parameterized statement that binds id,
 * caption, image URL, thumbnail and attendee id in that order. parseData maps the same columns
 * back by name, so the INSERT column list and the names read in parseData must stay in step. Each
 * public method opens the database itself and closes it when done, so callers need no setup.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import com.torbevo.data.PhotoGalleryData;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryDAO extends AFBaseDAO {

	private PhotoGalleryDAO(Context ctx) {
		super(ctx);
	}

	public static PhotoGalleryDAO getInstance(Context context) {
		return new PhotoGalleryDAO(context);
	}

	/**
	 * Inserts the whole list in one transaction, reusing a single compiled statement for every
	 * row; a null or empty list commits an empty transaction. bindString rejects null, so every
	 * field of every item must be non-null.
	 */
	public void insert(List<PhotoGalleryData> informationsData) {
		openDB(1);
		try {
			getDb().beginTransaction();
			String tblUser = "INSERT INTO " + "photogallery" + " ( id,caption,image,thumb_image,attendeeid_) VALUES(?,?,?,?,?)";

			SQLiteStatement insertTbl = getDb().compileStatement(tblUser);
			if (informationsData != null && informationsData.size() > 0) {
				for (int i = 0; i < informationsData.size(); i++) {
					insertTbl.bindString(1, informationsData.get(i).id);
					insertTbl.bindString(2, informationsData.get(i).caption);
					insertTbl.bindString(3, informationsData.get(i).image_url);
					insertTbl.bindString(4, informationsData.get(i).thumb_image);
					insertTbl.bindString(5,  informationsData.get(i).attendee_id );
					insertTbl.execute();
					// Clearing bindings after each execute means no value from one item carries
					// over into the next row.
					insertTbl.clearBindings();
				}
			}
			insertTbl.close();
			// Reached only when every row has executed; an SQLException skips it, so
			// endTransaction rolls back the whole batch.
			getDb().setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			getDb().endTransaction();
			closeDb();
		}
	}
	
	/**
	 * Single-record form of the list insert, with the same column order and the same non-null
	 * requirement on every field.
	 */
	public void insert(PhotoGalleryData data) {
		openDB(1);
		try {
			getDb().beginTransaction();
			String tblUser = "INSERT INTO " + "photogallery" + " ( id,caption,image,thumb_image,attendeeid_) VALUES(?,?,?,?,?)";

			SQLiteStatement insertTbl = getDb().compileStatement(tblUser);
			
				insertTbl.bindString(1, data.id);
				insertTbl.bindString(2, data.caption);
				insertTbl.bindString(3, data.image_url);
				insertTbl.bindString(4, data.thumb_image);
				insertTbl.bindString(5,  data.attendee_id );
				insertTbl.execute();
				insertTbl.clearBindings();
				insertTbl.close();
				
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			getDb().setTransactionSuccessful();
			getDb().endTransaction();
			closeDb();
		}
	}

	public List<PhotoGalleryData> getPhotoGalleryList() {
		final List<PhotoGalleryData> list = new ArrayList<>();
		 String 	rawQuery = "select * from" + " photogallery" + " ORDER BY id DESC";
		// The first lambda parses each cursor row into a new object and appends it to the shared
		// list, and the second hands that list back as the result; rows arrive in descending id
		// order.
		return dbOperation(rawQuery, cursor -> {
			PhotoGalleryData data = new PhotoGalleryData();
			parseData(data, cursor);
			list.add(data);
		}, () -> list);
	}

	/**
	 * Empties both the main table and "photogallery_af".
	 */
	public void clearData() {
		deleteData("photogallery");
		deleteData("photogallery_af");
	}

	/**
	 * Columns are looked up by name, so their position in the table does not matter.
	 */
	public void parseData(PhotoGalleryData data, Cursor cursor) {
		data.id = cursor.getString(cursor.getColumnIndex("id"));
		data.caption = cursor.getString(cursor.getColumnIndex("caption"));
		data.image_url = cursor.getString(cursor.getColumnIndex("image"));
		data.thumb_image = cursor.getString(cursor.getColumnIndex("thumb_image"));
		data.attendee_id = cursor.getString(cursor.getColumnIndex("attendeeid_"));
	}
}
