/*
 * Names a location booking table and its four TEXT columns, with a create statement and a matching
 * four-placeholder insert.
 */
package com.torbevo.backend.db;

public class LocationBookingTable {

    //Table name
    public static final String LOCATION_BOOKING_TABLE = "locationBooking";

    //Table Columns names

    public static final String FIRST_LOCATION = "firstLocation";
    public static final String LAST_LOCATION = "lastLocation";
    public static final String RESOURCE_TYPE = "resourceType";
    public static final String LOCATION_ID = "locationId";

    /**
     * Placeholders bind first location, last location, resource type, then location id; with no
     * key, repeating the insert stores duplicate rows.
     */
    public static final String INSERT_DATA = "INSERT INTO " + LOCATION_BOOKING_TABLE + "(" +
            FIRST_LOCATION + "," +
            LAST_LOCATION + "," +
            RESOURCE_TYPE + "," +
            LOCATION_ID + ") values(?,?,?,?);";


    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + LOCATION_BOOKING_TABLE + "(" +
            FIRST_LOCATION + " TEXT, " +
            LAST_LOCATION + " TEXT, " +
            RESOURCE_TYPE + " TEXT, " +
            LOCATION_ID + " TEXT " + ");";

}
