/*
 * Defines the channel table name, its column names and its create statement; because of IF NOT
 * EXISTS, running it on every start leaves an existing table and its rows as they are.
 */
package com.torbevo.backend.db;

public class ChannelTable {

    //Table Name
    public static final String CHANNEL_TABLE = "channels";

    //Table Columns names
    public static final String ATTENDEE_ID = "id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String LOGIN_ID = "login_id";
    public static final String UNREAD_FLAG = "unread_flag";
    public static final String LAST_MESSAGE = "last_message";
    public static final String ATTENDEE_PRESENCE_STATUS = "presence_status";
    public static final String TIME = "time";

    /**
     * The autoincrementing _id is the only key, so inserting the same channel twice stores two
     * rows; nothing here makes channel_id unique.
     */
    public static final String CREATE_CHANNEL_TABLE = "CREATE TABLE IF NOT EXISTS " + CHANNEL_TABLE + " ( " +
            "_id integer primary key autoincrement, " +
            ATTENDEE_ID + " TEXT, " +
            CHANNEL_ID + " TEXT, " +
            LOGIN_ID + " TEXT, " +
            UNREAD_FLAG + " TEXT, " +
            LAST_MESSAGE + " TEXT, " +
            ATTENDEE_PRESENCE_STATUS + " TEXT, " +
            TIME + " TEXT" + ");";
}
