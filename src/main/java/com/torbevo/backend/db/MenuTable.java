/*
 * Holds the menu table name, five column names and a create statement with no key, so a menu name
 * may appear in several rows.
 */
package com.torbevo.backend.db;

public class MenuTable {

    //Table Name
    public static final String MENU_TABLE = "menus";

    //Table Columns names
    public static final String MENU_NAME = "menu_name";
    public static final String MENU_ORDER = "menu_order";

    public static final String DISPLAY_NAME = "display_name";
    public static final String ICON_URL = "icon_url";
    public static final String TYPE = "type";

    /**
     * menu_order is TEXT, so ordering by it is lexical: "10" precedes "2".
     */
    public static final String CREATE_MENU_TABLE = "CREATE TABLE IF NOT EXISTS " + MENU_TABLE + " ( "
            +MENU_NAME + " TEXT, "
            +MENU_ORDER + " TEXT, "
            +DISPLAY_NAME+ " TEXT, "
            +ICON_URL + " TEXT, "
            +TYPE+" TEXT  ); ";

}
