/*
 * Holds the table name, the column names and two SQL statements for the status table. The create
 * statement and the insert statement list the same fourteen columns in the same order, and every
 * column is stored as TEXT. Code that binds values to the insert statement relies on that order.
 */
package com.torbevo.backend.db;

public class StatusTable {

    public static final String STATUS_TABLE = "status_table";
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String STATUS = "status";
    public static final String IMAGE = "image";
    public static final String CAPTION = "caption";
    public static final String CREATED = "created";
    public static final String MODIFIED = "modified";
    public static final String TAG_ID = "tag_id";
    public static final String TAG_TYPE = "tag_type";
    /**
     * The constant is named TAG_NAME, but the column it names is called plain "name".
     */
    public static final String TAG_NAME = "name";
    public static final String ATTENDEE_NAME = "attendee_name";
    public static final String ATTENDEE_IMAGE = "attendee_image";
    public static final String ATTENDEE_ID = "attendee_id";
    public static final String ACTIVITY_ID = "activity_id";
    public static final String STATUS_IMAGE = "";

    /**
     * Creates the table only if it is missing, so calling it on every database open is harmless.
     * The table declares no key and no constraints, so rows with the same id can coexist.
     */
    public static final String CREATE_STATUS_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + STATUS_TABLE
                    + " (" +
                    ID + " TEXT, " +
                    TYPE + " TEXT, " +
                    STATUS + " TEXT, " +
                    IMAGE + " TEXT, " +
                    CAPTION + " TEXT, " +
                    CREATED + " TEXT, " +
                    MODIFIED + " TEXT, " +
                    TAG_ID + " TEXT, " +
                    TAG_TYPE + " TEXT, " +
                    TAG_NAME + " TEXT, " +
                    ATTENDEE_NAME + " TEXT, " +
                    ATTENDEE_IMAGE + " TEXT, " +
                    ATTENDEE_ID + " TEXT, " +
                    ACTIVITY_ID + " TEXT" +
                    "  );";


    /**
     * Each ? is bound by its 1-based position in the column list above: 1 is id and 14 is
     * activity_id. Adding or reordering a column means changing this column list, the placeholder
     * count and every caller's bind indexes together.
     */
    public static final String INSERT_QUERY = "INSERT INTO " + STATUS_TABLE + " (" +
            ID + "," +
            TYPE + "," +
            STATUS + "," +
            IMAGE + "," +
            CAPTION + "," +
            CREATED + "," +
            MODIFIED + "," +
            TAG_ID + "," +
            TAG_TYPE + "," +
            TAG_NAME + "," +
            ATTENDEE_NAME + "," +
            ATTENDEE_IMAGE + "," +
            ATTENDEE_ID + "," +
            ACTIVITY_ID + ")" +
            " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

}
