/*
 * Builds and versions the app's local SQLite schema and hands out one shared database handle.
 * getInstance keeps a single helper per process. onCreate runs every CREATE TABLE and CREATE
 * TRIGGER for a fresh install, while onUpgrade adds the tables and columns that older installs
 * lack. Callers get the handle from getDBObject and give it back with closeDb, since a shared
 * counter decides when the connection is really opened and closed. deleteAll uses the same pair to
 * empty most tables while keeping the schema.
 */
package com.torbevo.backend.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MyDbHandler extends SQLiteOpenHelper {
	/**
	 * Name of the database file the helper opens; a different name makes the helper create a new,
	 * empty database rather than upgrade the existing one.
	 */
	private static final String DATABASE_NAME = "MTSS x DBC";
	/**
	 * Passed to SQLiteOpenHelper; raising it above the version stored in an existing database
	 * makes the framework call onUpgrade with the old and new numbers.
	 */
	private static final int DATABASE_VERSION = 4;
	/**
	 * Handle shared by all callers of getDBObject; it is set only when the open count goes from 0
	 * to 1, and it keeps pointing at that object after closeDb closes it.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Number of getDBObject calls not yet matched by a closeDb.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
	/**
	 * volatile so that the unlocked null check in getInstance sees a fully built instance
	 * published by another thread.
	 */
	private static volatile MyDbHandler mMyDbHandler;

	
	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check under the lock stops two threads that both saw null from building two helpers.
	 * Only the Context from the first call is kept; later contexts are ignored.
	 */
	public static MyDbHandler getInstance(Context context){
		if(mMyDbHandler==null)
		{
			synchronized (MyDbHandler.class) {
				if(mMyDbHandler==null)
					mMyDbHandler = new MyDbHandler(context);
					
			}
		}
		
		return mMyDbHandler;
	}
	/**
	 * Private so that instances come only from getInstance.
	 */
	private MyDbHandler(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The framework calls this only when the database has no schema yet. Every statement uses IF
	 * NOT EXISTS, so tables or triggers already present are left as they are and cause no failure.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// SQLite assigns id. When an insert omits them, note_id defaults to the text '0' and
		// note_time to 0, and note_type and note_time reject NULL.
		db.execSQL("CREATE TABLE IF NOT EXISTS notes " +
			   	"(id INTEGER PRIMARY KEY AUTOINCREMENT, "+
			   	"note_id TEXT DEFAULT '0', " +
			   	"note_type TEXT NOT NULL, " +
			   	"note_text TEXT, " +
			   	"reminder TEXT, " +
			   	"note_date TEXT, "+
			   	"last_operation TEXT, "+
			   	"note_synced TEXT, " +
			   	"note_time TEXT NOT NULL DEFAULT 0 " +
			   	");");
		
	
		
		db.execSQL("CREATE TABLE IF NOT EXISTS messages " +
			   	"(message_id text,"+
			   	" thread_id text, " +	
			   	" sender_id text, " +
			   	" receiver_id text, " +
			   	" is_unread text, " +
			   	" datetime text, "+
			   	" folder text, "+
			   	" title text, "+
			   	" content text, "+
			   	" receiver_email text, "+
			   	" receiver_first_name  text, "+
			   	" receiver_last_name text, "+
			   	" sender_email text, "+
			   	" sender_first_name text, "+
			   	" sender_last_name text "+
			   	");  ");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS attendees ( " +
				"id TEXT, " +
				"firstName TEXT, " +
				"lastName TEXT, " +
				"company TEXT, " +
				"title Text, " +
				"email TEXT, " +
				"type TEXT, " +
				"primaryPhone TEXT, " +
				"secondaryPhone TEXT, " +
				"image TEXT, " +
				"largeImage TEXT, " +
				"bio TEXT, " +
				"linkedinId TEXT, " +
				"twitterId TEXT, " +
				"website TEXT, " +
				"interest TEXT, "+
				"category TEXT, "+
				"keywords TEXT, "+
				"sessionList TEXT, " +
				"resourceLinks TEXT, " +
				"enablecontacts TEXT, "+
				"enablemessaging TEXT, " +
				"hidecontactinfo TEXT, "+
				"isadmin TEXT, " +
				"enablematch TEXT, " +
				"category_list TEXT, " +
				"hideattendee TEXT);");

		
		db.execSQL("CREATE TABLE IF NOT EXISTS speakers ( " +
				"id TEXT, " +
				"firstName TEXT, " +
				"lastName TEXT, " +
				"company TEXT, " +
				"title Text, " +
				"email TEXT, " +
				"type TEXT, " +
				"primaryPhone TEXT, " +
				"secondaryPhone TEXT, " +
				"image TEXT, " +
				"largeImage TEXT, " +
				"bio TEXT, " +
				"linkedinId TEXT, " +
				"twitterId TEXT, " +
				"website TEXT, " +
				"category TEXT, "+
				"sessionList TEXT, " +
				"resourceLinks TEXT, " +
				"enablecontacts TEXT, "+
				"hidecontactinfo TEXT"+
				");");

		db.execSQL("CREATE TABLE IF NOT EXISTS exhibitors ( " +
				"id TEXT, " +
				"name TEXT, " +
				"image TEXT, " +
				"largeImage TEXT, " +
				"bio TEXT, " +
				"website TEXT, " +
				"category TEXT, " +
				"sub_category TEXT, " +
				"email TEXT, " +
				"primaryPhone TEXT, " +
				"address TEXT, " +
				"isFav TEXT, " +
				"location TEXT, " +
				"attendeelist TEXT, " +
				"sessionList TEXT, " +
				"resourceLinks TEXT, "+
				"hideExhibitor TEXT);");

		db.execSQL("CREATE TABLE IF NOT EXISTS menus ( " +
				"menu_name TEXT, " +
				"menu_order TEXT, " +
				"display_name TEXT, " +
				"icon_url TEXT, " +
				"type TEXT  " +
				"); ");

		db.execSQL("CREATE TABLE IF NOT EXISTS versions ( " +
				"name TEXT, " +
				"old_version TEXT, " +
				"new_version TEXT  " +
				");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS sessions ( " +
				"id TEXT, " +
				"name TEXT, " +
				"start_time TEXT, " +
				"end_time TEXT, " +
				"track TEXT, " +
				"summary TEXT, " +
				"location TEXT, " +
				"parent_session_id TEXT, " +
				"has_child TEXT, " +
				"attendee_limit TEXT, " +
				"speakers_id_list TEXT, " +
				"speakers_list TEXT, " +
				"session_list TEXT, " +
				"required_registration TEXT, " +
				"registration_full TEXT, " +
				"discussion_board TEXT, " +
				"discussionboard_login TEXT, " +
				"dress_code TEXT, " +
				"track_color TEXT, "+
				"start_data TEXT, "+
				"additional_information TEXT,"+
				"session_sponsor TEXT "+
				");");

		db.execSQL("CREATE TABLE IF NOT EXISTS session_tracks ( " +
				"id TEXT, " +
				"track TEXT, " +
				"color TEXT, " +
				"category TEXT, " +
				"track_order TEXT" +
				");");

		// New installs get the later event columns from this list, while older installs receive
		// them from the ALTER TABLE statements in onUpgrade. A column added here needs a matching
		// ALTER there for both kinds of install to end up with the same columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS event ( "  +
				"event_id TEXT, "+
				"event_name TEXT, " +
				"start_date TEXT, " +
				"end_date TEXT, " +
				"description TEXT, " +
				"imageURL TEXT, " +
				"large_image TEXT, " +
				"web_logo_image TEXT, " +
				"static_map_url TEXT, " +
				"address1 TEXT, " +
				"address2 TEXT, " +
				"venue TEXT, " +
				"city TEXT, " +
				"state TEXT, " +
				"country TEXT, " +
				"zipcode TEXT, " +
				"timezone TEXT, " +
				"register_url TEXT, " +
				"hashtag TEXT, " +
				"loginRequired TEXT, " +				// Is login required to access event info.
				"registration_required TEXT, " +				// Is registration required for login.
				"about_text TEXT, " +
				"lattitude TEXT, " +
				"longitude TEXT, " +
				"about_section_text TEXT, " +
				"social_section_text TEXT, "+
				"survey_login_req TEXT, " +
				"mycalendar_login_required TEXT, " +
				"myschedule_login_enabled TEXT, " +
				"hide_attendee_info TEXT, " +
				"hide_speaker_info TEXT, " +
				"hide_exhibitor_images TEXT, " +
				"hide_sponsor_images TEXT, " +
				"hide_speaker_images TEXT, " +
				"hide_attendee_images TEXT, " +
				"color_theme TEXT, " +
				"notes_login_required TEXT, " +
				"attendee_login_required TEXT, " +
				"locale TEXT, " +
				"show_attendee_sessions TEXT, " +
				"show_schedule_button TEXT, " +
				"show_myschedule_button TEXT, " +
				"show_notes_button TEXT, " +
				"name_order TEXT, " +
				"sort_order TEXT, " +
				"event_website_url TEXT, " +
				"enable_Activity_Feed TEXT, " +
				"allowedToPostFeed TEXT, " +
				"isModeratorAvailable TEXT, "+
				"showTracks TEXT, "+
				"app_version TEXT, "+
				"force_delete TEXT, "+					// This indicates that app data must be deleted.
				"force_upgrade TEXT, " +					// This indicates that an upgrade is forced.
				"download_login_req TEXT, " +			// Is Login required to download files
				"get_timezone TEXT, " +
                "close_registration TEXT, " +			// For the option of closing the event and registration
                 "twitter_count TEXT, "+   //To store number of tweets shown to user
                "islogisiclogin TEXT, "+  //to show and diplay logistic
				"enbaleCreateMeeting TEXT, "+
                "islogisiclogin3 TEXT, "+
                "islogisiclogin5 TEXT, "+
				"showUBInSessionList TEXT, "+
				"showSessionHeaderText TEXT, "+
				"islogisiclogin2 TEXT," +
                "islogisiclogin1 TEXT," +
				"isLocationBasedMeeting TEXT" +
				");");

		db.execSQL("CREATE TABLE IF NOT EXISTS maps( " +
				"map_id TEXT, " +
				"map_name TEXT, " +
				"map_url TEXT, " +
				"interactive TEXT, " +
				"map_order TEXT" +
				");");

		db.execSQL("CREATE TABLE  IF NOT EXISTS logistics(" +
				"id TEXT, name TEXT, " +
				"url TEXT, " +
				"doctype TEXT, " +
				"type TEXT, " +
				"element_order TEXT" +
				");" );

		db.execSQL("CREATE TABLE IF NOT EXISTS livetable ( " +
				"id TEXT, " +
				"name TEXT, " +
				"url TEXT, " +
				"image_url TEXT, " +
				"doc_order TEXT " +
				");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS survey_table(name TEXT, url TEXT );");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS sponsors(sponsorid TEXT, name TEXT, type TEXT, url TEXT, large_url TEXT," +
				" weburl TEXT, sponsor_sessions TEXT, phone TEXT, email TEXT, booth TEXT, description TEXT, summary TEXT, " +
				"sponsor_link TEXT)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS ads_table(ID TEXT, adHtml TEXT, imageUrl TEXT, goToUrl TEXT, adsOrder TEXT, sectionName TEXT, imageUrl480 TEXT, imageUrl800 TEXT, isForAll TEXT );");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS meeting_table (id TEXT, current_date TEXT, meeting_time TEXT, " +
				"meeting_date TEXT, title TEXT, location TEXT, description TEXT, creator_type TEXT, " +
				"creator_id TEXT, invities TEXT);");
		
		db.execSQL(PhotoGalleryTable.CREATE_PHOTOGALLERY_TABLE);
		db.execSQL("CREATE TABLE IF NOT EXISTS feed_table (id TEXT, type_id TEXT, type TEXT, fname TEXT, lname TEXT, " +
				"profile_image TEXT, comment_count TEXT, like_count TEXT, likers TEXT, my_liked TEXT, is_feed_mine TEXT, " +
				"comments TEXT, modified TEXT, type_name TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS my_feed_table (id TEXT, type_id TEXT, type TEXT, fname TEXT, lname TEXT, " +
				"profile_image TEXT, comment_count TEXT, like_count TEXT, likers TEXT, my_liked TEXT, is_feed_mine TEXT, " +
				"comments TEXT, modified TEXT, type_name TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS status_table (id TEXT, type TEXT, status TEXT, image TEXT, caption TEXT, " +
				"created TEXT, modified TEXT, tag_id TEXT, tag_type TEXT, name TEXT, attendee_name TEXT, " +
				"attendee_image TEXT, attendee_id TEXT, activity_id TEXT  );");
		// The triggers come after feed_table, my_feed_table and status_table because CREATE
		// TRIGGER fails when its ON table does not exist. After any update of a feed_table row,
		// the my_feed_table row with the same id gets the new counts, likers, my_liked and
		// comments, and its other columns stay as they were.
		db.execSQL("CREATE TRIGGER if not EXISTS feed_update_trigger            AFTER UPDATE            ON feed_table" +
				"            FOR EACH ROW              BEGIN            UPDATE my_feed_table SET comment_count = new.comment_count, " +
				"like_count=new.like_count, likers=new.likers, my_liked=new.my_liked, comments=new.comments  WHERE id = old.id;" +
				"         END;");
		// Deleting a feed_table row removes every status_table row whose activity_id equals the
		// deleted id.
		db.execSQL("CREATE TRIGGER IF NOT EXISTS status_delete AFTER DELETE  ON[feed_table]  FOR EACH ROW  BEGIN  " +
				"DELETE FROM status_table WHERE activity_id= old.id; END;");
		// This also removes the my_feed_table row with the same id, so rows deleted from
		// feed_table disappear from my_feed_table too.
		db.execSQL("CREATE TRIGGER IF NOT EXISTS feed_delete AFTER DELETE  ON[feed_table]  FOR EACH ROW  BEGIN  " +
				"DELETE FROM my_feed_table WHERE id= old.id;  END;");
		// photogallery_af is created before its two triggers on feed_table, so from then on each
		// insert into feed_table is copied into it and each update is mirrored.
		db.execSQL(PhotoGalleryFeedTable.CREATE_TABLE);
		db.execSQL(PhotoGalleryFeedTable.FEED_UPDATE_TRIGGER_PHOTO_GALLERY);
		db.execSQL(PhotoGalleryFeedTable.FEED_INSERT_TRIGGER_PG);

        db.execSQL(ReportTable.CREATE_TABLE);
		// channel_id is NOT NULL and UNIQUE, so inserting a second row for the same channel, or a
		// row with no channel, fails. is_friend defaults to 0.
		db.execSQL("CREATE TABLE IF NOT EXISTS friends ( _id integer primary key autoincrement, att_id TEXT, " +
				"channel_id TEXT not null unique, login_id TEXT, is_friend INTEGER DEFAULT 0, friend_status TEXT, " +
				"req_text Text, req_status TEXT, unread_flag Text, last_message TEXT, presence_status Text, state TEXT, time TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS channels ( _id integer primary key autoincrement, id TEXT, channel_id TEXT, " +
				"login_id TEXT, unread_flag TEXT, last_message TEXT, presence_status TEXT, time TEXT);");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS locale(key TEXT, value TEXT);");

		db.execSQL("CREATE TABLE IF NOT EXISTS downloads ( _id integer primary key autoincrement, fileid TEXT, " +
				"fileName TEXT, url TEXT, eventid TEXT, sessionid TEXT, type TEXT, typeName TEXT);");

		db.execSQL("CREATE TABLE IF NOT EXISTS alert_table(notification_text TEXT, notificationDate TEXT, isRead TEXT, alertId TEXT );");

		db.execSQL("CREATE TABLE IF NOT EXISTS locationBooking(firstLocation TEXT, lastLocation TEXT, resourceType TEXT, locationId TEXT );");

		db.execSQL(MessageBoardTable.CREATE_TABLE);

		db.execSQL(RequestingCachingTable.CREATE_TABLE);

		db.execSQL("CREATE TABLE IF NOT EXISTS event_list(event_name TEXT, image TEXT, sDate TEXT, eDate TEXT, " +
				"event_id TEXT, locale TEXT, city TEXT, isTimwshown TEXT, loginForLogistic TEXT, year TEXT );");
		
		// id is UNIQUE, so a plain insert of an id that is already present fails.
		db.execSQL("CREATE TABLE IF NOT EXISTS likes ( id TEXT UNIQUE, isFav TEXT, calendarId TEXT);");
	}
	
	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs only when the stored version is lower than DATABASE_VERSION. Missing tables are
		// created first, then columns are added one statement at a time.
		if (newVersion > oldVersion) {
			// IF NOT EXISTS leaves tables that are already present untouched. A failure here is
			// printed, and the column additions below still run.
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS locationBooking(firstLocation TEXT, lastLocation TEXT, resourceType TEXT, locationId TEXT );");
				db.execSQL(RequestingCachingTable.CREATE_TABLE);
				db.execSQL(MessageBoardTable.CREATE_TABLE);

			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				// ALTER TABLE ADD COLUMN fails when the column already exists, for instance in a
				// sessions table built with it, so each addition goes through execIgnoringError
				// and one failure does not skip the rest. Existing rows get '' in each new column.
				execIgnoringError(db, "ALTER TABLE sessions ADD COLUMN session_sponsor TEXT "+" default '' ");
				execIgnoringError(db,
							"ALTER TABLE event ADD COLUMN " +
										"islogisiclogin3" + " TEXT  default '' ");
				execIgnoringError(db,
						"ALTER TABLE event ADD COLUMN " +
								"islogisiclogin5" + " TEXT  default '' ");
				execIgnoringError(db,
						"ALTER TABLE event ADD COLUMN " +
								"showUBInSessionList" + " TEXT  default '' ");
				execIgnoringError(db,
						"ALTER TABLE event ADD COLUMN " +
								"showSessionHeaderText" + " TEXT  default '' ");
				execIgnoringError(db,
						"ALTER TABLE event ADD COLUMN " +
								"islogisiclogin2" + " TEXT  default '' ");

                execIgnoringError(db,
						"ALTER TABLE event ADD COLUMN " +
								"islogisiclogin1" + " TEXT  default '' ");
				execIgnoringError(db,
						"ALTER TABLE event ADD COLUMN " +
								"isLocationBasedMeeting" + " TEXT  default '' ");
				execIgnoringError(db, "ALTER TABLE sessions ADD COLUMN start_data TEXT "+" default '' ");
				execIgnoringError(db, "ALTER TABLE sessions ADD COLUMN additional_information TEXT "+" default '' ");

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	
	}
	
	
	
	/**
	 * Runs one statement and prints any SQLException instead of throwing it, so the caller goes on
	 * to its next statement.
	 */
	private static void execIgnoringError(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reference-counted open: only the call that raises the count from 0 to 1 opens the database,
	 * writable when flag is 1 and readable otherwise. Every later call gets that same object,
	 * whatever its flag. Example: getDBObject(0) opens a readable handle with count 1, then
	 * getDBObject(1) returns that same readable handle with count 2. Each call needs exactly one
	 * matching closeDb.
	 */
	public synchronized SQLiteDatabase getDBObject(int flag) {
		SQLiteDatabase database = null;
		if(mOpenCounter.incrementAndGet() == 1) { 
			// Opening new database
			if(flag==1){
				database = this.getWritableDatabase();
			}else{
				 database = this.getReadableDatabase();
			}
			db = database;
		}else{
			database = db;
		}
		return database;
	}
	
	/**
	 * Lowers the count and closes the shared handle only when the count reaches 0. In the example
	 * above, the first closeDb leaves the count at 1 and the handle open, and the second closes
	 * it. Both methods are synchronized on this instance so that the count and the handle change
	 * together.
	 */
	public synchronized void closeDb() {
		if(mOpenCounter.decrementAndGet() == 0) { 
			// Closing database
			db.close();
		}
	}
	
	
	/**
	 * Returns the shared handle without touching the count. It is null before the first
	 * getDBObject, and it can be a closed object once the count has returned to 0.
	 */
	public SQLiteDatabase getDb(){
		return db;
	}
	
	/**
	 * Empties tables but keeps their definitions, using its own getDBObject(1) and closeDb pair.
	 */
	public void deleteAll(){
		SQLiteDatabase database = getDBObject(1);
	
		// sqlite_master lists every table, including internal ones such as sqlite_sequence once an
		// autoincrement table has had rows.
		Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
	
		List<String> tables = new ArrayList<String>();
	
		// iterate over the result set, adding every table name to a list
		while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
		c.close();
	
		// delete all rows from every table except the last two
		for (int i=0;i<tables.size()-2;i++) 
		{
			String tableName = tables.get(i);
	        // Deleting from feed_table fires its delete triggers, which also remove the matching
	        // status_table and my_feed_table rows.
	        database.execSQL("delete from "+ tableName);
		}
		closeDb();

	}
	
}
