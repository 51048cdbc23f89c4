/*
 * Gives the logistics table name, its six column names and a create statement that stores every
 * column as TEXT.
 */
package com.torbevo.backend.db;

public class LogisticsTable {

    //Table Name
    public static final String LOGISTICS_TABLE = "logistics";


    //Table Columns names
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String DOCTYPE = "doctype";
    public static final String TYPE = "type";
    public static final String ELEMENT_ORDER = "element_order";

    /**
     * A sort on element_order compares strings, so "10" sorts before "2" unless the query casts it
     * to a number.
     */
    public static final String CREATE_LOGISTICS_TABLE = "CREATE TABLE  IF NOT EXISTS " +LOGISTICS_TABLE + "(" +
            ID + " TEXT, " +
            NAME + " TEXT, " +
            URL + " TEXT, " +
            DOCTYPE + " TEXT, " +
            TYPE + " TEXT, " +
            ELEMENT_ORDER + " TEXT" + ");";

}
