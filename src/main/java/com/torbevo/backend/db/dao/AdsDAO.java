/*
 * Keeps the banner ads as rows of ads_table. insert swaps in a whole new set, and showBanner reads
 * back the rows for one section plus the rows meant for every section. Each getInstance call
 * builds a new DAO, and each method opens the database and closes it before returning.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.torbevo.data.AdData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the event's banner ads (ads_table) and picks the ones a screen shows.
 */
public class AdsDAO extends BaseDAO {

    private AdsDAO(Context context) {
        super(context);
    }

    public static AdsDAO getInstance(Context context) {
        return new AdsDAO(context);
    }

    /**
     * Replaces the stored ads with the given list.
     */
    public void insert(List<AdData> ads) {
        // A null or empty list only clears the table, with no transaction.
        if (ads == null || ads.isEmpty()) {
            deleteData("ads_table");
            return;
        }
        openDB(1);
        try {
            // Clearing and refilling share one transaction; an SQLException skips
            // setTransactionSuccessful, so endTransaction rolls back what ran inside it.
            getDb().beginTransaction();
            deleteData("ads_table");
            for (AdData ad : ads) {
                ContentValues values = new ContentValues();
                values.put("ID", ad.adId);
                values.put("adHtml", ad.adHtml);
                values.put("imageUrl", ad.imageUrl);
                values.put("goToUrl", ad.gotoUrl);
                values.put("adsOrder", ad.adsOrder);
                values.put("sectionName", ad.section);
                values.put("imageUrl480", ad.imageUrl480);
                values.put("imageUrl800", ad.imageUrl800);
                values.put("isForAll", ad.isForAll);
                getDb().insert("ads_table", null, values);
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
     * The ads for a screen: those of its section (the second value of the screen's getScreenName())
     * and those meant for every screen (isForAll "y"), in adsOrder.
     */
    public List<AdData> showBanner(String location) {
        List<AdData> ads = new ArrayList<>();
        openDB(0);
        Cursor c = null;
        // A null location is bound as the text "null", so it selects that section name, if one
        // exists, plus the ads for all screens.
        try {
            // CAST sorts adsOrder as a number, so "10" comes after "9" rather than before it as
            // text would; isForAll must be exactly 'y'.
            c = getDb().rawQuery("select * from ads_table where sectionName=? or isForAll='y' order by CAST(adsOrder AS INTEGER);",
                    new String[]{String.valueOf(location)});
            while (c.moveToNext()) {
                AdData ad = new AdData();
                ad.adId = c.getString(c.getColumnIndex("ID"));
                ad.adHtml = c.getString(c.getColumnIndex("adHtml"));
                ad.imageUrl = c.getString(c.getColumnIndex("imageUrl"));
                ad.gotoUrl = c.getString(c.getColumnIndex("goToUrl"));
                ad.adsOrder = c.getString(c.getColumnIndex("adsOrder"));
                ad.section = c.getString(c.getColumnIndex("sectionName"));
                ad.imageUrl480 = c.getString(c.getColumnIndex("imageUrl480"));
                ad.imageUrl800 = c.getString(c.getColumnIndex("imageUrl800"));
                ad.isForAll = c.getString(c.getColumnIndex("isForAll"));
                ads.add(ad);
            }
        } catch (Exception e) {
            // Any error ends the read early, and the ads gathered so far are still returned.
            e.printStackTrace();
        } finally {
            closeCursor(c);
            closeDb();
        }
        return ads;
    }
}
