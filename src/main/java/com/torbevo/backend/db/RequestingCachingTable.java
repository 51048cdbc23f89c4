/*
 * Defines requestingCaching, which keeps a request's API name, type, parameters, cookies and URL
 * as text, together with its create and insert SQL. MyDbHandler creates it on install and on
 * upgrade.
 */
package com.torbevo.backend.db;

public class RequestingCachingTable {
	 
		public static final String TABLE_NAME="requestingCaching";
		public static final String API_NAME="apiName";
		public static final String API_TYPE="apiType";
		public static final String API_PARAM="apiParam";
		public static final String COOKIES="cookies";
		public static final String URL="apiUrl";
		
		
		public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
		API_NAME+ " TEXT, "+
		API_TYPE+ " TEXT, "+
		API_PARAM+" TEXT, "+
		COOKIES+ " TEXT, "+
		URL+" TEXT);";

	
		/**
		 * Placeholders bind in the listed order, with apiUrl last.
		 */
		public static final String INSERT_DATA="INSERT INTO "+TABLE_NAME+"("+			
				API_NAME+","+
				API_TYPE+","+
				API_PARAM+","+
				COOKIES+","+
				URL+ ")"
				+" values(?,?,?,?,?);";
	
	
}
