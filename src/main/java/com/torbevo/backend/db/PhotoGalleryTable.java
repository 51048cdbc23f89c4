/*
 * Names the photogallery table and its five text columns, and gives the SQL that MyDbHandler runs
 * on create.
 */
package com.torbevo.backend.db;

public class PhotoGalleryTable {
	
	public static final String PHOTOGALLERY_TABLE="photogallery";
	
	public static final String ID="id";
	public static final String CAPTION="caption";
	public static final String IMAGE = "image";
	public static final String THUMB_IMAGE = "thumb_image";
	/**
	 * The stored column name is the literal attendeeid_, so queries should use this constant.
	 */
	public static final String ATTENDEE_ID = "attendeeid_";
	
	public static final String CREATE_PHOTOGALLERY_TABLE = "CREATE TABLE IF NOT EXISTS "+PHOTOGALLERY_TABLE+" ( "		+ID+ " TEXT, "
															+CAPTION+ " TEXT, "
															+IMAGE+ " TEXT, "
															+THUMB_IMAGE+" TEXT, "
															+ATTENDEE_ID+" TEXT);";

}
