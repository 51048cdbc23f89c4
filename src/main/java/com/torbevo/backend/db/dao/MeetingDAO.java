/*
 * Keeps a local copy of the user's meetings in SQLite. toValues flattens each MeetingData into one
 * row, turning its time slots and invitees into text with Utility.toString. getList rebuilds a
 * MeetingData holding a single datum from each row, parsing that text back with Gson type tokens.
 * The single-row writes open the database with openDB(1) and close it in finally. insertData swaps
 * the whole table in one transaction, while insertMeeting, updateMeeting and deleteMeeting each
 * touch one row keyed by the meeting id.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.google.gson.reflect.TypeToken;
import com.torbevo.Utils.Utility;
import com.torbevo.data.MeetingData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the user's meetings (meeting_table): one row per meeting, its times and invitees as JSON.
 */
public class MeetingDAO extends BaseDAO {

    private MeetingDAO(Context context) {
        super(context);
    }

    /**
     * Builds a new DAO on every call, so callers share nothing but the database itself.
     */
    public static MeetingDAO getInstance(Context context) {
        return new MeetingDAO(context);
    }

    /**
     * Replaces the stored meetings with the server's.
     */
    public void insertData(List<MeetingData> meetings) {
        openDB(1);
        try {
            // The clear and the inserts form one transaction. If an SQLException escapes the loop,
            // setTransactionSuccessful is skipped and endTransaction rolls back, leaving the
            // previous meetings in place. A null list throws before anything is committed.
            getDb().beginTransaction();
            deleteMeetingTable();
            for (MeetingData meeting : meetings) {
                getDb().insert("meeting_table", null, toValues(meeting));
            }
            getDb().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            getDb().endTransaction();
            closeDb();
        }
    }

    public void insertMeeting(MeetingData meeting) {
        openDB(1);
        try {
            getDb().insert("meeting_table", null, toValues(meeting));
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    public void updateMeeting(MeetingData meeting) {
        openDB(1);
        try {
            // Matches the row by the first datum's meetingId and rewrites every column from
            // toValues, so a field left null in the argument is stored as null.
            getDb().update("meeting_table", toValues(meeting), "id=?",
                    new String[]{String.valueOf(meeting.meetingData.get(0).meetingId)});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    public void deleteMeeting(String meetingId) {
        openDB(1);
        try {
            getDb().delete("meeting_table", "id=?", new String[]{String.valueOf(meetingId)});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    public void deleteMeetingTable() {
        deleteData("meeting_table");
    }

    /**
     * The meeting with this id; an empty MeetingData (meetingData null) when there is none.
     */
    public MeetingData getMeeting(String meetingId) {
        List<MeetingData> list = getList("select * from meeting_table where id=?;", new String[]{String.valueOf(meetingId)});
        return list.isEmpty() ? new MeetingData() : list.get(0);
    }

    public List<MeetingData> getMeetings() {
        return getList("select * from meeting_table;", null);
    }

    /**
     * The meetings on a day ("yyyy-MM-dd").
     */
    public List<MeetingData> getMeetingList(String date) {
        return getList("select * from meeting_table where meeting_date=?;", new String[]{String.valueOf(date)});
    }

    /**
     * The days ("yyyy-MM-dd") that have meetings, in order.
     */
    public List<String> getDateList() {
        // ifnull(...)!='' drops rows whose date is null or empty. The ordering compares text,
        // which for zero-padded yyyy-MM-dd values is also day order.
        return readList("select distinct meeting_date from meeting_table where ifnull(meeting_date,'')!='' order by meeting_date;", null, c -> c.getString(0));
    }

    private ContentValues toValues(MeetingData meeting) {
        // Only the first entry of meetingData is stored, and any later entries are dropped. An
        // empty list throws IndexOutOfBoundsException.
        MeetingData.MeetingDatum data = meeting.meetingData.get(0);
        ContentValues values = new ContentValues();
        values.put("id", data.meetingId);
        // meetingtime and invitees are lists, so they go in as text. getList parses them back with
        // matching TypeTokens.
        values.put("meeting_time", Utility.toString(data.meetingtime));
        values.put("meeting_date", meeting.meetingDate);
        values.put("title", data.title);
        values.put("location", data.location);
        values.put("description", data.description);
        values.put("creator_type", data.creator_type);
        values.put("creator_id", data.createrAttendeeId);
        values.put("invities", Utility.toString(data.invitees));
        return values;
    }

    private List<MeetingData> getList(String query, String[] args) {
        return readList(query, args, c -> {
            MeetingData.MeetingDatum data = new MeetingData.MeetingDatum();
            data.meetingId = c.getString(c.getColumnIndex("id"));
            data.meetingtime = Utility.getObj(c.getString(c.getColumnIndex("meeting_time")), new TypeToken<List<MeetingData.Meetingtime>>() {
            }.getType());
            data.title = c.getString(c.getColumnIndex("title"));
            data.location = c.getString(c.getColumnIndex("location"));
            data.description = c.getString(c.getColumnIndex("description"));
            data.creator_type = c.getString(c.getColumnIndex("creator_type"));
            data.createrAttendeeId = c.getString(c.getColumnIndex("creator_id"));
            data.invitees = Utility.getObj(c.getString(c.getColumnIndex("invities")), new TypeToken<List<MeetingData.Invitee>>() {
            }.getType());
            MeetingData meeting = new MeetingData();
            meeting.meetingDate = c.getString(c.getColumnIndex("meeting_date"));
            // Rebuilds the same shape toValues reads, a meetingData list with one datum, so
            // callers can keep using get(0).
            meeting.meetingData = new ArrayList<>();
            meeting.meetingData.add(data);
            return meeting;
        });
    }
}
