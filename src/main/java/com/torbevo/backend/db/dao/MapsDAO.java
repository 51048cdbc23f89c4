/*
 * Stores map entries in the maps table and reads them back. insertData replaces all rows with a
 * MapData list in one transaction. getMapList returns every row as a Link sorted by map_order.
 * Both methods open the database via BaseDAO and close it in their finally blocks.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import com.torbevo.data.Link;
import com.torbevo.data.MapData;

import java.util.ArrayList;
import java.util.List;

/**
 * The MapsDAO handles SQLite database operations related to name, url, interactive and order no of the maps
 */
public class MapsDAO extends BaseDAO
{
    private MapsDAO(Context context)
    {
        super(context);
    }

    public static MapsDAO getInstance(Context context)
    {
        return new MapsDAO(context);
    }

    /**
     * method to add maps information
     * 
     * @param mapsList
     *            contains the map information
     */
    public void insertData(List<MapData> mapsList)
    {
        openDB(1);
        try
        {
            getDb().beginTransaction();
            // Runs even for a null or empty list, so such a call leaves no maps stored; a failure
            // later in the transaction rolls the delete back.
            deleteData("maps");
            SQLiteStatement stmt = getDb().compileStatement("INSERT INTO maps ( map_id,map_name,map_url,interactive,map_order) VALUES(?,?,?,?,?)");
            if (mapsList != null && mapsList.size() > 0) {
				for(int i = 0; i < mapsList.size(); i++)
				{
					stmt.bindString(1, mapsList.get(i).mapId);
					stmt.bindString(2, mapsList.get(i).name);
					stmt.bindString(3, mapsList.get(i).url);
					stmt.bindString(4, mapsList.get(i).interactive);
					// orderNo fills map_order, the sort key used by getMapList.
					stmt.bindString(5, mapsList.get(i).orderNo);
					// execute() is used rather than executeInsert(), so the new row ids are not
					// returned; the rows are written either way.
					stmt.execute();
					stmt.clearBindings();
				}
            }
            stmt.close();
            getDb().setTransactionSuccessful();
        }
        catch (SQLException e)
        {
			e.printStackTrace();
        }
        finally
        {
            // Commits only if setTransactionSuccessful ran. Exceptions other than SQLException
            // skip the catch but still end the transaction and close the database here.
            getDb().endTransaction();
            closeDb();
        }
    }
    /**
     * method to return all the maps
     * 
     * @return list of Link contains the maps information
     */
    public List<Link> getMapList()
    {
        Cursor cursor = null;
        List<Link> mapslist = new ArrayList<Link>();
        openDB(0);
        try
        {
            
            cursor = getDb().rawQuery("select * from maps order by map_order", null);
            if (cursor != null)
            {
                // A new cursor sits before the first row, so moveToNext moves it to row 0 and acts
                // like moveToFirst.
                cursor.moveToNext();
                do
                {
                    Link mapsData = new Link();
                    // Positions 0 to 3 are read as map_id, map_name, map_url and interactive,
                    // assuming the table's columns follow the insert order; map_order is used only
                    // for sorting and is not copied.
                    mapsData.id = cursor.getString(0);
                    mapsData.name = cursor.getString(1);
                    mapsData.url = cursor.getString(2);
                    mapsData.interactive = cursor.getString(3);
                    mapslist.add(mapsData);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        finally
        {
            closeCursor(cursor);
            closeDb();
        }
        // Returns the rows collected so far; a caught error leaves the list partly filled or
        // empty.
        return mapslist;
    }
}
