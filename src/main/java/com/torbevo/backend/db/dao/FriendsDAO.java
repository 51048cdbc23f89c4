/*
 * Maintains the friends table. It bulk-inserts FriendData rows with channel ids derived from the
 * logged-in attendee id, updates single columns keyed by attendee or channel id, and queries
 * friends joined with attendees for names and images. Reads split the work between parseData,
 * which reads the friends columns, and parseAttendee, which reads the attendee columns. Strings
 * spliced into SQL pass through escape or literal, but column names are spliced in as given.
 * Unread totals are summed in SQL.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.chat.ChatUtils;
import com.torbevo.data.FriendData;
import com.torbevo.prefs.Preferences;

import java.util.ArrayList;
import java.util.List;

public class FriendsDAO extends AFBaseDAO {

    private FriendsDAO(final Context context) {
        super(context);
    }



    /**
     * Returns a new instance on every call.
     */
    public static FriendsDAO getInstance(Context context) {
        return new FriendsDAO(context);
    }

    /**
     * Inserts one row per friend without removing existing rows; all inserts share one transaction
     * and one reused statement. login_id is the current attendee id from Preferences, and
     * is_friend is stored as 1 or 0 from isFriend.
     */
    public void insert(List<FriendData> friendDataArrayList, boolean isFriend) {
        String loginId = Preferences.getInstances(getContext()).getAttendeeId();
        String insertQuery =
                "INSERT INTO friends(att_id,channel_id,login_id,is_friend,friend_status,req_status,req_text,unread_flag,last_message,presence_status,state,time) " +
                        "VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
        openDB(1);
        try {
            getDb().beginTransaction();
            SQLiteStatement sqLiteStatement = getDb().compileStatement(insertQuery);
            if (friendDataArrayList != null && friendDataArrayList.size() > 0) {
                for (int i = 0; i < friendDataArrayList.size(); i++) {
                    // Each friend has its own try, so a failing entry is skipped and the loop
                    // continues; clearBindings in the catch keeps its partial values from reaching
                    // the next row.
                    try {
                        sqLiteStatement.bindString(1, friendDataArrayList.get(i).attendeeId);
                        sqLiteStatement.bindString(2, returnChannelId(friendDataArrayList.get(i)));
                        sqLiteStatement.bindString(3, loginId);
                        sqLiteStatement.bindLong(4, isFriend ? 1 : 0);
                        sqLiteStatement.bindString(5, friendDataArrayList.get(i).friendStatus);
                        sqLiteStatement.bindString(6, friendDataArrayList.get(i).reqStatus);
                        bindOrEmpty(sqLiteStatement, 7, friendDataArrayList.get(i).reqText);
                        sqLiteStatement.bindString(8, friendDataArrayList.get(i).unreadMsgCount);
                        // lastMessage is decoded with LossyEncoding.decodeFromNonLossyAscii before
                        // it is stored, and parseData reads last_message back unchanged; req_text
                        // is stored as given and decoded on read.
                        bindOrEmpty(sqLiteStatement, 9, LossyEncoding.decodeFromNonLossyAscii(friendDataArrayList.get(i).lastMessage));
                        // presence_status starts as "0" for every inserted row.
                        sqLiteStatement.bindString(10, "0");
                        sqLiteStatement.bindString(11, friendDataArrayList.get(i).state);
                        bindOrEmpty(sqLiteStatement, 12, friendDataArrayList.get(i).time);
                        sqLiteStatement.executeInsert();
                        sqLiteStatement.clearBindings();
                    } catch (Exception e) {
                        e.printStackTrace();
                        sqLiteStatement.clearBindings();
                    }
                }
            }
            sqLiteStatement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        getDb().setTransactionSuccessful();
        getDb().endTransaction();
        closeDb();
    }

    // Returns true when no row with this friend's channel id exists yet.
    public boolean checkAlreadyExist(final FriendData friendData) {
        // The channel id is derived the same way insert derives it, so this looks up the row
        // insert would create. Both branches close the database and the cursor before returning.
        openDB(1);
        String query = "SELECT channel_id FROM friends WHERE channel_id = '" + escape(returnChannelId
                (friendData))
                + "'";
        boolean isFriendExist = false;

        Cursor cursor = getDb().rawQuery(query, null);
        if (cursor.getCount() > 0) {
            isFriendExist = false;
            closeDb();
            cursor.close();
        } else {
            isFriendExist = true;
            closeDb();
            cursor.close();
        }
        return isFriendExist;
    }

    /**
     * The argument order for ChatUtils.createChannel depends on reqStatus: when it is "sent", the
     * current attendee id goes first; otherwise the friend's id goes first.
     */
    private String returnChannelId(FriendData friendData) {
        String channelId;
        if (friendData.reqStatus.equals("sent")) {
            channelId = ChatUtils.createChannel(Preferences.getInstances(getContext()).getAttendeeId(), friendData.attendeeId);
        } else {
            channelId = ChatUtils.createChannel(friendData.attendeeId, Preferences.getInstances(getContext()).getAttendeeId());
        }
        return channelId;
    }

    /**
     * column is spliced in unquoted and must be a real column name; value is escaped and quoted,
     * and attId goes through literal.
     */
    public void updateColumn(final String attId, final String column, final String value) {
        openDB(1);
        // Passing Cursor::moveToFirst as the callback steps the cursor, and a statement sent as a
        // raw query only executes once its cursor is moved.
        dbOperation("UPDATE friends SET " + column + " = '" + escape(value) +
                "' WHERE att_id = " + literal(attId), Cursor::moveToFirst);
        closeDb();
    }

    public List<FriendData> getFriendList(final boolean isFrequent, boolean excludeReceived) {
        return getFriendList(isFrequent, excludeReceived, null);
    }

    /**
     * With excludeReceived true and filter "Jo", the clause becomes where f.req_status!='received'
     * and ( a.firstName like 'Jo%' or  a.lastName like 'Jo%'), which is a prefix match on either
     * name.
     */
    public List<FriendData> getFriendList(final boolean isFrequent, boolean excludeReceived, String filter) {
        List<FriendData> friendDataArrayList = new ArrayList<>();
        String selectQuery = "select f.att_id, a.firstName, a.lastName, a.image, f.channel_id, f" +
                ".is_friend, f.friend_status, f.req_status, f.req_text, f.unread_flag, f" +
                ".last_message, f.time, f.presence_status, f.state from friends as f LEFT JOIN attendees as a ON " +
                "a.id = f.att_id";
        if (excludeReceived) {
            selectQuery += " where f.req_status!='received'";
        }
        if (filter != null) {
            String safeFilter = escape(filter);
            selectQuery += (excludeReceived ? " and" : " where") + " ( a.firstName like '" + safeFilter + "%' or  a.lastName like '" + safeFilter + "%')";
        }
        // When isFrequent is set, rows sort case-insensitively by the name field isFirstName()
        // chooses; otherwise the newest time comes first.
        if (isFrequent) {
            if (isFirstName()) {
                selectQuery += " order by firstName COLLATE NOCASE;";
            } else {
                selectQuery += " order by lastName COLLATE NOCASE;";
            }
        } else {
            selectQuery += " order by time DESC;";
        }
        return dbOperation(selectQuery, cursor -> {
            FriendData friendData = new FriendData();
            parseAttendee(friendData, cursor);
            parseData(friendData, cursor);
            // Friends with no attendee match get null names from the LEFT JOIN and are dropped
            // here, as are attendees without a first name.
            if (friendData.firstName != null) {
                friendDataArrayList.add(friendData);
            }
        }, () -> friendDataArrayList);
    }

    /**
     * Removes only rows written while userId was the logged-in attendee, because insert stores
     * that id as login_id.
     */
    public void deleteFriends(final String userId) {
        dbOperation(db ->
                db.delete("friends", "login_id=?", new String[]{userId}));
    }

    public void deleteFriends() {
        deleteData("friends");
    }

    /**
     * value names the column and is spliced in raw. Returns the first column of the row
     * dbOperation yields, or "0" when it yields nothing.
     */
    public String getValue(final String value, final String attendeeId) {
        String selectQuery = "select " + value + " from friends where att_id=" + literal(attendeeId);
        return dbOperation(selectQuery, cursor -> {
            return cursor.getString(0);
        }).orElse("0");
    }

    public String getUnreadCount() {
        String selectQuery = "select sum(unread_flag) from friends";
        return dbOperation(selectQuery, cursor -> {
            return cursor.getString(0);
        }).orElse("0");
    }

    /**
     * Adds the sum of unread_flag to the number of received requests from non-friends. union all
     * is needed because plain union drops equal rows: if both parts are 1, union keeps one row and
     * returns 1 instead of 2.
     */
    public String getTotalUnreadCount() {
        String selectQuery = "select sum(x.flag)  from ( select sum(unread_flag) flag from friends" +
                " union all select count(req_status) flag from friends where req_status='received' and is_friend != 1 )x";
        return dbOperation(selectQuery, cursor -> {
            return cursor.getString(0);
        }).orElse("0");
    }

    public void updateFriend(String channelId, String column, String value) {
        if (value.equals("state")) {
            Log.i("FeedDAO", "updateFriend: ");
        }
        // column is spliced in raw; value and channelId are escaped and quoted, so a value of it's
        // is stored as it's.
        String query = "update friends set " + column + "='" + escape(value) + "' where channel_id='" + escape(channelId) + "';";
        dbOperation(query, Cursor::moveToFirst);
    }

    /**
     * Runs the same statement as updateFriend.
     */
    public void updateFriendTime(String channelId, String column, String value) {
        if (value.equals("state")) {
            Log.i("FeedDAO", "updateFriend: ");
        }
        String query = "update friends set " + column + "='" + escape(value) + "' where channel_id='" + escape(channelId) + "';";
        dbOperation(query, Cursor::moveToFirst);
    }

    public void insertOrUpdate(FriendData friendData) {

    }

    public void parseAttendee(final FriendData friendData, final Cursor cursor) {
        friendData.firstName = cursor.getString(cursor.getColumnIndex("firstName"));
        friendData.lastName = cursor.getString(cursor.getColumnIndex("lastName"));
        friendData.image = cursor.getString(cursor.getColumnIndex("image"));
    }

    public void parseData(final FriendData friendData, final Cursor cursor) {
        friendData.attendeeId = cursor.getString(cursor.getColumnIndex("att_id"));
        friendData.channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
        friendData.isFriend = cursor.getLong(cursor.getColumnIndex("is_friend")) == 1;
        friendData.friendStatus = cursor.getString(cursor.getColumnIndex("friend_status"));
        friendData.reqStatus = cursor.getString(cursor.getColumnIndex("req_status"));
        friendData.reqText = LossyEncoding.decodeFromNonLossyAscii(cursor.getString(cursor.getColumnIndex("req_text")));
        friendData.unreadMsgCount = cursor.getString(cursor.getColumnIndex("unread_flag"));
        friendData.lastMessage = cursor.getString(cursor.getColumnIndex("last_message"));
        friendData.time = cursor.getString(cursor.getColumnIndex("time"));
        friendData.lastPresence = cursor.getString(cursor.getColumnIndex("presence_status"));
        friendData.state = cursor.getString(cursor.getColumnIndex("state"));

    }

    public FriendData findFriend(final String id) {
        // Joins attendees for the names. Builds a FriendData from the cursor row dbOperation
        // provides, or returns null when no friend has this attendee id.
        String query = "select *,  a.firstName, a.lastName from friends LEFT JOIN attendees as a on id=att_id where att_id='" + escape(id) + "';";
        return dbOperation(query, cursor -> {
            FriendData friendData = new FriendData();
            parseData(friendData, cursor);
            parseAttendee(friendData, cursor);
            return friendData;
        }).orElse(null);
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal.
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Quotes the escaped value, so O'Neil becomes 'O''Neil'. null becomes the unquoted keyword
     * NULL, which no equality test matches.
     */
    private static String literal(String value) {
        return value == null ? "NULL" : "'" + escape(value) + "'";
    }
}
