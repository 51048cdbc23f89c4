/*
 * Defines photogallery_af, which has feed_table's columns, and two triggers that keep it filled
 * from feed_table. Each inserted feed row is copied in full. Each updated feed row pushes its
 * counts, likers, like flag and comments to the copy with the same id. MyDbHandler creates the
 * table before the triggers.
 */
package com.torbevo.backend.db;

public class PhotoGalleryFeedTable {

	public static final String TABLE_NAME = "photogallery_af";

	
	private static final String INSERT_PG_TRIGGER = "insert_pg_trigger";
	
	private static final String UPDATE_PG_TRIGGER = "update_pg_trigger";
	
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+ 
														"id TEXT, "+
														"type_id TEXT, "+
														"type TEXT, "+
														"fname TEXT, "+
														"lname TEXT, "+
														"profile_image TEXT, "+
														"comment_count TEXT, "+
														"like_count TEXT, "+
														"likers TEXT, "+
														"my_liked TEXT, "+
														"is_feed_mine TEXT, " +
														"comments TEXT, "+
														"modified TEXT, " +
														"type_name TEXT);";
	
	
	/**
	 * Copies all fourteen columns of each new feed_table row, in the same order as the column list
	 * above.
	 */
	public static final String FEED_INSERT_TRIGGER_PG="CREATE TRIGGER if not EXISTS "+INSERT_PG_TRIGGER+" AFTER INSERT  "+
	  " ON feed_table FOR EACH ROW "+
	  " BEGIN INSERT INTO "+TABLE_NAME+"(id,type_id,type,fname,lname,profile_image"+
	  		",comment_count,like_count,likers,my_liked,is_feed_mine,comments,modified"+
	  		",type_name) VALUES("+
	  				"new.id,"+
	  				"new.type_id,"+
	  				"new.type,"+
	  				"new.fname,"+
	  				"new.lname,"+
	  				"new.profile_image,"+
	  				"new.comment_count,"+
	  				"new.like_count,"+
	  				"new.likers,"+
	  				"new.my_liked,"+
	  				"new.is_feed_mine,"+
	  				"new.comments,"+
	  				"new.modified,"+
	  				"new.type_name"+
	  				"); END;";
	  
	/**
	 * Only five columns are mirrored on update; names, type and modified keep the values copied at
	 * insert time. Rows are matched on old.id, so if a feed row's id changes, its copy stays under
	 * the old id.
	 */
	public static final String FEED_UPDATE_TRIGGER_PHOTO_GALLERY="CREATE TRIGGER if not EXISTS "+UPDATE_PG_TRIGGER+" "+
	" AFTER UPDATE  "+
	  " ON feed_table  "+
	  " FOR EACH ROW  "+
	  " BEGIN  "+
	  " UPDATE "+TABLE_NAME+
	  " SET comment_count = new.comment_count, like_count=new.like_count"+
	  		", likers=new.likers, my_liked=new.my_liked, comments=new.comments"+
	 " "+ " WHERE id = old.id;" +
	 "         END;";

}
