/*
 * Keeps the user's messages in SQLite and serves the mailbox screens. insertData upserts each
 * message by message_id and files it under inbox or sent by comparing its sender with the attendee
 * id from Preferences. getFolder builds one query per folder that groups by thread_id, so each
 * thread appears once, optionally filtered by a search key. getList maps any messages row to a
 * MessageData. updateUnreadMsg and getUnreadMessageCount write and read the is_unread flag as the
 * text "0" or "1".
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.torbevo.data.MessageData;
import com.torbevo.prefs.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores the user's messages (messages table). A message the logged-in attendee sent is in folder
 * "sent", any other in "inbox"; the folder lists show each thread once, by its newest message.
 */
public class MessageDAO extends BaseDAO {

    /**
     * These are the values of the folder column; getUnreadMessageCount counts only INBOX rows.
     */
    private static final String INBOX = "inbox";
    private static final String SENT = "sent";

    private MessageDAO(Context context) {
        super(context);
    }

    public static MessageDAO getInstance(Context context) {
        return new MessageDAO(context);
    }

    /**
     * Adds the messages; one already stored (same message_id) is replaced.
     */
    public void insertData(List<MessageData> messages) {
        // With nothing to store, this returns before the database is opened.
        if (messages == null || messages.isEmpty())
            return;
        // Read once before the loop. A message counts as sent only when its senderId equals this
        // id, so a null senderId lands in inbox.
        String loggedInId = Preferences.getInstances(getContext()).getAttendeeId();
        openDB(1);
        try {
            getDb().beginTransaction();
            for (MessageData data : messages) {
                // Deleting by message_id before inserting turns a repeated message into a
                // replacement rather than a duplicate row. Both steps sit in the transaction, so a
                // failure keeps the old row.
                getDb().delete("messages", "message_id=?", new String[]{String.valueOf(data.messageId)});
                ContentValues values = new ContentValues();
                values.put("message_id", data.messageId);
                values.put("thread_id", data.threadId);
                values.put("sender_id", data.senderId);
                values.put("receiver_id", data.receiverId);
                values.put("is_unread", data.isUnread);
                values.put("datetime", data.datetime);
                values.put("folder", data.senderId != null && data.senderId.equals(loggedInId) ? SENT : INBOX);
                values.put("title", data.title);
                values.put("content", data.content);
                values.put("receiver_email", data.receiverEmail);
                values.put("receiver_first_name", data.receiverFirstName);
                values.put("receiver_last_name", data.receiverLastName);
                values.put("sender_email", data.senderEmail);
                values.put("sender_first_name", data.senderFirstName);
                values.put("sender_last_name", data.senderLastName);
                getDb().insert("messages", null, values);
            }
            getDb().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            getDb().endTransaction();
            closeDb();
        }
    }

    public void insertData(MessageData message) {
        // Wraps the message in a one-element list so it takes the same delete-then-insert path.
        insertData(Collections.singletonList(message));
    }

    /**
     * The message with this id, or null.
     */
    public MessageData getMessage(String messageId) {
        List<MessageData> list = getList("select * from messages where message_id=?;", new String[]{String.valueOf(messageId)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Inbox threads, newest first; a non-null key keeps those whose message or names contain it.
     */
    public List<MessageData> getInboxMsgList(String key) {
        return getFolder(INBOX, key);
    }

    /**
     * Sent threads, newest first; a non-null key keeps those whose message or names contain it.
     */
    public List<MessageData> getSentMsgList(String key) {
        return getFolder(SENT, key);
    }

    /**
     * Every message of a thread, oldest first.
     */
    public List<MessageData> getMessageListOfParticularList(String threadId) {
        // datetime is ordered as text, so this gives oldest first only while every value shares
        // one sortable format.
        return getList("select * from messages where thread_id=? order by datetime;", new String[]{String.valueOf(threadId)});
    }

    /**
     * Marks the message and the rest of its thread read.
     */
    public void updateUnreadMsg(String messageId, String threadId) {
        openDB(1);
        try {
            ContentValues values = new ContentValues();
            values.put("is_unread", "0");
            // The or marks every message sharing threadId, in either folder. It also marks the
            // given message if that message carries another thread id.
            getDb().update("messages", values, "message_id=? or thread_id=?",
                    new String[]{String.valueOf(messageId), String.valueOf(threadId)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    /**
     * How many inbox messages are unread, as a number string.
     */
    public String getUnreadMessageCount() {
        // The count stays "0" when the query fails or returns no row; count(*) comes back through
        // getString as digits.
        String count = "0";
        openDB(0);
        Cursor c = null;
        try {
            c = getDb().rawQuery("select count(*) from messages where folder=? and is_unread='1';", new String[]{INBOX});
            if (c.moveToFirst()) {
                count = c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
            closeDb();
        }
        return count;
    }

    /**
     * Builds one query: the folder test, then optional key filters, then group by thread_id with
     * newest threads first. Because the where clause runs before grouping, a search returns each
     * thread's newest matching message, not its newest message overall.
     */
    private List<MessageData> getFolder(String folder, String key) {
        // SQLite takes the other columns of a max() group from the row holding that max
        String query = "select *, max(datetime) from messages where folder=? ";
        List<String> args = new ArrayList<>();
        args.add(folder);
        if (key != null) {
            // First and last names are joined with a space, so a key such as "Ann Lee" matches the
            // full name. When either part is null, the joined value is null and that test fails.
            query = query + "and (title like ? or content like ? or (sender_first_name || ' ' || sender_last_name) like ? "
                    + "or (receiver_first_name || ' ' || receiver_last_name) like ?) ";
            // The same %key% pattern is bound once for each of the four like placeholders. A % or
            // _ inside key acts as a wildcard.
            for (int i = 0; i < 4; i++) {
                args.add("%" + key + "%");
            }
        }
        return getList(query + "group by thread_id order by datetime desc;", args.toArray(new String[0]));
    }

    private List<MessageData> getList(String query, String[] args) {
        // The extra max(datetime) column from getFolder is not read; the other queries here select
        // plain rows.
        return readList(query, args, c -> {
            MessageData data = new MessageData();
            data.messageId = c.getString(c.getColumnIndex("message_id"));
            data.threadId = c.getString(c.getColumnIndex("thread_id"));
            data.senderId = c.getString(c.getColumnIndex("sender_id"));
            data.receiverId = c.getString(c.getColumnIndex("receiver_id"));
            data.isUnread = c.getString(c.getColumnIndex("is_unread"));
            data.datetime = c.getString(c.getColumnIndex("datetime"));
            data.title = c.getString(c.getColumnIndex("title"));
            data.content = c.getString(c.getColumnIndex("content"));
            data.receiverEmail = c.getString(c.getColumnIndex("receiver_email"));
            data.receiverFirstName = c.getString(c.getColumnIndex("receiver_first_name"));
            data.receiverLastName = c.getString(c.getColumnIndex("receiver_last_name"));
            data.senderEmail = c.getString(c.getColumnIndex("sender_email"));
            data.senderFirstName = c.getString(c.getColumnIndex("sender_first_name"));
            data.senderLastName = c.getString(c.getColumnIndex("sender_last_name"));
            return data;
        });
    }
}
