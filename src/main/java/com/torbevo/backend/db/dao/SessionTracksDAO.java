/*
 * Caches the event's session tracks in SQLite. insertData replaces all rows in one transaction,
 * getTrackList reads them back in numeric track_order, and checkIfTrackExist answers from that
 * list. Column names come from SessionTracksTable.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.torbevo.backend.db.SessionTracksTable;
import com.torbevo.data.TrackData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the event's session tracks (session_tracks table).
 */
public class SessionTracksDAO extends BaseDAO {

    private SessionTracksDAO(Context context) {
        super(context);
    }

    public static SessionTracksDAO getInstance(Context context) {
        return new SessionTracksDAO(context);
    }

    /**
     * Replaces the stored tracks.
     */
    public void insertData(List<TrackData> tracks) {
        // Empty or null input only clears the table.
        if (tracks == null || tracks.isEmpty()) {
            deleteData(SessionTracksTable.SESSION_TRACKS_TABLE);
            return;
        }
        openDB(1);
        try {
            // The delete and the inserts commit together. On an SQLException the transaction is
            // not marked successful, so the old tracks stay.
            getDb().beginTransaction();
            deleteData(SessionTracksTable.SESSION_TRACKS_TABLE);
            for (TrackData track : tracks) {
                ContentValues values = new ContentValues();
                values.put(SessionTracksTable.ID, track.id);
                values.put(SessionTracksTable.TRACK, track.track);
                values.put(SessionTracksTable.COLOR, track.color);
                values.put(SessionTracksTable.CATEGORY, track.category);
                values.put(SessionTracksTable.TRACK_ORDER, track.orderNo);
                getDb().insert(SessionTracksTable.SESSION_TRACKS_TABLE, null, values);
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
     * The tracks in track_order.
     */
    public List<TrackData> getTrackList() {
        // CAST orders track_order numerically, so "2" comes before "10", which a text comparison
        // would reverse.
        return readList("select * from session_tracks order by CAST(track_order AS INTEGER);", null, c -> {
            TrackData track = new TrackData();
            track.id = c.getString(c.getColumnIndex(SessionTracksTable.ID));
            track.track = c.getString(c.getColumnIndex(SessionTracksTable.TRACK));
            track.color = c.getString(c.getColumnIndex(SessionTracksTable.COLOR));
            track.category = c.getString(c.getColumnIndex(SessionTracksTable.CATEGORY));
            track.orderNo = c.getString(c.getColumnIndex(SessionTracksTable.TRACK_ORDER));
            return track;
        });
    }

    /**
     * Whether the event has any track.
     */
    public boolean checkIfTrackExist() {
        // Reads and maps every track just to test for at least one row.
        return !getTrackList().isEmpty();
    }
}
