/*
 * Declares the friends table, its column names and its create statement; unlike the channel table,
 * it makes channel_id required and unique, so each channel is stored at most once.
 */
package com.torbevo.backend.db;

public class FriendTable {

    //Table Name
    public static final String FRIEND_TABLE = "friends";

    //Table Columns names
    public static final String ATTENDEE_ID = "att_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String LOGIN_ID = "login_id";
    public static final String UNREAD_FLAG = "unread_flag";
    public static final String LAST_MESSAGE = "last_message";
    public static final String ATTENDEE_PRESENCE_STATUS = "presence_status";
    public static final String STATE = "state";
    public static final String IS_FRIEND = "is_friend";
    public static final String FRIEND_STATUS = "friend_status";
    public static final String REQUEST_TEXT = "req_text";
    public static final String REQUEST_STATUS = "req_status";
    public static final String TIME = "time";

    /**
     * An insert with an existing or missing channel_id breaks the constraint, and an
     * insert-or-replace on the same channel_id deletes the old row before adding the new one.
     * is_friend is the only INTEGER value column and becomes 0 when an insert leaves it out.
     */
    public static final String CREATE_FRIEND_TABLE = "CREATE TABLE IF NOT EXISTS " + FRIEND_TABLE + " ( " +
            "_id integer primary key autoincrement, " +
            ATTENDEE_ID + " TEXT, " +
            CHANNEL_ID + " TEXT not null unique, " +
            LOGIN_ID + " TEXT, " +
            IS_FRIEND +" INTEGER DEFAULT 0, " +
            FRIEND_STATUS +" TEXT, "+
            REQUEST_TEXT +" Text, "+
            REQUEST_STATUS +" TEXT, "+
            UNREAD_FLAG + " Text, " +
            LAST_MESSAGE + " TEXT, " +
            ATTENDEE_PRESENCE_STATUS + " Text, " +
            STATE + " TEXT, " +
            TIME + " TEXT" + ");";

    private static final String INSERT_CHANNEL_TRIGGER = "insert_channel_trigger";
}
