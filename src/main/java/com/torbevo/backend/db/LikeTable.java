/*
 * Creates a likes table with a unique id, so each id holds one row of isFav and calendarId;
 * SQLite's UNIQUE still allows several null ids.
 */
package com.torbevo.backend.db;

public class LikeTable {

    //TABLE NAME
    public static final String LIKE_TABLE = "likes";

    //Table Column names
    public static final String ID = "id";
    public static final String isFav = "isFav";
    public static final String CALENDARID = "calendarId";

    public static final String CREATE_EXHIBITOR_LIKE_TABLE = "CREATE TABLE IF NOT EXISTS " + LIKE_TABLE + " ( " +
            ID + " TEXT UNIQUE, " +
            isFav + " TEXT, " +
            CALENDARID +" TEXT);";


}
