/*
 * Keeps the event table as a single row of event settings and reads individual settings back by
 * column name. insert clears the table and writes one row from an EventData object inside a
 * transaction. getValue returns the named column from the first row, and other DAOs use it for
 * values such as name_order and event_id. Unlike the other DAOs here, getInstance builds a new
 * object on every call instead of caching one.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import com.torbevo.data.EventData;

public class EventDAO extends BaseDAO {
    private EventDAO(final Context context) {
        super(context);

    }

    /**
     * Each call returns a fresh instance holding only the given context.
     */
    public static EventDAO getInstance(final Context context) {
        return new EventDAO(context);
    }

    /**
     * Used to insert the event information into event table
     */
    public synchronized void insert(final EventData eventObject) {
        // synchronized locks only this instance, and each getInstance call yields a different one.
        openDB(1);
        try {
            getDb().beginTransaction();
            // The old row is deleted first, so the table keeps at most one event row. A null
            // eventObject leaves the table cleared with nothing inserted.
            deleteEventData();
            // The 66 placeholders follow the column list in order, so each bind index below must
            // match its column's position. Adding a column means extending the column list, the
            // placeholders and the binds together.
            SQLiteStatement statement = getDb().compileStatement(
                    "INSERT INTO event ( event_id,event_name,start_date,end_date,description,imageURL,large_image,web_logo_image,static_map_url,address1,address2,venue,city,state,country,zipcode,timezone,register_url,hashtag,loginRequired,registration_required,about_text,lattitude,longitude,about_section_text,social_section_text,survey_login_req,mycalendar_login_required,myschedule_login_enabled,hide_attendee_info,hide_speaker_info,hide_exhibitor_images,hide_sponsor_images,hide_speaker_images,hide_attendee_images,color_theme,notes_login_required,attendee_login_required,locale,show_attendee_sessions,show_schedule_button,show_myschedule_button,show_notes_button,name_order,sort_order,event_website_url,enable_Activity_Feed,allowedToPostFeed,isModeratorAvailable,showTracks,app_version,force_delete,force_upgrade,download_login_req,get_timezone,close_registration,twitter_count,islogisiclogin,enbaleCreateMeeting,islogisiclogin3,islogisiclogin5,showUBInSessionList,showSessionHeaderText,islogisiclogin2,islogisiclogin1,isLocationBasedMeeting) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            if (eventObject != null) {

                // bindString throws IllegalArgumentException for null, which is not an
                // SQLException, so any null field escapes the catch. The finally block still ends
                // the transaction and closes the database.
                statement.bindString(1, eventObject.eventId);
                statement.bindString(2, eventObject.name);
                statement.bindString(3, eventObject.startDate);
                statement.bindString(4, eventObject.endDate);
                statement.bindString(5,
                        eventObject.description);

                statement.bindString(6, eventObject.image);
                statement.bindString(7, eventObject.largeImage);
                statement.bindString(8, eventObject.webLogoImage);
                statement.bindString(9, eventObject.staticMapUrl);
                statement.bindString(10, eventObject.address1);
                statement.bindString(11, eventObject.address2);
                statement.bindString(12, eventObject.venue);
                statement.bindString(13, eventObject.city);
                statement.bindString(14, eventObject.state);
                statement.bindString(15, eventObject.country);
                statement.bindString(16,
                        eventObject.zipcode);
                statement.bindString(17,
                        eventObject.timezone);

                statement.bindString(18,
                        eventObject.registerUrl);
                statement.bindString(19, eventObject.hashtag);
                statement.bindString(20,
                        eventObject.loginRequired);
                statement.bindString(21,
                        eventObject.registrationRequired);
                statement.bindString(22, eventObject.aboutText);
                statement.bindString(23, eventObject.latitude);
                statement.bindString(24, eventObject.longitude);
                statement.bindString(25,
                        eventObject.aboutSectionText);
                statement.bindString(26,
                        eventObject.socialSectionText);
                statement.bindString(27,
                        eventObject.surveyLoginReq);
                statement.bindString(28,
                        eventObject.mycalendarLoginRequired);
                statement.bindString(29,
                        eventObject.myscheduleLoginEnabled);
                statement.bindString(30,
                        eventObject.hideAttendeeContactInfo);
                statement.bindString(31,
                        eventObject.hideSpeakerContactInfo);
                statement.bindString(32,
                        eventObject.hideExhibitorImages);
                statement.bindString(33,
                        eventObject.hideSponsorImages);
                statement.bindString(34,
                        eventObject.hideSpeakerImages);
                statement.bindString(35,
                        eventObject.hideAttendeeImages);
                statement.bindString(36,
                        eventObject.colorTheme);
                statement.bindString(37,
                        eventObject.notesLoginRequired);
                statement.bindString(38,
                        eventObject.attendeeLoginRequired);
                statement.bindString(39, eventObject.locale);
                statement.bindString(40,
                        eventObject.showAttendeeSessions);
                statement.bindString(41,
                        eventObject.showScheduleButton);
                statement.bindString(42,
                        eventObject.showMyscheduleButton);
                statement.bindString(43,
                        eventObject.showNotesButton);
                statement.bindString(44, eventObject.nameOrder);
                statement.bindString(45, eventObject.sortOrder);
                statement.bindString(46, eventObject.eventWebsiteUrl);
                statement.bindString(47,
                        eventObject.enableActivityFeed);
                statement.bindString(48,
                        eventObject.allowedToPostFeed);
                // Column isModeratorAvailable receives photoGalleryModeratorEnable and showTracks
                // receives tracks. The column and field names differ here, so only the index links
                // them.
                statement.bindString(49,
                        eventObject.photoGalleryModeratorEnable);
                statement.bindString(50, eventObject.tracks);
                // Positions 51 to 53, the app_version, force_delete and force_upgrade columns,
                // always receive empty strings rather than values from eventObject.
                statement.bindString(51,"");
                statement.bindString(52,"");
                statement.bindString(53,"");
                statement.bindString(54,
                        eventObject.downloadLoginReq);
                statement.bindString(55, eventObject.gettimezone);
                statement.bindString(56,eventObject.closeRegistration);

                statement.bindString(57,eventObject.twitterCountLimit);
                // The islogisiclogin columns take the isLoginRequiredForLogistic field with the
                // same suffix; for example position 60, islogisiclogin3, takes
                // isLoginRequiredForLogistic3. Positions follow the column list, not the order of
                // the suffixes.
                statement.bindString(58,eventObject.isLoginRequiredForLogistic);
                statement.bindString(59,eventObject.enableCreateMeeting);
                statement.bindString(60,eventObject.isLoginRequiredForLogistic3);
                statement.bindString(61,eventObject.isLoginRequiredForLogistic5);
                statement.bindString(62,eventObject.showUBInSessionList);
                statement.bindString(63,eventObject.showSessionHeaderText);
                statement.bindString(64,eventObject.isLoginRequiredForLogistic2);
                statement.bindString(65,eventObject.isLoginRequiredForLogistic1);
                statement.bindString(66,eventObject.isLocationBasedMeeting);
                statement.execute();
                statement.clearBindings();
            }
            statement.close();
            getDb().setTransactionSuccessful();
        } catch (final SQLException e) {
            e.printStackTrace();
        } finally {
            getDb().endTransaction();
            closeDb();
        }
    }

    /**
     * orderBy is a column name of the event table placed directly into the SQL text, so it cannot
     * be a bound argument. For example, getValue("name_order") runs "select name_order from event"
     * and returns that column from the first row.
     */
    public String getValue(String orderBy) {
        openDB(0);
        Cursor cr = null;
        // The empty string is returned when the table has no row or the query fails, for example
        // for an unknown column name. A NULL stored value comes back as null from getString.
        String str = "";
        String query = "select " + orderBy + " from "
                + "event";
        try {
            cr = getDb().rawQuery(query, null);
            if (cr != null && cr.moveToFirst()) {
                str = cr.getString(0);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cr);
            closeDb();
        }
        return str;
    }

    /**
     * Delete the table data of event table
     */
    public void deleteEventData() {
        // Removes all rows through BaseDAO.deleteData, which opens and closes the database itself.
        deleteData("event");
    }

}
