/*
 * Declares the maps table name, its five column names and a create statement that stores each
 * column as TEXT.
 */
package com.torbevo.backend.db;

public class MapsTable {

    //Table Name
    public static final String MAPS_TABLE = "maps";

    //Table Columns names
    public static final String MAP_ID = "map_id";
    public static final String MAP_NAME = "map_name";
    public static final String MAP_URL = "map_url";
    public static final String INTERACTIVE = "interactive";
    public static final String MAP_ORDER = "map_order";

    /**
     * map_order is TEXT, so ORDER BY on it is lexical and "10" precedes "2"; cast it when numeric
     * order is wanted.
     */
    public static final String CREATE_MAPS_TABLE = "CREATE TABLE IF NOT EXISTS " + MAPS_TABLE + "( " +
            MAP_ID + " TEXT, " +
            MAP_NAME + " TEXT, " +
            MAP_URL + " TEXT, " +
            INTERACTIVE + " TEXT, " +
            MAP_ORDER + " TEXT" + ");";
}
