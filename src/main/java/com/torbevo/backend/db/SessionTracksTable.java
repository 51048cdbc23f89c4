/*
 * Defines the table and column names for the session tracks table and the SQL that creates it.
 * Every column, the order column included, is declared TEXT, so sorting on that column compares
 * strings rather than numbers.
 */
package com.torbevo.backend.db;

public class SessionTracksTable {

    public static final String SESSION_TRACKS_TABLE = "session_tracks";
    public static final String ID = "id";
    public static final String TRACK = "track";
    public static final String COLOR = "color";
    public static final String CATEGORY = "category";
    public static final String TRACK_ORDER = "track_order";

    /**
     * Because of IF NOT EXISTS, running this statement against a database that already has the
     * table changes nothing and raises no error.
     */
    public static final String CREATE_SESSION_TRACK_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + SESSION_TRACKS_TABLE
                    + " ( "
                    + ID + " TEXT, "
                    + TRACK + " TEXT, "
                    + COLOR + " TEXT, "
                    + CATEGORY + " TEXT, "
                    + TRACK_ORDER + " TEXT);";

}
