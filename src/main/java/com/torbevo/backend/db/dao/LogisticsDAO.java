/*
 * Keeps a local copy of logistics links in the logistics table. insertData replaces the whole
 * table with a given list in one transaction. getLogistics reads rows back as Link objects,
 * optionally filtered by type and by a name substring, and sorted by element_order. Each method
 * opens the database via BaseDAO and closes it in its finally block; deleteTable offers the
 * clearing step on its own.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import com.torbevo.data.Link;

import java.util.ArrayList;
import java.util.List;

/**
 * The LogisticsDAO class is responsible for storing and retrieving Logistics data into local storage.
 */
public class LogisticsDAO extends BaseDAO
{
    private LogisticsDAO(Context context)
    {
        super(context);
    }

    public static LogisticsDAO getInstance(Context context)
    {
        // A new DAO is made per call.
        return new LogisticsDAO(context);
    }

    /**
     * It deletes the previously stored data & inserts the new data in to local storage.
     * 
     * @param logisticsList
     */
    public void insertData(List<Link> logisticsList)
    {
        openDB(1);
        try
        {
            SQLiteStatement stmt = null;
            getDb().beginTransaction();
            // The table is cleared even when the list is null or empty, so such a call leaves
            // logistics with no rows. Because the delete happens inside the transaction, a later
            // failure rolls it back.
            deleteTable();
            stmt = getDb().compileStatement("Insert into logistics(id, name, url, doctype, type, element_order) values(?,?,?,?,?,?)");
            if(logisticsList != null && !logisticsList.isEmpty())
            {
                for(int i = 0; i < logisticsList.size(); i++)
                {
                    stmt.bindString(1, logisticsList.get(i).id);
                    stmt.bindString(2, logisticsList.get(i).name);
                    stmt.bindString(3, logisticsList.get(i).url);
                    stmt.bindString(4, logisticsList.get(i).doctype);
                    stmt.bindString(5, logisticsList.get(i).type);
                    // docOrder goes into element_order, the column getLogistics sorts by.
                    stmt.bindString(6, logisticsList.get(i).docOrder);
                    stmt.executeInsert();
                    stmt.clearBindings();
                }
            }
            stmt.close();
            getDb().setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            // Only SQLException is caught here. Other exceptions still pass through finally, which
            // ends the transaction without committing and closes the database.
            e.printStackTrace();
        }
        finally
        {
            getDb().endTransaction();
            closeDb();
        }
    }

    /**
     * This method retrieves the logistics data based on the logistics type.
     * 
     * @param LogisticsType
     *            type of logistics value.
     * @param searchQuery
     *            text the name has to contain, or null.
     * @return The list of logistics data based on the logistics type.
     */
    public List<Link> getLogistics(String LogisticsType, String searchQuery)
    {
        
        List<Link> logisticsList = new ArrayList<Link>();
        openDB(0);
        Cursor cursor = null;
        String sql = "";
        List<String> args = new ArrayList<String>();
        // A null or empty type adds no type filter. The type match ignores case because upper() is
        // applied to both sides.
        if(LogisticsType != null && !LogisticsType.equals(""))
        {
            sql = "select * from logistics where  upper(type)=upper(?) ";
            args.add(LogisticsType);
        }


        // An empty search string still adds a filter, but its pattern "%%" matches every non-null
        // name. The search text is bound as a parameter, so any % or _ it contains keeps its LIKE
        // wildcard meaning.
        if(searchQuery!= null)
        {
                if(LogisticsType != null && !LogisticsType.equals(""))
                    sql += " and name like ?";
                else
                    sql = "select * from logistics where name like ?";
                // For type "Hotel" and search "air", the query ends as "... where
                // upper(type)=upper(?) and name like ? order by element_order" with args ["Hotel",
                // "%air%"].
                args.add("%" + searchQuery + "%");
        }
        sql+=" order by element_order";

        try
        {
            cursor = getDb().rawQuery(sql, args.toArray(new String[0]));
            if(cursor != null)
            {
                cursor.moveToFirst();
                do
                {
                    Link logisticsData = new Link();
                    // Columns are read by position, which assumes the table stores id, name, url,
                    // doctype, type and element_order in that order, matching the insert.
                    logisticsData.id = cursor.getString(0);
                    logisticsData.name = cursor.getString(1);
                    logisticsData.url = cursor.getString(2);
                    logisticsData.doctype = cursor.getString(3);
                    logisticsData.type = cursor.getString(4);
                    logisticsData.docOrder = cursor.getString(5);
                    // loginRequired has no column in this table, so it is set to an empty string.
                    logisticsData.loginRequired = "";
                    logisticsList.add(logisticsData);
                } while (cursor.moveToNext());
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
        return logisticsList;
    }
    /**
     * Delegates to BaseDAO.deleteData for the logistics table; insertData calls it after opening
     * the database and starting its transaction.
     */
    public void deleteTable()
    {
        deleteData("logistics");
    }
}
