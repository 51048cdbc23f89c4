/*
 * Replaces and reads the rows of the locationBooking table, using AttendeeData to carry each row.
 * insert wipes the table and writes every list entry inside one transaction. fetchLocationList
 * reads every row back into new AttendeeData objects. Both methods open the database through
 * BaseDAO and close it again before returning, so no connection is held between calls.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torbevo.data.AttendeeData;

import java.util.ArrayList;
import java.util.List;

public class LocationBookingDao extends BaseDAO
{
    protected LocationBookingDao(Context context)
    {
        super(context);
    }

    /**
     * method to return instance of this class
     * 
     * @param context
     */
    public static LocationBookingDao getInstance(Context context)
    {
        // Each call builds a fresh DAO; no instance is cached.
        return new LocationBookingDao(context);
    }

    public void insert(List<AttendeeData> locationList)
    {
        // The list must be non-null. An empty list returns at once and leaves the stored rows
        // untouched.
        if(!locationList.isEmpty())
        {
            openDB(1);
            try
            {
                getDb().beginTransaction();
                // Clearing runs inside the transaction begun above. If any later step throws,
                // setTransactionSuccessful is never reached, so endTransaction rolls back the
                // delete along with any partial inserts.
                deleteData("locationBooking");
                SQLiteStatement insert = getDb()
                        .compileStatement(
                                "INSERT INTO locationBooking(firstLocation,lastLocation,resourceType,locationId) values(?,?,?,?);");
                for(int i = 0; i < locationList.size(); i++)
                {
                    // Attendee fields are reused as location fields: firstName fills
                    // firstLocation, lastName fills lastLocation and attendeeId fills locationId.
                    // bindString rejects null, so a null field throws and the catch below ends the
                    // batch.
                    insert.bindString(1, locationList.get(i).firstName);
                    insert.bindString(2, locationList.get(i).lastName);
                    insert.bindString(3, locationList.get(i).resourceType);
                    insert.bindString(4, locationList.get(i).attendeeId);
                    insert.executeInsert();
                    // Clearing the bindings lets the one compiled statement be reused for the next
                    // row.
                    insert.clearBindings();
                }
                insert.close();
                getDb().setTransactionSuccessful();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                getDb().endTransaction();
                closeDb();
            }
        }
    }

    public List<AttendeeData> fetchLocationList()
    {
        List<AttendeeData> locDetailList = new ArrayList<AttendeeData>();
        openDB(0);
        Cursor cursor = null;
        try
        {
            cursor = getDb().rawQuery(" select * from locationBooking", null);
            if(cursor.moveToFirst())
            {
                do
                {
                    AttendeeData locDetailData = new AttendeeData();
                    // Columns are looked up by name, so the read does not depend on column order;
                    // resourceType is not copied back.
                    locDetailData.firstName = (cursor.getString(cursor.getColumnIndex("firstLocation")));
                    locDetailData.lastName = (cursor.getString(cursor.getColumnIndex("lastLocation")));
                    locDetailData.attendeeId = (cursor.getString(cursor.getColumnIndex("locationId")));
                    locDetailList.add(locDetailData);
                }
                while(cursor.moveToNext());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeCursor(cursor);
            closeDb();
        }
        // On an empty table or a caught error, the list is empty or partly filled rather than
        // null.
        return locDetailList;
    }
}
