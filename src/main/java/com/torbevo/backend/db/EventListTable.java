/*
 * Supplies the event list table and column names, a create statement and a ten-placeholder insert;
 * both statements list the columns in the same order, which differs from the order the name
 * constants are declared in.
 */
package com.torbevo.backend.db;

public class EventListTable {

    //Table Name
    public static final String EVENT_LIST_TABLE = "event_list";

    //Table Columns names
    public static final String EVENT_NAME = "event_name";
    public static final String EVENT_IMAGE = "image";
    public static final String START_DATE = "sDate";
    public static final String END_DATE = "eDate";
    public static final String EVENT_ID = "event_id";
    public static final String LOCALE = "locale";
    public static final String CITY = "city";
    public static final String YEAR = "year";
    public static final String ISTIMESHOWN = "isTimwshown";
    public static final String ISLOGINREUIREDFORLOGISTIC = "loginForLogistic";

    /**
     * Binding index 8 is ISTIMESHOWN, 9 is ISLOGINREUIREDFORLOGISTIC and 10 is YEAR, so an
     * argument array built in declaration order, with year seventh, would shift year and the city
     * into the wrong columns.
     */
    public static final String INSERT_DATA = "INSERT INTO " + EVENT_LIST_TABLE + "(" +
            EVENT_NAME + "," +
            EVENT_IMAGE + "," +
            START_DATE + "," +
            END_DATE + "," +
            EVENT_ID + "," +
            LOCALE + "," +
            CITY + "," +
            ISTIMESHOWN + "," +
            ISLOGINREUIREDFORLOGISTIC + "," +
            YEAR + ") values(?,?,?,?,?,?,?,?,?,?);";


    public static final String CREATE_EVENT_LIST_TABLE = "CREATE TABLE IF NOT EXISTS " + EVENT_LIST_TABLE + "(" +
            EVENT_NAME + " TEXT, " +
            EVENT_IMAGE + " TEXT, " +
            START_DATE + " TEXT, " +
            END_DATE + " TEXT, " +
            EVENT_ID + " TEXT, " +
            LOCALE + " TEXT, " +
            CITY + " TEXT, " +
            ISTIMESHOWN + " TEXT, " +
            ISLOGINREUIREDFORLOGISTIC + " TEXT, " +
            YEAR + " TEXT " + ");";

}
