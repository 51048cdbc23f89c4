/*
 * Keeps the speakers table in step with a list of SpeakerData and reads it back in several forms:
 * a sorted list, a list filtered by type, a keyword search, or a single speaker. insert clears the
 * table and writes every speaker through one compiled statement inside a transaction, reshaping
 * the name and type fields on the way in. Every reader builds a query, opens the database, turns
 * each cursor row into a SpeakerData through parseData, and calls closeDb in finally. The two
 * search methods share a five-placeholder query and its matching argument list, then append an
 * optional filter and an order clause. Session and link lists are stored as strings by
 * Utility.toString and rebuilt by Utility.getObj.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.torbevo.Utils.Utility;
import com.torbevo.data.Link;
import com.torbevo.data.SpeakerData;

import java.util.ArrayList;
import java.util.List;

public class SpeakerDAO extends BaseDAO {

	private static SpeakerDAO mSpeakerDAO;

	/**
	 * Private, so instances are created only through getInstance.
	 */
	private SpeakerDAO(Context context) {
		super(context);
	}

	/**
	 * Each call builds a new SpeakerDAO bound to the given context; nothing is cached.
	 */
	public static SpeakerDAO getInstance(Context context) {
		return new SpeakerDAO(context);
	}

	/**
	 * Replaces the stored speakers with speakerList: deleteData is called with the table name
	 * after beginTransaction, then one row is inserted per element. A null or empty list still
	 * reaches the deleteData call and setTransactionSuccessful.
	 */
	public void insert(List<SpeakerData> speakerList) {
		// The start and end timestamps in the log bracket the whole write.
		Log.i("DB start", System.currentTimeMillis() + "");
		openDB(1);
		getDb().beginTransaction();
		try {
			deleteData("speakers");
			SQLiteStatement statement = getDb().compileStatement("INSERT INTO speakers ( id,firstName,lastName,company,title,email,type,primaryPhone,secondaryPhone,image,largeImage,bio,linkedinId,twitterId,website,category,sessionList,resourceLinks,enablecontacts,hidecontactinfo) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			if (speakerList != null && speakerList.size() > 0) {
				for (int i = 0; i < speakerList.size(); i++) {
					statement.bindString(1, speakerList.get(i).speakerId);
					// The name columns depend on the event's first-name setting, which is looked
					// up again for each speaker. With first-name ordering, firstName "  " and
					// lastName "Smith" are stored as firstName "Smith" and lastName "", so the
					// speaker still sorts by a non-empty firstName.
					if (EventDAO.getInstance(getContext()).isFirstName()) {
						if (speakerList.get(i).firstName.trim().isEmpty()) {
							statement.bindString(2, speakerList.get(i).lastName);
							statement.bindString(3, "");
						} else {
							statement.bindString(2, speakerList.get(i).firstName);
							statement.bindString(3, speakerList.get(i).lastName);
						}
					} else {
						// This is the mirror case for last-name ordering: firstName "Ann" with a
						// blank lastName is stored as firstName "" and lastName "Ann".
						if (speakerList.get(i).lastName.trim().isEmpty()) {
							statement.bindString(2, "");
							statement.bindString(3, speakerList.get(i).firstName);
						} else {
							statement.bindString(2, speakerList.get(i).firstName);
							statement.bindString(3, speakerList.get(i).lastName);
						}
					}
					statement.bindString(4, speakerList.get(i).company);
					statement.bindString(5, speakerList.get(i).title);
					statement.bindString(6, speakerList.get(i).email);
					// A speakerType of Artists, in any letter case, is stored with an empty type.
					// As a result, getSpeakerListByType(..., "Artists") finds no such row, while
					// column 16 (category) keeps the raw value for searchSpeakerByName to filter
					// on.
					if (speakerList.get(i).speakerType.equalsIgnoreCase("Artists")) {
						statement.bindString(7, "");
					} else {
						statement.bindString(7, speakerList.get(i).speakerType);
					}
					statement.bindString(8, speakerList.get(i).primaryPhone);
					statement.bindString(9, speakerList.get(i).secondaryPhone);
					statement.bindString(10, speakerList.get(i).image);
					statement.bindString(11, speakerList.get(i).largeImage);
					statement.bindString(12, speakerList.get(i).bio);
					statement.bindString(13, speakerList.get(i).linkedin);
					statement.bindString(14, speakerList.get(i).twitterId);
					statement.bindString(15, speakerList.get(i).website);
					statement.bindString(16, speakerList.get(i).speakerType);
					// The lists are serialised to strings here and decoded again in parseData
					// through Utility.getObj.
					statement.bindString(17, Utility.toString(speakerList.get(i).sessions));
					statement.bindString(18, Utility.toString(speakerList.get(i).speakerlinks));
					statement.bindString(19, speakerList.get(i).enableContacts);
					statement.bindString(20, speakerList.get(i).hideContactInfo);

					statement.execute();
					// Resets all twenty parameters before the next speaker binds its own values.
					statement.clearBindings();
				}
			}
			statement.close();

			// Reached only if no SQLException was thrown; otherwise endTransaction in finally ends
			// the transaction without marking it successful, so its work is rolled back.
			getDb().setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			getDb().endTransaction();
			closeDb();
		}
		Log.i("DB end", System.currentTimeMillis() + "");
	}

	/**
	 * Returns every speaker, ordered case-insensitively by firstName or lastName. An empty table
	 * gives an empty list, and an exception caught mid-loop returns the rows read so far; the
	 * result is never null.
	 */
	public List<SpeakerData> getSpeakerList(boolean isFirstName) {
		List<SpeakerData> speakerList = new ArrayList<SpeakerData>();
		String query = "";
		if (isFirstName)
			query = "select * from speakers order by firstName COLLATE NOCASE;";
		else
			query = "select * from speakers order by lastName COLLATE NOCASE ;";
		openDB(0);
		Cursor c = null;
		try {
			c = getDb().rawQuery(query, null);

			// moveToFirst is false on an empty cursor, so the do-while body only runs when there
			// is a current row.
			if (c.moveToFirst()) {

				do {

					SpeakerData speakerData = new SpeakerData();
					parseData(speakerData, c);
					speakerList.add(speakerData);
				} while (c.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			closeDb();

		}

		return speakerList;
	}
	
	/**
	 * Works like getSpeakerList but keeps only rows whose type equals artist. String.valueOf turns
	 * a null artist into the text "null".
	 */
	public List<SpeakerData> getSpeakerListByType(boolean isFirstName, String artist) {
		List<SpeakerData> speakerList = new ArrayList<SpeakerData>();
		String query = "";
		if (isFirstName)
			query = "select * from speakers where type = ? order by firstName COLLATE NOCASE;";
		else
			query = "select * from speakers where type = ? order by lastName COLLATE NOCASE ;";
		openDB(0);
		Cursor c = null;
		try {
			c = getDb().rawQuery(query, new String[] { String.valueOf(artist) });

			if (c.moveToFirst()) {

				do {

					SpeakerData speakerData = new SpeakerData();
					parseData(speakerData, c);
					speakerList.add(speakerData);
				} while (c.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			closeDb();

		}
		return speakerList;
	}

	// Five placeholders, filled by getBasicSearchArgs
	private String getBasicSearchQuery(String key) {
		// SQLite lets the WHERE clause use the result aliases firstFullName and lastFullName, so
		// "ann smith" matches through the first and "smith ann" through the second. LIKE ignores
		// ASCII case, and a NULL name part makes the joined name NULL, so it matches nothing. The
		// trailing space lets callers append clauses directly.
		String query = "select *, (firstName|| \" \" || lastName) as firstFullName,  (lastName|| \" \" || firstName) as lastFullName  from speakers where ( "
				+ "firstFullName like ? or lastFullName like ? or title like ? or company like ? or bio like ?) ";
		return query;
	}

	private List<String> getBasicSearchArgs(String key) {
		// The characters % and _ inside key act as LIKE wildcards. The returned list is mutable,
		// so callers can append filter values after the five patterns.
		String pattern = "%" + key + "%";
		List<String> args = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			args.add(pattern);
		}
		return args;
	}

	/**
	 * Keyword search with an optional type filter. A blank or whitespace-only speakerType adds no
	 * filter; otherwise the type becomes the sixth argument, matching the placeholder appended
	 * after the five search ones.
	 */
	public List<SpeakerData> searchByName(boolean isFirstName, String key, String speakerType) {
		List<SpeakerData> speakerList = new ArrayList<SpeakerData>();
		String query = getBasicSearchQuery(key);
		List<String> args = getBasicSearchArgs(key);
		if (!speakerType.trim().isEmpty()) {
			// The OR group is in parentheses, so this AND limits the whole keyword match.
			query = query + "and type= ? ";
			args.add(speakerType);
		}
		if (isFirstName)
			query = query + "order by firstName COLLATE NOCASE;";
		else
			query = query + "order by lastName COLLATE NOCASE;";

		openDB(0);
		Cursor c = null;
		try {
			c = getDb().rawQuery(query, args.toArray(new String[0]));
			if (c.moveToFirst()) {

				do {

					SpeakerData speakerData = new SpeakerData();
					parseData(speakerData, c);
					speakerList.add(speakerData);
				} while (c.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			closeDb();

		}
		return speakerList;
	}

	/**
	 * Looks up one speaker by id and returns null when no row matches. If several rows share the
	 * id, the loop keeps overwriting speakerData and the last one is returned.
	 */
	public SpeakerData getSpeakerDetail(String id) {
		openDB(0);
		SpeakerData speakerData = null;
		Cursor c = null;
		String query = " select * from speakers where id=?;";
		try {
			c = getDb().rawQuery(query, new String[] { String.valueOf(id) });
			if (c.moveToFirst() && c.getCount() > 0) {
				do {
					speakerData = new SpeakerData();
					parseData(speakerData, c);
				} while (c.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeCursor(c);
			closeDb();
		}
		return speakerData;
	}

	/**
	 * Unlike searchByName, the filter is skipped only for a null category; an empty string filters
	 * to rows whose category is empty.
	 */
	public List<SpeakerData> searchSpeakerByName(String category, String key, boolean isFirstName) {
		List<SpeakerData> speakerList = new ArrayList<SpeakerData>();
		String query = getBasicSearchQuery(key);
		List<String> args = getBasicSearchArgs(key);
		if (category != null) {
			query = query + "and category=? ";
			args.add(category);
		}
		if (isFirstName)
			query = query + "order by firstName COLLATE NOCASE;";
		else
			query = query + "order by lastName COLLATE NOCASE;";

		openDB(0);
		Cursor c = null;
		try {
			c = getDb().rawQuery(query, args.toArray(new String[0]));
			if (c.moveToFirst() && c.getCount() > 0) {

				do {

					SpeakerData speakerData = new SpeakerData();
					parseData(speakerData, c);
					speakerList.add(speakerData);
				} while (c.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeCursor(c);
			closeDb();

		}

		return speakerList;
	}

	/**
	 * Fills data from the cursor's current row, so the caller must have positioned the cursor
	 * first. The column names match those written by insert, and since the stored type column is
	 * read back, Artists speakers return with an empty type.
	 */
	public void parseData(SpeakerData data, Cursor c) {

		data.speakerId = c.getString(c.getColumnIndex("id"));
		data.firstName = c.getString(c.getColumnIndex("firstName"));
		data.lastName = c.getString(c.getColumnIndex("lastName"));
		data.company = c.getString(c.getColumnIndex("company"));
		data.title = c.getString(c.getColumnIndex("title"));
		data.email = c.getString(c.getColumnIndex("email"));
		data.type = c.getString(c.getColumnIndex("type"));
		data.primaryPhone = c.getString(c.getColumnIndex("primaryPhone"));
		data.secondaryPhone = c.getString(c.getColumnIndex("secondaryPhone"));
		data.image = c.getString(c.getColumnIndex("image"));
		data.largeImage = c.getString(c.getColumnIndex("largeImage"));
		data.bio = c.getString(c.getColumnIndex("bio"));
		// The linkedinId column fills the linkedin field.
		data.linkedin = c.getString(c.getColumnIndex("linkedinId"));
		data.twitterId = c.getString(c.getColumnIndex("twitterId"));
		data.website = c.getString(c.getColumnIndex("website"));
		data.sessions = (List<String>) Utility.getObj(c.getString(c.getColumnIndex("sessionList")), new TypeToken<List<String>>() {
		}.getType());
		data.speakerlinks = (List<Link>) Utility.getObj(c.getString(c.getColumnIndex("resourceLinks")), new TypeToken<List<Link>>() {
		}.getType());
		data.enableContacts = c.getString(c.getColumnIndex("enablecontacts"));
		data.hideContactInfo = c.getString(c.getColumnIndex("hidecontactinfo"));
	}
}
