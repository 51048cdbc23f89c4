/*
 * Stores sponsors in the sponsors table and reads them back either as a full or keyword-filtered
 * list or as a single record. insertData clears the table and writes each SponsorData with one
 * compiled statement inside a transaction. Readers open the database, map rows through parseData
 * and call closeDb in finally. Sponsor links are kept as a string produced by Utility.toString and
 * restored with Utility.getObj.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.reflect.TypeToken;
import com.torbevo.Utils.Utility;
import com.torbevo.data.Link;
import com.torbevo.data.SponsorData;

import java.util.ArrayList;
import java.util.List;

public class SponsorDAO extends BaseDAO {

	private SponsorDAO(Context context) {
		super(context);
	}

	/**
	 * Each call builds a new SponsorDAO for the given context; nothing is cached.
	 */
	public static SponsorDAO getInstance(Context context) {
		return new SponsorDAO(context);
	}

	/**
	 * A non-empty list clears the table and inserts every sponsor inside one transaction, which is
	 * marked successful only if no SQLException occurs. An empty list only calls deleteData and
	 * does not open the database here.
	 */
	public void insertData(List<SponsorData> list) {		
		if (list.size() > 0) {
			openDB(1);
			try {
				getDb().beginTransaction();			
				deleteData();
				SQLiteStatement statement=getDb().compileStatement("Insert into sponsors(sponsorid, name, type, url, large_url, weburl, sponsor_sessions, phone, email, booth, description, summary, sponsor_link) values(?,?,?,?,?,?,?,?,?,?,?,?,?)");
				for (int i = 0; i < list.size(); i++) {					
					statement.bindString(1, list.get(i).sponsorId);
					statement.bindString(2, list.get(i).name);
					statement.bindString(3, list.get(i).type);
					statement.bindString(4, list.get(i).url);
					statement.bindString(5, list.get(i).largeUrl);
					statement.bindString(6, list.get(i).weburl);
					// The sponsor_sessions column is always written as an empty string.
					statement.bindString(7, "");
					statement.bindString(8, list.get(i).contactPhone);
					statement.bindString(9, list.get(i).contactEmail);
					statement.bindString(10, list.get(i).booth);
					statement.bindString(11, list.get(i).description);
					statement.bindString(12, list.get(i).summary);
					statement.bindString(13, Utility.toString(list.get(i).sponsorlinks));										
					statement.executeInsert();
					statement.clearBindings();	
				}				
				statement.close();

				getDb().setTransactionSuccessful();
			} catch (SQLException e) {				
				e.printStackTrace();
			} finally {
				getDb().endTransaction();
				closeDb();
			}
		} else
			deleteData();
	}

	/**
	 * Passes the table name to the inherited deleteData; insertData calls this both inside its
	 * transaction and for an empty list.
	 */
	public void deleteData() {
		deleteData("sponsors");
	}

	// Shared by getSponsorList and getSponsorDetail
	public void parseData(SponsorData data, Cursor c) {

		data.sponsorId = c.getString(c.getColumnIndex("sponsorid"));
		data.name = c.getString(c.getColumnIndex("name"));
		data.type = c.getString(c.getColumnIndex("type"));
		data.url = c.getString(c.getColumnIndex("url"));
		data.largeUrl = c.getString(c.getColumnIndex("large_url"));
		data.weburl = c.getString(c.getColumnIndex("weburl"));
		data.contactPhone = c.getString(c.getColumnIndex("phone"));
		data.contactEmail = c.getString(c.getColumnIndex("email"));
		data.booth = c.getString(c.getColumnIndex("booth"));
		data.description = c.getString(c.getColumnIndex("description"));
		data.summary = c.getString(c.getColumnIndex("summary"));
		// Links are decoded with a TypeToken for List<Link>, the form insertData wrote through
		// Utility.toString.
		data.sponsorlinks = (List<Link>) Utility.getObj(c.getString(c.getColumnIndex("sponsor_link")), new TypeToken<List<Link>>() {
		}.getType());
	}

	/**
	 * A null key returns every sponsor with no arguments. Otherwise a key such as "cloud" becomes
	 * "%cloud%" and is matched against both name and description.
	 */
	public List<SponsorData> getSponsorList(String key) {		
		List<SponsorData> list = new ArrayList<SponsorData>();
		String query = "select * from sponsors";
		String[] args = null;
		if (key != null) {
			query = "select * from sponsors where name like ? or description like ?;";
			args = new String[] { "%" + key + "%", "%" + key + "%" };
		}

		
		openDB(0);
		Cursor c = null;
		try {
			c = getDb().rawQuery(query, args);
			if (c != null) {
				// getCount guards the do-while, so moveToFirst and parseData only run on a
				// non-empty cursor.
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						SponsorData data = new SponsorData();
						parseData(data, c);
						list.add(data);
					} while (c.moveToNext());
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			closeDb();
		}
		return list;
	}

	/**
	 * Unlike SpeakerDAO.getSpeakerDetail, this never returns null: with no match the new
	 * SponsorData comes back unfilled, and with several matches only the first row is read.
	 */
	public SponsorData getSponsorDetail(String sponsorId) {
		openDB(0);
		SponsorData data = new SponsorData();
		Cursor c = null;
		String query = "select * from sponsors where sponsorid=?;";
		try {
			c = getDb().rawQuery(query, new String[] { String.valueOf(sponsorId) });
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					parseData(data, c);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeCursor(c);
			closeDb();
		}		
		return data;
	}

	public void getType() {
	}

}
