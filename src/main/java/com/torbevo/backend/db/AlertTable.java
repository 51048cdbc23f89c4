/*
 * Holds SQL for an alert table whose four columns are all TEXT, plus a positional insert that
 * fills every column.
 */
package com.torbevo.backend.db;

public class AlertTable {

    //Table Name
    public static final String ALERT_TABLE = "alert_table";

    //Table Columns names

    public static final String NOTIFICATION_TEXT = "notification_text";
    public static final String NOTIFICATION_DATE = "notificationDate";
    public static final String IS_READ = "isRead";
    public static final String ALERT_ID = "alertId";

    /**
     * The four placeholders bind text, date, read flag, then alert id, so callers must pass their
     * arguments in that order.
     */
    public static final String INSERT_DATA = "INSERT INTO " + ALERT_TABLE + "(" +
            NOTIFICATION_TEXT + "," +
            NOTIFICATION_DATE + "," +
            IS_READ + "," +
            ALERT_ID + ") values(?,?,?,?);";


    public static final String CREATE_ALERT_TABLE = "CREATE TABLE IF NOT EXISTS " + ALERT_TABLE + "(" +
            NOTIFICATION_TEXT + " TEXT, " +
            NOTIFICATION_DATE + " TEXT, " +
            IS_READ + " TEXT, " +
            ALERT_ID + " TEXT " + ");";

}
