/*
 * Names the versions table and gives its create statement. Each row holds a name with an old and a
 * new version value, all stored as TEXT.
 */
package com.torbevo.backend.db;

public class VersionTable {

    public static final String VERSION_TABLE = "versions";
    public static final String VERSION_NAME = "name";
    public static final String OLD_VERSION = "old_version";
    public static final String NEW_VERSION = "new_version";


    /**
     * No key is declared, so nothing at the database level stops two rows from sharing the same
     * name.
     */
    public static final String CREATE_VERSION_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + VERSION_TABLE
                    + " ( "
                    + VERSION_NAME
                    + " TEXT, "
                    + OLD_VERSION
                    + " TEXT, "
                    + NEW_VERSION
                    + " TEXT "
                    + " );";
}
