/*
 * Keeps the event's sessions in SQLite and joins them with the likes table to mark which ones are
 * in the user's schedule. insertData rewrites the sessions table, storing list fields as text
 * through Utility.toString and deriving the day column start_data, while likeUnlikeSession changes
 * only likes rows. Every read builds its query from SELECT, so each row carries the fav and
 * calendarId columns that getList turns into isFav and calId. fetchSessionList adds a where clause
 * only for each filter given and binds the filter values as arguments.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.db.LikeTable;
import com.torbevo.data.Link;
import com.torbevo.data.ScheduleData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the event's sessions (sessions table) and the user's schedule: the sessions liked, kept in
 * the likes table (isFav "1") so that they survive a new download of the sessions.
 */
public class SessionDAO extends BaseDAO {

    /** each session row with its likes row, if any */
    private static final String SELECT = "select sessions.*, likes.isFav as fav, likes.calendarId as calendarId "
            + "from sessions left join likes on likes.id = sessions.id ";
    /**
     * start_time is compared as text, so its format decides the order.
     */
    private static final String ORDER = "order by start_time;";
    /**
     * This is the Gson target for the columns holding a list of strings: track, speaker ids,
     * speakers and track colors.
     */
    private static final Type STRINGS = new TypeToken<List<String>>() {
    }.getType();

    private SessionDAO(Context context) {
        super(context);
    }

    public static SessionDAO getInstance(Context context) {
        return new SessionDAO(context);
    }

    /**
     * Replaces the stored sessions; start_data holds the day ("yyyy-MM-dd") of start_time.
     */
    public void insertData(List<ScheduleData> sessions) {
        // Empty or null input just clears sessions; likes rows are never touched here.
        if (sessions == null || sessions.isEmpty()) {
            deleteData("sessions");
            return;
        }
        openDB(1);
        try {
            // The clear and all the inserts commit together. An SQLException skips
            // setTransactionSuccessful, so the rollback keeps the old sessions.
            getDb().beginTransaction();
            deleteData("sessions");
            for (ScheduleData data : sessions) {
                ContentValues values = new ContentValues();
                values.put("id", data.sessionId);
                values.put("name", data.name);
                values.put("start_time", data.startTime);
                values.put("end_time", data.endTime);
                values.put("track", Utility.toString(data.track));
                values.put("summary", data.summary);
                values.put("location", data.location);
                values.put("parent_session_id", data.parentSessionId);
                values.put("has_child", data.hasChild);
                values.put("attendee_limit", data.maxLimitOfAttendees);
                values.put("speakers_id_list", Utility.toString(data.speakerId));
                values.put("speakers_list", Utility.toString(data.speakers));
                values.put("session_list", Utility.toString(data.sessionlinks));
                values.put("required_registration", data.requiredRegistration);
                values.put("registration_full", data.registrationFull);
                values.put("discussion_board", data.discussionBoard);
                values.put("discussionboard_login", data.discussionBoardLogin);
                values.put("dress_code", data.dressCode);
                values.put("track_color", Utility.toString(data.trackColor));
                // Keeps the first ten characters of start_time as the day, so a value that begins
                // yyyy-MM-dd and then a time gives just yyyy-MM-dd. A null or shorter start_time
                // is stored unchanged. fetchSessionList and getFavoriteSessionsDateList filter and
                // group on this column.
                values.put("start_data", data.startTime != null && data.startTime.length() >= 10 ? data.startTime.substring(0, 10) : data.startTime);
                values.put("additional_information", data.additional_information);
                values.put("session_sponsor", data.sessionSponsorName);
                getDb().insert("sessions", null, values);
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
     * The session with this id, or null when there is none.
     */
    public ScheduleData getSessionWithId(String id) {
        List<ScheduleData> list = getList(SELECT + "where sessions.id=?;", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Sessions by start time. Each filter that is null is left out: the day ("yyyy-MM-dd"), a track
     * name, a key in the name.
     *
     * @param isFirstName name order of the event; sessions sort by start time either way
     * @param isFav       only the sessions in the user's schedule
     */
    public List<ScheduleData> fetchSessionList(String date, String track, String key, boolean isFirstName, boolean isFav) {
        // where 1 is always true, so each filter below can be appended with a leading and, in any
        // combination.
        String query = SELECT + "where 1 ";
        List<String> args = new ArrayList<>();
        if (date != null) {
            query = query + "and start_data=? ";
            args.add(date);
        }
        if (track != null) {
            query = query + "and sessions.track like ? ";
            // The track passes through the same Utility.toString that wrote the track column, so
            // the pattern looks for that text form inside the stored list.
            args.add("%" + Utility.toString(track) + "%");
        }
        if (key != null) {
            query = query + "and name like ? ";
            args.add("%" + key + "%");
        }
        // With the left join, a session without a likes row has a null isFav, which fails this
        // test.
        if (isFav)
            query = query + "and likes.isFav='1' ";
        return getList(query + ORDER, args.toArray(new String[0]));
    }

    /**
     * The days ("yyyy-MM-dd") that have sessions in the user's schedule, in order.
     */
    public List<String> getFavoriteSessionsDateList() {
        List<String> dates = new ArrayList<>();
        openDB(0);
        Cursor c = null;
        try {
            // The inner join keeps only sessions that have a likes row. distinct leaves one entry
            // per day, ordered as text.
            c = getDb().rawQuery("select distinct start_data from sessions join likes on likes.id = sessions.id "
                    + "where likes.isFav='1' order by start_data;", null);
            while (c.moveToNext()) {
                dates.add(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
            closeDb();
        }
        return dates;
    }

    /**
     * Sessions whose name, summary, location or speakers contain the key, by start time.
     *
     * @param isFirstName name order of the event; sessions sort by start time either way
     */
    public List<ScheduleData> searchSessions(String key, boolean isFirstName) {
        List<String> args = new ArrayList<>();
        // Four copies of %key% fill the four like placeholders. speakers_list is stored text, so
        // the key is matched against that text.
        for (int i = 0; i < 4; i++) {
            args.add("%" + key + "%");
        }
        return getList(SELECT + "where name like ? or summary like ? or location like ? or speakers_list like ? " + ORDER,
                args.toArray(new String[0]));
    }

    /**
     * Adds the session to the user's schedule (type 1), takes it out (0), or, with type -1, empties
     * the schedule.
     */
    public void likeUnlikeSession(String id, int type) {
        openDB(1);
        try {
            // With CONFLICT_REPLACE, a session liked twice keeps one likes row. When a conflict
            // occurs, SQLite deletes the old row first, so columns not set here, such as
            // calendarId, are not carried over.
            if (type == 1) {
                ContentValues values = new ContentValues();
                values.put(LikeTable.ID, id);
                values.put(LikeTable.isFav, "1");
                getDb().insertWithOnConflict(LikeTable.LIKE_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else if (type == 0) {
                getDb().delete(LikeTable.LIKE_TABLE, LikeTable.ID + "=?", new String[]{String.valueOf(id)});
            } else {
                // Any type other than 1 or 0, not only -1, deletes every likes row.
                getDb().delete(LikeTable.LIKE_TABLE, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    private List<ScheduleData> getList(String query, String[] args) {
        return readList(query, args, c -> {
            ScheduleData data = new ScheduleData();
            data.sessionId = c.getString(c.getColumnIndex("id"));
            data.name = c.getString(c.getColumnIndex("name"));
            data.startTime = c.getString(c.getColumnIndex("start_time"));
            data.endTime = c.getString(c.getColumnIndex("end_time"));
            data.track = Utility.getObj(c.getString(c.getColumnIndex("track")), STRINGS);
            data.summary = c.getString(c.getColumnIndex("summary"));
            data.location = c.getString(c.getColumnIndex("location"));
            data.parentSessionId = c.getString(c.getColumnIndex("parent_session_id"));
            data.hasChild = c.getString(c.getColumnIndex("has_child"));
            data.maxLimitOfAttendees = c.getString(c.getColumnIndex("attendee_limit"));
            data.speakerId = Utility.getObj(c.getString(c.getColumnIndex("speakers_id_list")), STRINGS);
            data.speakers = Utility.getObj(c.getString(c.getColumnIndex("speakers_list")), STRINGS);
            data.sessionlinks = Utility.getObj(c.getString(c.getColumnIndex("session_list")), new TypeToken<List<Link>>() {
            }.getType());
            data.requiredRegistration = c.getString(c.getColumnIndex("required_registration"));
            data.registrationFull = c.getString(c.getColumnIndex("registration_full"));
            data.discussionBoard = c.getString(c.getColumnIndex("discussion_board"));
            data.discussionBoardLogin = c.getString(c.getColumnIndex("discussionboard_login"));
            data.dressCode = c.getString(c.getColumnIndex("dress_code"));
            data.trackColor = Utility.getObj(c.getString(c.getColumnIndex("track_color")), STRINGS);
            data.additional_information = c.getString(c.getColumnIndex("additional_information"));
            data.sessionSponsorName = c.getString(c.getColumnIndex("session_sponsor"));
            // isFav is true only for the text "1"; the null fav of a session with no likes row
            // gives false.
            data.isFav = "1".equals(c.getString(c.getColumnIndex("fav")));
            // calId is set only when a calendarId is stored; otherwise it keeps the value
            // ScheduleData starts with.
            if (c.getString(c.getColumnIndex("calendarId")) != null)
                data.calId = c.getString(c.getColumnIndex("calendarId"));
            return data;
        });
    }
}
