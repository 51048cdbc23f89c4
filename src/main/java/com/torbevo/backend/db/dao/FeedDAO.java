/*
 * Stores activity-feed entries (AFData) in a table named by the caller and reads them back
 * left-joined with status_table by activity id. insertData replaces a table's contents in bulk,
 * while updateFeed and updateFeedTags write single entries through getContentValues. fetchFeedList
 * and fetchData rebuild objects with parseData, and fetchFeedList also fills a StatusData with
 * parseStatusData. List fields are written as text with Utility.toString and read back with
 * Utility.getObj and a gson TypeToken. insertData and fetchData open and close the database
 * themselves; the other reads and writes go through the base class's dbOperation.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import com.annimon.stream.Stream;
import com.google.gson.reflect.TypeToken;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.data.AFData;
import com.torbevo.data.StatusData;

import java.util.ArrayList;
import java.util.List;

public class FeedDAO extends AFBaseDAO {

    protected FeedDAO(final Context context) {
        super(context);
    }

    /**
     * Returns a new instance on every call, so the synchronized methods only serialize calls made
     * on the same FeedDAO object.
     */
    public static FeedDAO getInstnce(Context context) {
        return new FeedDAO(context);
    }

    /**
     * Replaces every row of table with list. The delete and the inserts share one transaction, so
     * on SQLException the transaction is never marked successful and endTransaction rolls back
     * both, leaving the old rows in place.
     */
    public synchronized void insertData(final List<AFData> list, final String table) {
        String sql = "INSERT INTO " + table
                + "(id,type_id,type,fname,lname,profile_image,comment_count,like_count,likers,my_liked,is_feed_mine,comments,modified,type_name)"
                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        openDB(1);
        try {
            getDb().beginTransaction();
            getDb().delete(table, null, null);
            // One compiled statement is reused for every element; clearBindings after each insert
            // stops one row's values from carrying into the next.
            SQLiteStatement stmt = getDb().compileStatement(sql);
            Stream.of(list).forEach(afData -> {
                stmt.bindString(1, afData.activityId);
                stmt.bindString(2, afData.typeId);
                stmt.bindString(3, afData.type);
                stmt.bindString(4, afData.firstName);
                stmt.bindString(5, afData.lastName);
                stmt.bindString(6, afData.profileImage);
                // Counts and the liked flag are bound as text; parseData turns them back into ints
                // with Integer.parseInt.
                stmt.bindString(7, String.valueOf(afData.commentsCount));
                stmt.bindString(8, String.valueOf(afData.likesCount));
                stmt.bindString(9, Utility.toString(afData.likerArray));
                stmt.bindString(10, String.valueOf(afData.currentUserLiked));
                // is_feed_mine is written as "0" here and in getContentValues.
                stmt.bindString(11, "0");
                stmt.bindString(12, Utility.toString(afData.getCommentList()));
                stmt.bindString(13, afData.modified);
                // typeName is the only field replaced by "" when null, because
                // SQLiteStatement.bindString rejects null; getContentValues stores a null
                // type_name instead.
                stmt.bindString(14, afData.typeName != null ? afData.typeName : "");
                stmt.executeInsert();
                stmt.clearBindings();
            });
            stmt.close();

            getDb().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            getDb().endTransaction();
            closeDb();
        }

    }

    /**
     * Builds one SQL string from table rows left-joined to status_table, optionally paged around
     * the id last, optionally limited to topic, and always ordered newest id first. For example,
     * feed_table with last "120", older true, topic "7" and isLocal false gives ...where
     * cast(feed_table.id as integer) < cast('120' as integer) and (tag_id='7' or
     * feed_table.type_id='7') ORDER BY CAST (feed_table.id AS integer) DESC.
     */
    public synchronized List<AFData> fetchFeedList(String table, String last, boolean older, String topic, boolean isLocal) {
        List<AFData> list = new ArrayList<>();
        String joinTable = table + " left join status_table on " + table + ".id=status_table.activity_id";
        // Status columns go through column(), so a feed row with no matching status row yields
        // empty strings for them rather than NULL.
        String query = "select " + table + ".*, " + column("status") + "," + column("image") + "," + column("caption") + "," + column("tag_id") + "," + column("tag_type") + "," + column("name") + "," +column("attendee_id") + " from " +joinTable;

        if (last != null) {
            // Ids are compared as integers, not text, so "99" counts as below "100"; older selects
            // ids below last, otherwise ids above it.
            query += " where cast(" + table + ".id as integer) " + (older ? "<" : ">") + " cast(" + literal(last) + " as integer)";
        }

        // The topic condition is joined to the paging condition when both are given.
        if (isLocal) {
            if (topic != null) query += (last != null ? " and " : " where ") + table + ".type_id=" + literal(topic);
        } else {
            // The parentheses keep the OR inside the topic test; without them, "paging and
            // tag_id=x or type_id=x" would also return type matches outside the paging range.
            if (topic != null) query += (last != null ? " and (" : " where (") + "tag_id=" + literal(topic) + " or " + table + ".type_id=" + literal(topic) + ")";
        }

        query += " ORDER BY CAST (" + table + ".id AS integer) DESC";

        // The callback builds one AFData, with its StatusData, from the cursor's current row and
        // adds it to list; the supplier hands that list back as the result.
        return dbOperation(query, cursor -> {
            AFData afData = new AFData();
            parseData(cursor, afData);
            afData.statusData = new StatusData();
            parseStatusData(cursor, afData.statusData);
            list.add(afData);
        }, () -> list);
    }

    private String column(String alias) {
        // For example, column("status") yields "ifnull(status_table.status ,'') as status"; the
        // alias keeps the plain name that parseStatusData looks up.
        return "ifnull(status_table." + alias + " ,'') as " + alias;
    }

    private static String literal(String value) {
        // DatabaseUtils.sqlEscapeString wraps the value in single quotes and doubles inner quotes,
        // so it's becomes 'it''s'; null becomes the bare keyword NULL.
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Upsert keyed by activityId: updates the row with that id in table when one exists, otherwise
     * inserts a new row.
     */
    public void updateFeed(final AFData data, final String table) {

        if (isFeedPresent(data.activityId, table)) {
            updateData(data, table);
        } else {
            insertFeed(data, table);
        }
    }

    /**
     * When no row has the activity id, falls back to type_id. If feed_table already holds that
     * type_id, every row of table with that type_id is overwritten; otherwise a row is inserted.
     * The type_id check reads feed_table whatever table is passed.
     */
    public void updateFeedTags(AFData data, String table) {
        //as this is tag so for tag node we will save type_id
        if (isFeedPresent(data.activityId, table)) {
            updateData(data, table);
        } else {
            if (isTypeFeedExists(data.typeId)) {
                updateDataType(data, table);
            } else {
                insertFeed(data, table);
            }
        }
    }

    /**
     * Clears both feed tables and the status_table they are joined against.
     */
    public void deleteActivityFeedData() {
        deleteData("feed_table");
        deleteData("my_feed_table");
        deleteData("status_table");
    }

    private void updateData(final AFData feedData, final String table) {
        dbOperation(db -> db.update(table, getContentValues(feedData),
                table + ".id=?", new String[]{feedData.activityId}));
    }

    private void updateDataType(final AFData feedData, final String table) {
        dbOperation(db -> db.update(table, getContentValues(feedData),
                table + ".type_id=?", new String[]{feedData.typeId}));
    }

    private void insertFeed(final AFData feedData, final String table) {
        dbOperation(db -> db.insert(table, null, getContentValues(feedData)));
    }

    /**
     * Loops over all rows with the given type_id, so the result is the last row the cursor
     * returns, or null when none match or the query throws. A null typeId produces "type_id =
     * NULL", which matches no row in SQL. Only feed columns are filled; statusData is left unset.
     */
    public AFData fetchData(final String table, final String typeId) {
        AFData afData = null;
        String selectQuery = "Select * from " + table + " where type_id = " + literal(typeId);
        openDB(0);
        Cursor cursor = null;
        try {
            cursor = getDb().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    afData = new AFData();
                    parseData(cursor, afData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDb();
        }
        return afData;
    }

    /**
     * Same column set as insertData's statement, used by the single-row update and insert paths.
     */
    private ContentValues getContentValues(final AFData feedData) {

        ContentValues values = new ContentValues();
        values.put("id", feedData.activityId);
        values.put("type_id", feedData.typeId);
        values.put("type", feedData.type);
        values.put("fname", feedData.firstName);
        values.put("lname", feedData.lastName);
        values.put("profile_image", feedData.profileImage);
        values.put("comment_count", feedData.commentsCount);
        values.put("like_count", feedData.likesCount);
        values.put("likers", Utility.toString(feedData.likerArray));
        values.put("my_liked", feedData.currentUserLiked);
        values.put("is_feed_mine", "0");
        values.put("comments", Utility.toString(feedData.getCommentList()));
        values.put("modified", feedData.modified);
        values.put("type_name", feedData.typeName);
        return values;
    }

    /**
     * likers is read twice: raw into likerAttendeeId, and parsed into a string list for
     * likerArray. comments is parsed into AFData.Comment objects. Integer.parseInt throws
     * NumberFormatException if a count column holds null or non-numeric text.
     */
    private void parseData(final Cursor cursor, final AFData feedData) {
        feedData.activityId = cursor.getString(cursor.getColumnIndex("id"));
        feedData.type = cursor.getString(cursor.getColumnIndex("type"));
        feedData.typeId = cursor.getString(cursor.getColumnIndex("type_id"));
        feedData.modified = cursor.getString(cursor.getColumnIndex("modified"));
        feedData.likerAttendeeId = cursor.getString(cursor.getColumnIndex("likers"));
        feedData.firstName = cursor.getString(cursor.getColumnIndex("fname"));
        feedData.lastName = cursor.getString(cursor.getColumnIndex("lname"));
        feedData.profileImage = cursor.getString(cursor.getColumnIndex("profile_image"));
        feedData.typeName = cursor.getString(cursor.getColumnIndex("type_name"));
        feedData.setComments((List<AFData.Comment>) Utility.getObj(cursor.getString(cursor.getColumnIndex("comments")), new TypeToken<List<AFData.Comment>>() {
        }.getType()));
        feedData.commentsCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("comment_count")));
        feedData.likerArray = (List<String>) Utility.getObj(cursor.getString(cursor.getColumnIndex("likers")), new TypeToken<List<String>>() {
        }.getType());
        feedData.likesCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("like_count")));
        feedData.currentUserLiked = Integer.parseInt(cursor.getString(cursor.getColumnIndex("my_liked")));
    }

    private void parseStatusData(final Cursor cursor, final StatusData afData) {
        // Only status and caption pass through LossyEncoding.decodeFromNonLossyAscii; the other
        // status columns are used as stored.
        afData.status = LossyEncoding.decodeFromNonLossyAscii(cursor.getString(cursor.getColumnIndex("status")));
        afData.image = cursor.getString(cursor.getColumnIndex("image"));
        afData.caption = LossyEncoding.decodeFromNonLossyAscii(cursor.getString(cursor.getColumnIndex("caption")));
        afData.tagId = cursor.getString(cursor.getColumnIndex("tag_id"));
        afData.tagType = cursor.getString(cursor.getColumnIndex("tag_type"));
        afData.tagName = cursor.getString(cursor.getColumnIndex("name"));
        afData.attendeeId = cursor.getString(cursor.getColumnIndex("attendee_id"));
    }

    /**
     * Deletes only from feed_table, whichever table the entry was written to.
     */
    public void deleteFeed(final AFData data) {
        dbOperation(db -> db.delete("feed_table", "id=?", new String[]{data.activityId}));
    }

    public boolean isTypeFeedExists(final String id) {

        // exists(...) returns 0 or 1, so the single cell is compared with "1".
        return dbOperation("select exists(select id from feed_table where type_id=" + literal(id) + ");", cursor -> {
            return cursor.getString(0).equals("1");
        }).get();
    }

}
