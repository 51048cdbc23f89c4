/*
 * Names report_table, whose rows hold an object id, an action and a timestamp as text, and gives
 * its create statement, which MyDbHandler runs.
 */
package com.torbevo.backend.db;

public class ReportTable {
	
	public static final String TABLE="report_table";
	public static final String OBJECT_ID="object_id";
	public static final String ACTION="action";
	public static final String TIMESTAMP="timestamp";
	
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE+"("+
			OBJECT_ID+" TEXT, "+ACTION+" TEXT, "+TIMESTAMP+" TEXT);";

}
