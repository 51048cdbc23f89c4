/*
 * Stores notes of several kinds in one SQLite "notes" table and reads them back as NotesData
 * objects. The bulk loaders first clear a type's rows and then insert a list inside a transaction,
 * reusing one compiled statement. The single-note save, update, lookup and delete calls each open
 * the database through BaseDAO, do one operation and close it again. Rows are told apart by
 * note_type: "my_notes" and "things_to_do" rows are matched by the local id column, and other
 * types by note_id. The "New" variants also write or read a note_time column holding the current
 * time in milliseconds.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import com.torbevo.data.NotesData;

import java.util.ArrayList;
import java.util.List;

public class NotesDAO extends BaseDAO {

	protected NotesDAO(Context context) {
		super(context);

	}

	/**
	 * Builds a fresh DAO on every call, so the synchronized bulk methods only serialize calls made
	 * on one and the same instance.
	 */
	public static NotesDAO getInstance(Context context) {
		return new NotesDAO(context);
	}

	/**
	 * Replaces the rows of the given type with the list, turning the codes "0" and "1" into
	 * "my_notes" and "things_to_do" and keeping any other noteType text as given. The statement is
	 * compiled once and reused: each row binds all seven columns, runs, and clears its bindings so
	 * no value carries over to the next row.
	 */
	public synchronized void insertList(List<NotesData> noteList, String noteType) {

		openDB(1);
		SQLiteStatement insertQuery;

		try {
			getDb().beginTransaction();
			// Old rows of this type are removed before inserting, so calling twice with the same
			// list leaves one copy rather than two.
			deleteTable(noteType);
			insertQuery = getDb()
					.compileStatement(
							"INSERT INTO notes(note_id,note_type,note_text,reminder,note_date,last_operation,note_synced) VALUES(?,?,?,?,?,?,?)");
			for (int i = 0; i < noteList.size(); i++) {

				insertQuery.bindString(1, noteList.get(i).noteId);
				// Map numeric type codes to their type names
				if (noteList.get(i).noteType.equalsIgnoreCase("0")) {
					insertQuery.bindString(2, "my_notes");
				} else if (noteList.get(i).noteType.equalsIgnoreCase("1")) {
					insertQuery.bindString(2, "things_to_do");
				} else {
					insertQuery.bindString(2, noteList.get(i).noteType);
				}
				insertQuery.bindString(3, noteList.get(i).noteText);
				insertQuery.bindString(4, noteList.get(i).noteReminder);
				insertQuery.bindString(5, noteList.get(i).noteDate);
				insertQuery.bindString(6, noteList.get(i).lastOperation);
				insertQuery.bindString(7, noteList.get(i).noteSync);

				insertQuery.executeInsert();
				insertQuery.clearBindings();
			}
			insertQuery.close();
			// Only reached when every insert succeeded; if an SQLException stops the loop,
			// endTransaction in the finally block rolls back the inserts already made. bindString
			// throws IllegalArgumentException for a null field, which this catch does not handle,
			// though the finally block still runs.
			getDb().setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();

		} finally {
			getDb().endTransaction();
			closeDb();
		}
	}

	@SuppressWarnings("finally")
	public synchronized void insertListSessions(List<NotesData> noteList, String noteType) {

		openDB(1);
		SQLiteStatement insertQuery;

		try {
			getDb().beginTransaction();
			deleteTable(noteType);
			insertQuery = getDb()
					.compileStatement("INSERT INTO notes(note_id,note_type,note_text,reminder,note_date,last_operation,note_synced) VALUES(?,?,?,?,?,?,?)");
			for (int i = 0; i < noteList.size(); i++) {

				insertQuery.bindString(1, noteList.get(i).noteId);
				insertQuery.bindString(2, noteType);
				insertQuery.bindString(3, noteList.get(i).noteText);
				insertQuery.bindString(4, noteList.get(i).noteReminder);
				insertQuery.bindString(5, noteList.get(i).noteDate);
				insertQuery.bindString(6, noteList.get(i).lastOperation);
				insertQuery.bindString(7, noteList.get(i).noteSync);

				insertQuery.executeInsert();
				insertQuery.clearBindings();
			}
			insertQuery.close();
			getDb().setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();

		} finally {
			getDb().endTransaction();
			closeDb();
		}
	}
	
	
	
	/**
	 * Same as insertListSessions plus a note_time column.
	 */
	public synchronized void insertListNotesNew(List<NotesData> noteList, String noteType) {

		openDB(1);
		SQLiteStatement insertQuery;

		try {
			getDb().beginTransaction();
			deleteTable(noteType);
			insertQuery = getDb()
					.compileStatement("INSERT INTO notes(note_id,note_type,note_text,reminder,note_date,last_operation,note_synced,note_time) VALUES(?,?,?,?,?,?,?,?)");
			for (int i = 0; i < noteList.size(); i++) {

				insertQuery.bindString(1, noteList.get(i).noteId);
				insertQuery.bindString(2, noteType);
				insertQuery.bindString(3, noteList.get(i).noteText);
				insertQuery.bindString(4, noteList.get(i).noteReminder);
				insertQuery.bindString(5, noteList.get(i).noteDate);
				insertQuery.bindString(6, noteList.get(i).lastOperation);
				insertQuery.bindString(7, noteList.get(i).noteSync);
				// The clock is read once per row, so rows inserted in one call may get slightly
				// different times.
				insertQuery.bindLong(8, System.currentTimeMillis());

				insertQuery.executeInsert();
				insertQuery.clearBindings();
			}
			insertQuery.close();
			getDb().setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();

		} finally {
			getDb().endTransaction();
			closeDb();
		}
	}

	/**
	 * Inserts one note and returns its local id, or 0 when no row was written. Type codes "0" and
	 * "1" become "my_notes" and "things_to_do"; any other noteType leaves note_type out of the
	 * values, so the column gets whatever the table gives an omitted column.
	 */
	public int saveNote(NotesData data) {

		openDB(1);
		ContentValues initialValues = new ContentValues();
		int _id = 0;
		initialValues.put("note_id", data.noteId);
		if (data.noteType.equalsIgnoreCase("0")) {
			initialValues.put("note_type", "my_notes");
		} else if (data.noteType.equalsIgnoreCase("1")) {
			initialValues.put("note_type", "things_to_do");
		}
		initialValues.put("note_text", data.noteText);
		initialValues.put("note_date", data.noteDate);
		initialValues.put("reminder", data.noteReminder);
		initialValues.put("last_operation", data.lastOperation);
		initialValues.put("note_synced", data.noteSync);

		// insert returns the new row id, or -1 on failure, so the id lookup below runs only when a
		// row was written.
		long insert = getDb().insert("notes", null, initialValues);

		if (insert > 0) {
			// The new id is taken as the highest id in the table, read back on the same connection
			// before it is closed.
			String sql = "SELECT id from notes order by id DESC limit 1";
			Cursor c = getDb().rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				_id = c.getInt(0); // The 0 is the column index, we only have 1
									// column,
									// so
									// the index is 0
			}
			closeCursor(c);
		}
		closeDb();
		return _id;
	}
	
	/**
	 * Like saveNote but stores noteType exactly as given, without the "0"/"1" mapping, and stamps
	 * note_time with the current time in milliseconds.
	 */
	public int saveNoteNew(NotesData data) {

		openDB(1);
		ContentValues initialValues = new ContentValues();
		int _id = 0;
		initialValues.put("note_id", data.noteId);
		
		initialValues.put("note_type", data.noteType);
		
		initialValues.put("note_text", data.noteText);
		initialValues.put("note_date", data.noteDate);
		initialValues.put("reminder", data.noteReminder);
		initialValues.put("last_operation", data.lastOperation);
		initialValues.put("note_synced", data.noteSync);
		initialValues.put("note_time", System.currentTimeMillis());

		long insert = getDb().insert("notes", null, initialValues);

		if (insert > 0) {
			String sql = "SELECT id from notes order by id DESC limit 1";
			Cursor c = getDb().rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				_id = c.getInt(0); // The 0 is the column index, we only have 1
									// column,
									// so
									// the index is 0
			}
			closeCursor(c);
		}
		closeDb();
		return _id;
	}

	/**
	 * Overwrites every column of one note, including note_id with its own value. For "my_notes"
	 * and "things_to_do" the row is found by local id plus type: id 7 with type "my_notes" matches
	 * only row 7 of that type. For any other type it is found by note_id plus type, so every row
	 * sharing that pair is updated.
	 */
	public void updateNote(NotesData data) {

		openDB(1);
		ContentValues args = new ContentValues();
		args.put("note_id", data.noteId);
		args.put("note_type", data.noteType);
		args.put("note_text", data.noteText);
		args.put("note_date", data.noteDate);
		args.put("reminder", data.noteReminder);
		args.put("last_operation", data.lastOperation);
		args.put("note_synced", data.noteSync);

		if (data.noteType.equals("my_notes") || data.noteType.equals("things_to_do")) {
			getDb().update("notes", args, "id" + "=" + (data.id) + " AND " + "note_type" + "=" + "'" + data.noteType + "'", null);

		} else {

			getDb().update("notes", args, "note_id" + "=? AND " + "note_type" + "=?", new String[] { "" + data.noteId, data.noteType });
		}
		closeDb();
	}
	
	/**
	 * Same matching rules as updateNote, and also refreshes note_time to the current time.
	 */
	public void updateNoteNew(NotesData data) {

		openDB(1);
		ContentValues args = new ContentValues();
		args.put("note_id", data.noteId);
		args.put("note_type", data.noteType);
		args.put("note_text", data.noteText);
		args.put("note_date", data.noteDate);
		args.put("reminder", data.noteReminder);
		args.put("last_operation", data.lastOperation);
		args.put("note_synced", data.noteSync);
		args.put("note_time", System.currentTimeMillis());

		if (data.noteType.equals("my_notes") || data.noteType.equals("things_to_do")) {
			getDb().update("notes", args, "id" + "=" + (data.id) + " AND " + "note_type" + "=" + "'" + data.noteType + "'", null);

		} else {

			getDb().update("notes", args, "note_id" + "=? AND " + "note_type" + "=?", new String[] { "" + data.noteId, data.noteType });
		}
		closeDb();
	}
	
	/**
	 * Returns every note of the given type whose last_operation is not '2', or an empty list when
	 * none match or the query fails. Columns are read by position, so this relies on the table
	 * order id, note_id, note_type, note_text, reminder, note_date, last_operation, note_synced.
	 */
	public List<NotesData> getNoteList(String noteTypeId) {
		List<NotesData> noteList = new ArrayList<NotesData>();
		Cursor c = null;
		String sql = "select * from notes where note_type=? and last_operation !='2';";
		openDB(0);

		try {
			c = getDb().rawQuery(sql, new String[] { noteTypeId });
			// getCount is checked first because the do-while reads the first row before testing
			// whether there is one.
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				NotesData data = null;
				do {
					data = new NotesData();
					data.id = c.getInt(0);
					data.noteId = c.getString(1);
					data.noteType = c.getString(2);
					data.noteText = c.getString(3);
					data.noteReminder = c.getString(4);
					data.noteDate = c.getString(5);
					data.lastOperation = c.getString(6);
					data.noteSync = c.getString(7);
					noteList.add(data);

				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(c);
			closeDb();
		}

		return noteList;
	}
	
	/**
	 * Applies the last_operation filter only for "my_notes"; other types, such as "things_to_do",
	 * are returned whatever their last_operation. Column 8 is read as note_time.
	 */
	public List<NotesData> getNoteListNew(String noteTypeId) {
		List<NotesData> noteList = new ArrayList<NotesData>();
		Cursor c = null;
		String sql = "select * from notes where note_type=?";
		if(noteTypeId.equalsIgnoreCase("my_notes")){
			sql = sql+ " and last_operation !='2';";
		}
		openDB(0);

		try {
			c = getDb().rawQuery(sql, new String[] { noteTypeId });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				NotesData data = null;
				do {
					data = new NotesData();
					data.id = c.getInt(0);
					data.noteId = c.getString(1);
					data.noteType = c.getString(2);
					data.noteText = c.getString(3);
					data.noteReminder = c.getString(4);
					data.noteDate = c.getString(5);
					data.lastOperation = c.getString(6);
					data.noteSync = c.getString(7);
					data.noteTime = c.getLong(8);
					noteList.add(data);

				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(c);
			closeDb();
		}

		return noteList;
	}

	/**
	 * Collects, in one list, the notes of both locally keyed types whose note_synced is '0'. The
	 * list is empty when none match.
	 */
	public List<NotesData> getUnSyncedNoteList() {
		List<NotesData> noteList = new ArrayList<NotesData>();
		Cursor c = null;
		String sql = "select * from notes where (note_type='my_notes' or note_type='things_to_do') and note_synced ='0';";
		openDB(0);

		try {
			c = getDb().rawQuery(sql, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				NotesData data = null;
				do {
					data = new NotesData();
					data.id = c.getInt(0);
					data.noteId = c.getString(1);
					data.noteType = c.getString(2);
					data.noteText = c.getString(3);
					data.noteReminder = c.getString(4);
					data.noteDate = c.getString(5);
					data.lastOperation = c.getString(6);
					data.noteSync = c.getString(7);
					noteList.add(data);

				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(c);
			closeDb();
		}

		return noteList;

	}

	/**
	 * Looks up one note by local id and type, returning null when none matches. The loop replaces
	 * data on each row, so if several rows match, the last one read is returned.
	 */
	public NotesData getNote(int id, String noteType) {
		NotesData data = null;
		Cursor c = null;
		String sql = "select * from notes where id=" + id + " and note_type=?;";
		openDB(1);

		try {
			c = getDb().rawQuery(sql, new String[] { noteType });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				do {
					data = new NotesData();

					data.id = c.getInt(0);
					data.noteId = c.getString(1);
					data.noteType = c.getString(2);
					data.noteText = c.getString(3);
					data.noteReminder = c.getString(4);
					data.noteDate = c.getString(5);
					data.lastOperation = c.getString(6);
					data.noteSync = c.getString(7);

				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(c);
			closeDb();
		}

		return data;
	}
	
	/**
	 * Same lookup as getNote, also filling noteTime from column 8.
	 */
	public NotesData getNoteNew(int id, String noteType) {
		NotesData data = null;
		Cursor c = null;
		String sql = "select * from notes where id=" + id + " and note_type=?;";
		openDB(1);

		try {
			c = getDb().rawQuery(sql, new String[] { noteType });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				do {
					data = new NotesData();

					data.id = c.getInt(0);
					data.noteId = c.getString(1);
					data.noteType = c.getString(2);
					data.noteText = c.getString(3);
					data.noteReminder = c.getString(4);
					data.noteDate = c.getString(5);
					data.lastOperation = c.getString(6);
					data.noteSync = c.getString(7);
					data.noteTime = c.getLong(8);

				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(c);
			closeDb();
		}

		return data;
	}

	/**
	 * Finds a note by note_id and type, both bound as parameters. It returns null when nothing
	 * matches and the last row read when several do.
	 */
	public NotesData getSessionNote(String noteId, String noteType) {
		NotesData data = null;
		Cursor c = null;
		String sql = "select * from notes where note_id=? and note_type=?;";
		openDB(1);

		try {
			c = getDb().rawQuery(sql, new String[] { noteId, noteType });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				do {
					data = new NotesData();

					data.id = c.getInt(0);
					data.noteId = c.getString(1);
					data.noteType = c.getString(2);
					data.noteText = c.getString(3);
					data.noteReminder = c.getString(4);
					data.noteDate = c.getString(5);
					data.lastOperation = c.getString(6);
					data.noteSync = c.getString(7);

				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(c);
			closeDb();
		}

		return data;
	}

	/**
	 * Deletes rows using two bound note_type placeholders, where the second value is "1" for each
	 * of the four recognized types. In SQL, AND binds tighter than OR, so the clause reads as
	 * note_type = first value OR (note_type = second value AND last_operation), with
	 * last_operation alone tested as a truth value.
	 */
	public void deleteTable(String noteType) {

		String[] whereClause = new String[] {};

		if (noteType.equals("my_notes") || noteType.equals("things_to_do")) {
			whereClause = new String[] { noteType, "1" };
		} else if (noteType.equals("schedule")) {
			whereClause = new String[] { "schedule", "1" };
		} else if (noteType.equals("exhibitors")) {
			whereClause = new String[] { "exhibitors", "1" };
		}

		openDB(0);
		try {
			getDb().delete("notes", "note_type" + "=? OR " + "note_type" + "=? AND " + "last_operation", whereClause);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb();
		}
	}

	/**
	 * Removes a single note matched by its local id and type. Errors are printed, and the database
	 * is closed afterwards in both cases.
	 */
	public void deleteNote(NotesData data) {
		openDB(0);
		try {
			getDb().delete("notes", "note_type" + "=?" + " AND " + "id" + "=" + data.id, new String[] { data.noteType });
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDb();
	}

}
