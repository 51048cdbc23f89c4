/*
 * Defines a feed table and a second table, MY_FEED_TABLE, with the same fourteen TEXT columns,
 * plus three triggers that react to changes in the feed table. Deleting a feed row removes
 * second-table rows and status rows matching its id; updating one copies five values into
 * second-table rows that hold its old id. Each trigger names the feed table after ON, so that
 * table must exist before they are created, and IF NOT EXISTS means editing a trigger here leaves
 * a trigger already in the database unchanged.
 */
package com.torbevo.backend.db;

public class FeedTable {

    //Table Name
    public static final String FEEDTABLE = "feed_table";
    public static final String MY_FEED_TABLE = "my_feed_table";

    //Table Columns names
    public static final String ID = "id";
    public static final String TYPE_ID = "type_id";
    public static final String TYPE = "type";
    public static final String FNAME = "fname";
    public static final String LNAME = "lname";
    public static final String IMAGE = "profile_image";
    public static final String COMMENT_COUNT = "comment_count";
    public static final String LIKE_COUNT = "like_count";
    public static final String LIKERS = "likers";
    public static final String MY_LIKED = "my_liked";
    public static final String IS_FEED_MINE = "is_feed_mine";
    public static final String COMMENTS = "comments";
    public static final String MODIFIED = "modified";
    public static final String TYPE_NAME = "type_name";


    /**
     * id has no key or unique constraint, so several feed rows may share an id, and the triggers
     * then act on every matching row.
     */
    public static final String CREATE_FEED_TABLE = "CREATE TABLE IF NOT EXISTS " +FEEDTABLE +" ("+
            ID +" TEXT, "+
            TYPE_ID +" TEXT, "+
            TYPE +" TEXT, "+
            FNAME +" TEXT, "+
            LNAME +" TEXT, "+
            IMAGE +" TEXT, "+
            COMMENT_COUNT +" TEXT, " +
            LIKE_COUNT +" TEXT, " +
            LIKERS +" TEXT, "+
            MY_LIKED +" TEXT, "+
            IS_FEED_MINE +" TEXT, "+
            COMMENTS +" TEXT, "+
            MODIFIED +" TEXT, "+
            TYPE_NAME +" TEXT" +");";

    /**
     * Same columns as the feed table, but the update trigger rewrites only five of them, leaving
     * the rest as inserted.
     */
    public static final String CREATE_MYPOST_TABLE = "CREATE TABLE IF NOT EXISTS " + MY_FEED_TABLE + " (" +
            ID +" TEXT, "+
            TYPE_ID +" TEXT, "+
            TYPE +" TEXT, "+
            FNAME +" TEXT, "+
            LNAME +" TEXT, "+
            IMAGE +" TEXT, "+
            COMMENT_COUNT +" TEXT, " +
            LIKE_COUNT +" TEXT, " +
            LIKERS +" TEXT, "+
            MY_LIKED +" TEXT, "+
            IS_FEED_MINE +" TEXT, "+
            COMMENTS +" TEXT, "+
            MODIFIED +" TEXT, "+
            TYPE_NAME +" TEXT" +");";

    private static final String FEED_DELETE = "feed_delete";
    private static final String UDPATE_MY_FEED_TABLE = "feed_update_trigger";
    private static final String STATUS_DELETE = "status_delete";

    public static final String FEED_DELETE_TRIGGER = "CREATE TRIGGER IF NOT EXISTS " + FEED_DELETE + " AFTER DELETE " +
            " ON[" + FeedTable.FEEDTABLE + "] " +
            " FOR EACH ROW " +
            " BEGIN " +
            " DELETE FROM " +MY_FEED_TABLE+
            " WHERE " + ID + "= old." + FeedTable.ID + "; " +
            " END;";

    /**
     * Rows are matched on old.id, so if a feed row's id changes, the second-table row keeps the
     * old id while its counts, likers, my_liked and comments are copied; feed ids absent from the
     * second table change nothing there.
     */
    public static final String FEED_UPDATE_TRIGGER = "CREATE TRIGGER if not EXISTS " + UDPATE_MY_FEED_TABLE + " " +
            "           AFTER UPDATE " +
            "           ON " + FEEDTABLE +" " +
            "           FOR EACH ROW " +
            "             BEGIN " +
            "           UPDATE " + MY_FEED_TABLE + " SET "+
            COMMENT_COUNT +" = new." + COMMENT_COUNT + ", " +
            LIKE_COUNT +"=new." + LIKE_COUNT + ", " +
            LIKERS +"=new." + LIKERS + ", "+
            MY_LIKED +"=new." + MY_LIKED + ", "+
            COMMENTS +"=new." + COMMENTS +
            "  WHERE " + ID + " = old." + ID + "; " +
            "        END;";




    /**
     * Deletes status rows whose ACTIVITY_ID equals the removed feed id, which ties feed deletes to
     * StatusTable; that table must exist when the trigger fires.
     */
    public static final String STATUS_DELETE_TRIGGER = "CREATE TRIGGER IF NOT EXISTS " + STATUS_DELETE + " AFTER DELETE " +
            " ON[" + FeedTable.FEEDTABLE + "] " +
            " FOR EACH ROW " +
            " BEGIN " +
            " DELETE FROM " + StatusTable.STATUS_TABLE+
            " WHERE " + StatusTable.ACTIVITY_ID + "= old." + FeedTable.ID + "; " +
            "END;";
}
