/*
 * Keeps the exhibitors as rows of the exhibitors table and rebuilds ExhibitorData objects from
 * them through the one getList reader. insert replaces every row, but first reads which ids were
 * favourites and writes that flag back onto the new rows; likeUnlikeExhb sets the flag for one id.
 * The list and search methods build a query with optional category and favourite filters, and all
 * of them end in the same case-insensitive name order.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.google.gson.reflect.TypeToken;
import com.torbevo.Utils.Utility;
import com.torbevo.data.ExhibitorData;
import com.torbevo.data.Link;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the event's exhibitors (exhibitors table) and the user's favourites among them (its isFav
 * column, "1" for a favourite), sorted by name.
 */
public class ExhibitorDAO extends BaseDAO {

    /**
     * COLLATE NOCASE sorts "apple" and "Apple" together, ignoring ASCII letter case.
     */
    private static final String ORDER = "order by name COLLATE NOCASE;";

    private ExhibitorDAO(Context context) {
        super(context);
    }

    public static ExhibitorDAO getInstance(Context context) {
        return new ExhibitorDAO(context);
    }

    /**
     * Replaces the stored exhibitors; favourites stay favourites.
     */
    public void insert(List<ExhibitorData> exhibitorList) {
        // This read comes before the delete below, because once the old rows are gone their
        // favourite flags cannot be recovered.
        List<String> favourites = new ArrayList<>();
        for (ExhibitorData data : getList("select * from exhibitors where isFav='1';", null)) {
            favourites.add(data.exhibitorId);
        }
        // A null or empty list clears the table and returns, so the favourites read above are not
        // written anywhere.
        if (exhibitorList == null || exhibitorList.isEmpty()) {
            deleteData("exhibitors");
            return;
        }
        openDB(1);
        try {
            getDb().beginTransaction();
            deleteData("exhibitors");
            for (ExhibitorData data : exhibitorList) {
                ContentValues values = new ContentValues();
                values.put("id", data.exhibitorId);
                values.put("name", data.name);
                values.put("image", data.image);
                values.put("largeImage", data.largeImage);
                values.put("bio", data.description);
                values.put("website", data.weburl);
                values.put("category", data.category);
                values.put("sub_category", data.subCategory);
                values.put("email", data.contactEmail);
                values.put("primaryPhone", data.contactPhone);
                // Favourites carry over by matching exhibitorId: an id in the new list that was a
                // favourite gets "1", and every other id gets "0".
                values.put("isFav", favourites.contains(data.exhibitorId) ? "1" : "0");
                values.put("location", data.location);
                // Lists are stored as text by Utility.toString and turned back into lists by
                // Utility.getObj in getList.
                values.put("attendeelist", Utility.toString(data.attendees));
                values.put("sessionList", data.exhibitorSessions);
                values.put("resourceLinks", Utility.toString(data.exhibitorlinks));
                values.put("hideExhibitor", data.hideExhibitor);
                getDb().insert("exhibitors", null, values);
            }
            // Only reached when every insert ran; without it, endTransaction rolls back the
            // transaction's writes.
            getDb().setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            getDb().endTransaction();
            closeDb();
        }
    }

    /**
     * The exhibitor with this id; an empty ExhibitorData when there is none.
     */
    public ExhibitorData getExhibitorDetail(String id) {
        // A null id is bound as the text "null".
        List<ExhibitorData> list = getList("select * from exhibitors where id=?;", new String[]{String.valueOf(id)});
        return list.isEmpty() ? new ExhibitorData() : list.get(0);
    }

    /**
     * @param start callers pass 0; the list is not paged
     */
    public List<ExhibitorData> getExhibitorList(boolean isFav, int start) {
        return getList("select * from exhibitors " + (isFav ? "where isFav='1' " : "") + ORDER, null);
    }

    /**
     * @param start callers pass 0; the list is not paged
     */
    public List<ExhibitorData> sortExhibitorByCategory(String category, boolean isFav, int start) {
        // The category must equal the stored value exactly, case included.
        return getList("select * from exhibitors where category=? " + (isFav ? "and isFav='1' " : "") + ORDER,
                new String[]{String.valueOf(category)});
    }

    /**
     * Exhibitors whose name, booth or description contains the key; category null means every category.
     */
    public List<ExhibitorData> searchExhibitorByName(String category, String key, boolean isFav) {
        // Each field is matched against %key% with LIKE, so a % or _ in the key acts as a
        // wildcard; SQLite's LIKE ignores case for ASCII letters.
        String query = "select * from exhibitors where (name like ? or location like ? or bio like ?) ";
        List<String> args = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            args.add("%" + key + "%");
        }
        if (category != null) {
            query = query + "and category=? ";
            // Arguments are added in the order their placeholders appear: the three key patterns
            // first, then the category.
            args.add(category);
        }
        // The favourite filter is written into the query text, so it needs no argument.
        if (isFav)
            query = query + "and isFav='1' ";
        return getList(query + ORDER, args.toArray(new String[0]));
    }

    /**
     * Marks the exhibitor as a favourite (1) or not (0).
     */
    public void likeUnlikeExhb(String id, int isFav) {
        openDB(1);
        try {
            ContentValues values = new ContentValues();
            // Stored as text, and reads treat only "1" as a favourite, so any other int, such as
            // 2, reads as not a favourite.
            values.put("isFav", String.valueOf(isFav));
            // An unknown id updates no row, and nothing else happens.
            getDb().update("exhibitors", values, "id=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    private List<ExhibitorData> getList(String query, String[] args) {
        // Maps one cursor row. Columns are looked up by name, so their order in select * does not
        // matter.
        return readList(query, args, c -> {
            ExhibitorData data = new ExhibitorData();
            data.exhibitorId = c.getString(c.getColumnIndex("id"));
            data.name = c.getString(c.getColumnIndex("name"));
            data.image = c.getString(c.getColumnIndex("image"));
            data.largeImage = c.getString(c.getColumnIndex("largeImage"));
            data.description = c.getString(c.getColumnIndex("bio"));
            data.weburl = c.getString(c.getColumnIndex("website"));
            data.category = c.getString(c.getColumnIndex("category"));
            data.subCategory = c.getString(c.getColumnIndex("sub_category"));
            data.contactEmail = c.getString(c.getColumnIndex("email"));
            data.contactPhone = c.getString(c.getColumnIndex("primaryPhone"));
            // Any value other than "1", null included, maps to false.
            data.isFav = "1".equals(c.getString(c.getColumnIndex("isFav")));
            data.location = c.getString(c.getColumnIndex("location"));
            data.attendees = (List<String>) Utility.getObj(c.getString(c.getColumnIndex("attendeelist")), new TypeToken<List<String>>() {
            }.getType());
            data.exhibitorSessions = c.getString(c.getColumnIndex("sessionList"));
            data.exhibitorlinks = (List<Link>) Utility.getObj(c.getString(c.getColumnIndex("resourceLinks")), new TypeToken<List<Link>>() {
            }.getType());
            data.hideExhibitor = c.getString(c.getColumnIndex("hideExhibitor"));
            return data;
        });
    }
}
