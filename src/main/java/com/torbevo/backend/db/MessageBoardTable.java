/*
 * Holds the table name, column names and SQL for board_table, where each entry keeps its title,
 * image link, description, comments, likes, total likes and current-user like flag as text.
 * MyDbHandler runs CREATE_TABLE both on install and on upgrade.
 */
package com.torbevo.backend.db;

public class MessageBoardTable {
	

	public static final String BOARDTABLE="board_table";
	public static final String	ID="id";
	public static final String	TITLE="title";
	public static final String IMAGEURL="image_url";
	public static final String DESCRIPTION="descrition";
	public static final String COMMENT="comments";
	public static final String LIKES="likes";
	public static final String TOTAL_LIKE_COUNT="totalLikes";
	public static final String CURRENT_USER_LIKED="current_user_liked";
	
	
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+BOARDTABLE+"("+
	ID+ " TEXT, "+
	TITLE+ " TEXT, "+
	IMAGEURL+" TEXT, "+
	DESCRIPTION+ " TEXT, "+
	COMMENT+ " TEXT"+", "+
	LIKES+ " TEXT"+", "+
	TOTAL_LIKE_COUNT+ " TEXT"+", "+
		CURRENT_USER_LIKED+" TEXT"+" );";


	
	/**
	 * Bind the eight placeholders in the column order listed here, id first and the current-user
	 * flag last.
	 */
	public static final String INSERT_DATA="INSERT INTO "+BOARDTABLE+"("+			
			ID +","+
			TITLE+","+
			IMAGEURL+","+
			DESCRIPTION+","+
			COMMENT +","+
			LIKES +","+
			TOTAL_LIKE_COUNT +","+
			CURRENT_USER_LIKED + ")"
			+" values(?,?,?,?,?,?,?,?);";
	
	
}
