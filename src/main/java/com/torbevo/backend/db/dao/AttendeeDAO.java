package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.torbevo.Utils.Utility;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.FriendData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the event's attendees (attendees table). Lists leave out attendees who hid their profile
 * (hideattendee "y"); a lookup by id finds them all.
 */
public class AttendeeDAO extends BaseDAO {

    private static final String VISIBLE = "ifnull(hideattendee,'')!='y' ";

    private AttendeeDAO(Context context) {
        super(context);
    }

    public static AttendeeDAO getInstance(Context context) {
        return new AttendeeDAO(context);
    }

    /**
     * Replaces the stored attendees. A blank name part is stored as SpeakerDAO.insert does, so the
     * name the event sorts by is never blank. Downloads running side by side replace the list one at a time, and
     * readers running beside them (the friends list joins it) see the old list or the new one.
     */
    public void insert(List<AttendeeData> attendeeList) {
        synchronized (AttendeeDAO.class) {
            replace(attendeeList);
        }
    }

    private void replace(List<AttendeeData> attendeeList) {
        if (attendeeList == null || attendeeList.isEmpty()) {
            deleteData("attendees");
            return;
        }
        boolean isFirstName = isFirstName();
        openDB(1);
        try {
            getDb().beginTransaction();
            getDb().delete("attendees", null, null); // in the transaction, so a reader never finds the table empty
            for (AttendeeData data : attendeeList) {
                ContentValues values = new ContentValues();
                values.put("id", data.attendeeId);
                if (isFirstName && Utility.isTextEmpty(data.firstName)) {
                    values.put("firstName", data.lastName);
                    values.put("lastName", "");
                } else if (!isFirstName && Utility.isTextEmpty(data.lastName)) {
                    values.put("firstName", "");
                    values.put("lastName", data.firstName);
                } else {
                    values.put("firstName", data.firstName);
                    values.put("lastName", data.lastName);
                }
                values.put("company", data.company);
                values.put("title", data.title);
                values.put("email", data.email);
                values.put("type", data.type);
                values.put("primaryPhone", data.primaryPhone);
                values.put("secondaryPhone", data.secondaryPhone);
                values.put("image", data.image);
                values.put("largeImage", data.largeImage);
                values.put("bio", data.bio);
                values.put("linkedinId", data.linkedin);
                values.put("twitterId", data.twitterId);
                values.put("website", data.website);
                values.put("interest", data.intrests);
                values.put("category", data.category);
                values.put("keywords", data.keywords);
                values.put("sessionList", Utility.toString(data.sessions));
                values.put("enablecontacts", data.enableContacts);
                values.put("enablemessaging", data.enableMessaging);
                values.put("hidecontactinfo", data.hideContactInfo);
                values.put("enablematch", data.enableMatch);
                values.put("category_list", Utility.toString(data.categoryList));
                values.put("hideattendee", data.hideAttendee);
                getDb().insert("attendees", null, values);
            }
            getDb().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            getDb().endTransaction();
            closeDb();
        }
    }

    /**
     * The attendee with this id; an empty AttendeeData (attendeeId "", names null) when there is none.
     */
    public AttendeeData getAttendeeDetal(String id) {
        List<AttendeeData> list = getList("select * from attendees where id=?;", new String[]{String.valueOf(id)});
        return list.isEmpty() ? new AttendeeData() : list.get(0);
    }

    /**
     * The uploader of a gallery photo, looked up like getAttendeeDetal.
     */
    public AttendeeData getAttendeeForPhoto(String id) {
        return getAttendeeDetal(id);
    }

    public List<AttendeeData> getAttendeeList(boolean isFirstName) {
        return getList("select * from attendees where " + VISIBLE + orderBy(isFirstName), null);
    }

    /**
     * Attendees in the category: the category column holds one or more names joined by "~".
     *
     * @param start callers pass 0; the list is not paged
     */
    public List<AttendeeData> sortAttendeeByCategory(boolean isFirstName, String category, int start) {
        return getList("select * from attendees where " + VISIBLE + "and instr('~' || category || '~', ?) > 0 " + orderBy(isFirstName),
                new String[]{"~" + category + "~"});
    }

    /**
     * Attendees whose full name (either order), title or company contains the key; category null
     * means every category.
     */
    public List<AttendeeData> searchAttendeeByName(String category, String key, boolean isFirstName) {
        String query = "select *, (ifnull(firstName,'') || ' ' || ifnull(lastName,'')) as firstFullName, (ifnull(lastName,'') || ' ' || ifnull(firstName,'')) as lastFullName "
                + "from attendees where " + VISIBLE
                + "and (firstFullName like ? or lastFullName like ? or title like ? or company like ?) ";
        List<String> args = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            args.add("%" + key + "%");
        }
        if (category != null) {
            query = query + "and instr('~' || category || '~', ?) > 0 ";
            args.add("~" + category + "~");
        }
        return getList(query + orderBy(isFirstName), args.toArray(new String[0]));
    }

    /**
     * The stored category values (each may hold several names joined by "~"), blanks left out.
     */
    public List<String> getCategoryList() {
        return readList("select distinct category from attendees where " + VISIBLE + "and ifnull(category,'')!='';", null, c -> c.getString(0));
    }

    /**
     * One column of an attendee (e.g. "image"), or null when there is no such attendee.
     */
    public String getValue(String column, String attendeeId) {
        String value = null;
        openDB(0);
        Cursor c = null;
        try {
            c = getDb().rawQuery("select " + column + " from attendees where id=?;", new String[]{String.valueOf(attendeeId)});
            if (c.moveToFirst()) {
                value = c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
            closeDb();
        }
        return value;
    }

    private String orderBy(boolean isFirstName) {
        return isFirstName ? "order by firstName COLLATE NOCASE;" : "order by lastName COLLATE NOCASE;";
    }

    private List<AttendeeData> getList(String query, String[] args) {
        // each attendee comes with its friends row (channel null when there is none), as the chat parts read it
        return readList(query.replaceFirst("from attendees", "from attendees left join friends on att_id = id"), args, c -> {
            AttendeeData data = new AttendeeData();
            // ChannelDAO already maps an attendees row
            ChannelDAO.getInstance(getContext()).parseData(data, c);
            data.friendData = new FriendData();
            FriendsDAO.getInstance(getContext()).parseData(data.friendData, c);
            return data;
        });
    }
}
