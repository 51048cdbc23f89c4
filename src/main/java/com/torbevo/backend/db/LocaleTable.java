/*
 * Stores key and value pairs as TEXT; with no key constraint, the same key can be inserted more
 * than once.
 */
package com.torbevo.backend.db;

public class LocaleTable {
    //Table Name
    public static final String TABLE = "locale";

    //Table Columns names

    public static final String KEY = "key";
    public static final String VALUE = "value";

    public static final String CREATE_LOCALE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + "(" +
            KEY + " TEXT, " +
            VALUE + " TEXT" + ");";
}
