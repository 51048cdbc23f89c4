/*
 * Keeps the channels table in step with the logged-in attendee's friend list, and reads attendee
 * rows for display. insert rebuilds the channels table, pairing the attendee id stored in
 * Preferences with each friend's id to form a channel name through ChatUtils. getFriendList sorts
 * attendees by first or last name according to the event's name_order setting, and maps each row
 * through parseData. One shared instance is created on first use and reused afterwards.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.reflect.TypeToken;
import com.torbevo.Utils.Utility;
import com.torbevo.chat.ChatUtils;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.FriendData;
import com.torbevo.prefs.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ChannelDAO extends BaseDAO {
    private static ChannelDAO mFriendDAO;

    private ChannelDAO(Context context) {
        super(context);
    }

    /**
     * Builds the instance on the first call and keeps it, so the context given on that first call
     * is the one used by all later calls.
     */
    public static ChannelDAO getInstance(final Context context) {
        if (mFriendDAO == null) {
            mFriendDAO = new ChannelDAO(context);
        }
        return mFriendDAO;
    }


    /**
     * Replaces the channels table with one channel per friend of the logged-in attendee
     *
     * @param friendDatas List<FriendData>
     */


    public void insert(List<FriendData> friendDatas) {
        String loggedInUserid=Preferences.getInstances(getContext()).getAttendeeId();
        openDB(1);

        try {
            // The writes run inside a transaction, and setTransactionSuccessful is reached only if
            // every insert returned. deleteChannels runs before the inserts so that the table ends
            // up holding only this list.
            getDb().beginTransaction();
            deleteChannels();
            SQLiteStatement statement = getDb().compileStatement("INSERT INTO channels ( id,channel_id,login_id,unread_flag,last_message,presence_status,time) VALUES(?,?,?,?,?,?,?)");
            int count = 0;
            if (friendDatas != null) {
                count = friendDatas.size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        // Each row stores the friend's id as id and the logged-in attendee's id as
                        // login_id, with the channel name derived from both ids. bindString throws
                        // IllegalArgumentException on null, so each of these FriendData fields
                        // must be set.
                        String receiver= friendDatas.get(i).attendeeId;
                        String channel= ChatUtils.createChannel(loggedInUserid,receiver);
                        statement.bindString(1, friendDatas.get(i).attendeeId);
                        statement.bindString(2, channel);
                        statement.bindString(3, loggedInUserid);
                        statement.bindString(4, friendDatas.get(i).unreadMsgCount);
                        statement.bindString(5,friendDatas.get(i).lastMessage);
                        statement.bindString(6, friendDatas.get(i).lastPresence);
                        statement.bindString(7, friendDatas.get(i).time);
                        statement.executeInsert();
                        // Clearing the bindings lets the same compiled statement be reused for the
                        // next friend.
                        statement.clearBindings();
                    }
                }
            }
            statement.close();
            getDb().setTransactionSuccessful();
        } catch (final SQLException e) {
            e.printStackTrace();
        } finally {
            getDb().endTransaction();
            closeDb();
        }
    }

    public List<AttendeeData> getFriendList() {
        List<AttendeeData> attendees = new ArrayList<>();
        Cursor cursor = null;
        String orderBy = null;
        String query;
        // For example, a name_order of "firstname_lastname" gives "order by firstName COLLATE
        // NOCASE", so "adam" and "Adam" sort together regardless of case.
        if (isFirstName()) {
            orderBy = "firstName";
        } else {
            orderBy = "lastName";
        }
        query = "select * from attendees order by " + orderBy + " COLLATE NOCASE;";
        openDB(0);
        try {
            cursor = getDb().rawQuery(query, null);

            // moveToFirst returns false on an empty table, so the loop body runs only when at
            // least one row exists.
            if (cursor.moveToFirst()) {
                do {
                    AttendeeData dataDetail = new AttendeeData();
                    parseData(dataDetail, cursor);
                    attendees.add(dataDetail);
                } while (cursor.moveToNext());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDb();
        }
        return attendees;
    }

    /**
     * Unlike the other methods here, this one neither opens nor closes the database, so the caller
     * must already have it open. Any failure is swallowed and reported only as false.
     */
    public boolean deleteChannels(final String loginId) {
        try {
            SQLiteStatement statement = getDb().compileStatement("DELETE FROM channels WHERE login_id=?");
            // an unbound parameter stays NULL
            if (loginId != null) {
                statement.bindString(1, loginId);
            }
            statement.execute();
            statement.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Delete the table data of table channels
     */
    public void deleteChannels() {
        deleteData("channels");
    }

    /**
     * Copies each attendees column into a field on dataDetail, including linkedinId into linkedin
     * and interest into intrests. getColumnIndex gives -1 for a missing column, which makes
     * getString fail, so the cursor must carry every listed column.
     */
    public void parseData(AttendeeData dataDetail, final Cursor cursor) {
        dataDetail.attendeeId = cursor.getString(cursor
                .getColumnIndex("id"));
        dataDetail.firstName = cursor.getString(cursor
                .getColumnIndex("firstName"));
        dataDetail.lastName = cursor.getString(cursor
                .getColumnIndex("lastName"));
        dataDetail.company = cursor.getString(cursor
                .getColumnIndex("company"));
        dataDetail.title = cursor.getString(cursor
                .getColumnIndex("title"));
        dataDetail.email = cursor.getString(cursor
                .getColumnIndex("email"));
        dataDetail.type = cursor.getString(cursor
                .getColumnIndex("type"));
        dataDetail.primaryPhone = cursor.getString(cursor
                .getColumnIndex("primaryPhone"));
        dataDetail.secondaryPhone = cursor.getString(cursor
                .getColumnIndex("secondaryPhone"));
        dataDetail.image = cursor.getString(cursor
                .getColumnIndex("image"));
        dataDetail.largeImage = cursor.getString(cursor
                .getColumnIndex("largeImage"));
        dataDetail.bio = cursor.getString(cursor
                .getColumnIndex("bio"));
        dataDetail.linkedin = cursor.getString(cursor
                .getColumnIndex("linkedinId"));
        dataDetail.twitterId = cursor.getString(cursor
                .getColumnIndex("twitterId"));
        dataDetail.website = cursor.getString(cursor
                .getColumnIndex("website"));
        dataDetail.intrests = cursor.getString(cursor
                .getColumnIndex("interest"));
        dataDetail.category = cursor.getString(cursor
                .getColumnIndex("category"));
        dataDetail.keywords = cursor.getString(cursor
                .getColumnIndex("keywords"));
        // The sessionList text is turned into a List<String> by Utility.getObj; the Gson TypeToken
        // supplies the generic type that is erased at runtime.
        dataDetail.sessions = (List<String>) Utility.getObj(cursor.getString(cursor
                        .getColumnIndex("sessionList")),
                new TypeToken<List<String>>() {
                }.getType());
        dataDetail.enableContacts = cursor.getString(cursor
                .getColumnIndex("enablecontacts"));
        dataDetail.enableMessaging = cursor.getString(cursor
                .getColumnIndex("enablemessaging"));
        dataDetail.hideContactInfo = cursor.getString(cursor
                .getColumnIndex("hidecontactinfo"));
        dataDetail.enableMatch = cursor.getString(cursor
                .getColumnIndex("enablematch"));
    }
}
