/*
 * Defines a live table whose five columns, doc_order included, are all TEXT.
 */
package com.torbevo.backend.db;

public class LiveTable {
    //TABLE NAME
    public static final String LIVETABLE = "livetable";

    //Table Column names
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String IMAGE_URL = "image_url";
    public static final String DOC_ORDER = "doc_order";


    /**
     * Ordering by doc_order compares strings, so "10" sorts before "9" unless the query casts it.
     */
    public static final String CREATE_LIVE_TABLE = "CREATE TABLE IF NOT EXISTS " + LIVETABLE + " ( " +
            ID + " TEXT, " +
            NAME + " TEXT, " +
            URL + " TEXT, " +
            IMAGE_URL + " TEXT, " +
            DOC_ORDER +" TEXT " +");";
}
