/*
 * Caches the event's menu items in SQLite. insertData replaces every row from a downloaded list,
 * and fetchMenu returns the rows in numeric menu_order. getMenuName looks up one item by
 * menu_name, and checkIfMenuExists is built on it. Column names come from MenuTable.
 */
package com.torbevo.backend.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.torbevo.backend.db.MenuTable;
import com.torbevo.data.MenuData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the event's menu (menus table): the home grid's items and the names screens show.
 */
public class MenuDAO extends BaseDAO {

    private MenuDAO(Context context) {
        super(context);
    }

    public static MenuDAO getInstance(Context context) {
        return new MenuDAO(context);
    }

    /**
     * Replaces the stored menu.
     */
    public void insertData(List<MenuData> menus) {
        // An empty or null list only clears the table and opens no transaction here.
        if (menus == null || menus.isEmpty()) {
            deleteData(MenuTable.MENU_TABLE);
            return;
        }
        openDB(1);
        try {
            // The delete and the inserts commit together. An SQLException skips
            // setTransactionSuccessful, so the old menu survives.
            getDb().beginTransaction();
            deleteData(MenuTable.MENU_TABLE);
            for (MenuData menu : menus) {
                ContentValues values = new ContentValues();
                values.put(MenuTable.MENU_NAME, menu.menuName);
                values.put(MenuTable.MENU_ORDER, menu.menuOrder);
                values.put(MenuTable.DISPLAY_NAME, menu.displayName);
                values.put(MenuTable.ICON_URL, menu.menuiconUrl);
                values.put(MenuTable.TYPE, menu.type);
                getDb().insert(MenuTable.MENU_TABLE, null, values);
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
     * The menu in menu_order.
     */
    public List<MenuData> fetchMenu() {
        // CAST sorts menu_order as a number; compared as text, "10" would fall between "1" and
        // "2".
        return readList("select * from menus order by CAST(menu_order AS INTEGER);", null, c -> {
            MenuData menu = new MenuData();
            menu.menuName = c.getString(c.getColumnIndex(MenuTable.MENU_NAME));
            menu.menuOrder = c.getString(c.getColumnIndex(MenuTable.MENU_ORDER));
            menu.displayName = c.getString(c.getColumnIndex(MenuTable.DISPLAY_NAME));
            menu.menuiconUrl = c.getString(c.getColumnIndex(MenuTable.ICON_URL));
            menu.type = c.getString(c.getColumnIndex(MenuTable.TYPE));
            return menu;
        });
    }

    /**
     * Whether the event's menu has this item (e.g. "chat").
     */
    public boolean checkIfMenuExists(String menuName) {
        // Relies on getMenuName returning an empty string, not null, for an item that has no
        // display name.
        return getMenuName(menuName) != null;
    }

    /**
     * The display name of a menu item, or null when the menu has no such item.
     */
    public String getMenuName(String menuName) {
        String name = null;
        openDB(0);
        Cursor c = null;
        try {
            // ifnull turns a missing display_name into "", so null means only that no row matched
            // or the query failed. When several rows match, the first one wins.
            c = getDb().rawQuery("select ifnull(display_name,'') from menus where menu_name=?;", new String[]{String.valueOf(menuName)});
            if (c.moveToFirst()) {
                name = c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(c);
            closeDb();
        }
        return name;
    }
}
