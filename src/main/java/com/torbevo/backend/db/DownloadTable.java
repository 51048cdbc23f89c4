/*
 * Names the download table and its columns and builds its create statement; every value column,
 * ids included, has TEXT affinity, so numbers written to them are kept as text.
 */
package com.torbevo.backend.db;

public class DownloadTable {
    //Table Name
    public static final String DOWNLOAD_TABLE = "downloads";

    //Table Columns names
    public static final String FILE_ID = "fileid";
    public static final String NAME = "fileName";
    public static final String URL = "url";
    public static final String EVENT_ID = "eventid";
    public static final String SESSION_ID = "sessionid";
    public static final String TYPE = "type";
    public static final String TYPE_NAME = "typeName";


    /**
     * _id is the only key; the seven other columns accept nulls and repeated values.
     */
    public static final String CREATE_DOWNLOAD_TABLE = "CREATE TABLE IF NOT EXISTS " + DOWNLOAD_TABLE + " ( " +
            "_id integer primary key autoincrement, " +
            FILE_ID + " TEXT, " +
            NAME + " TEXT, " +
            URL + " TEXT, " +
            EVENT_ID + " TEXT, " +
            SESSION_ID + " TEXT, " +
            TYPE + " TEXT, " +
            TYPE_NAME+" TEXT" + ");";
}
