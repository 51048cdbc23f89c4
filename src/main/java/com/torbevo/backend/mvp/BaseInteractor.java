/*
 * Shared data access for presenters. It reads event settings, locale strings and menu and track
 * presence from DAO singletons, and reads the logged-in attendee from preferences. The tracking
 * methods record a report row and then load banner ads for a screen location. They hand the ads
 * back through the IBaseOnInteraction listener passed in instead of returning them. Every method
 * takes a Context and fetches its DAO or preferences instance on each call, so the class keeps no
 * state besides a log tag.
 */
package com.torbevo.backend.mvp;

import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.db.dao.AdsDAO;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.backend.db.dao.ReportDAO;
import com.torbevo.backend.db.dao.SessionTracksDAO;
import com.torbevo.data.AdData;
import com.torbevo.data.AttendeeData;
import com.torbevo.prefs.Preferences;

import java.util.List;

public class BaseInteractor implements IBaseInteractor {

    protected static final String TAG = "Interactor";

    @Override
    public void handleReportsAndBanner(String[] trackStr, Context context, IBaseOnInteraction listener) {
        if (trackStr != null && trackStr.length > 0) {
            String type = trackStr[0];
            String location = trackStr[1];


            if (type != null) {
                // AD_CLICK and the five *_DETAIL_VIEW types also read an item id from index 2 and
                // store it with the type. For example, {"SPEAKER_DETAIL_VIEW", "home", "42"}
                // stores the type and "42". Any other type is stored alone.
                switch (type) {
                    case "AD_CLICK":
                        ReportDAO.getInstance(context).insertData(type, trackStr[2]);
                        break;
                    case "SESSION_DETAIL_VIEW":
                        ReportDAO.getInstance(context).insertData(type, trackStr[2]);
                        break;
                    case "ATTENDEE_DETAIL_VIEW":
                        ReportDAO.getInstance(context).insertData(type, trackStr[2]);
                        break;
                    case "SPEAKER_DETAIL_VIEW":
                        ReportDAO.getInstance(context).insertData(type, trackStr[2]);
                        break;
                    case "SPONSOR_DETAIL_VIEW":
                        ReportDAO.getInstance(context).insertData(type, trackStr[2]);
                        break;
                    case "EXHIBITOR_DETAIL_VIEW":
                        ReportDAO.getInstance(context).insertData(type, trackStr[2]);
                        break;
                    default:
                        ReportDAO.getInstance(context).insertData(type);
                        break;
                }
            }

            // The listener is called only when the ad list is non-empty, so a location with no
            // banners gets no callback.
            List<AdData> ads = AdsDAO.getInstance(context).showBanner(location);
            if (!isListEmpty(ads))
                listener.onShowBanner(ads);
        }
    }

    @Override
    public void handleBanner(String[] trackStr, Context context, IBaseOnInteraction listener) {
        if (trackStr != null && trackStr.length > 0) {
            String location = trackStr[1];
            List<AdData> ads = AdsDAO.getInstance(context).showBanner(location);
            if (!isListEmpty(ads))
                listener.onShowBanner(ads);
        }
    }

    @Override
    public void showBanner(String location, Context context, IBaseOnInteraction listener) {
    }

    @Override
    public boolean isFirstName(Context context) {
        // True only when the stored sort_order value equals "firstname" exactly, with case
        // counted. Any other value gives false.
        return EventDAO.getInstance(context).getValue("sort_order").equals("firstname");
    }

    @Override
    public boolean isNameOrderFirst(Context context) {
        // Uses the same exact-match rule on name_order: true only for "firstname_lastname".
        return EventDAO.getInstance(context).getValue("name_order").equals("firstname_lastname");
    }

    @Override
    public String getEventElement(Context context, String value) {
        return EventDAO.getInstance(context).getValue(value);
    }

    @Override
    public boolean isLoginRequired(Context context) {
        // Only a lowercase "y" means login is required; "Y" or any other value gives false.
        return EventDAO.getInstance(context).getValue("loginRequired").equals("y");
    }

    @Override
    public boolean islogin(Context context) {
        // Login is judged only by whether the stored attendee id is non-null, not by its content.
        return Preferences.getInstances(context).getAttendeeId() != null;
    }

    @Override
    public boolean isTextEmpty(String text) {
        return Utility.isTextEmpty(text);
    }

    @Override
    public boolean isMenuEnabled(Context context, String key) {
        return MenuDAO.getInstance(context).checkIfMenuExists(key);
    }

    /**
     * A null list counts as empty, so DAO results can be passed in directly.
     */
    public <T> boolean isListEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    public String getAttendeeId(Context context) {
        return Preferences.getInstances(context).getAttendeeId();
    }

    @Override
    public AttendeeData getAttendeeInfo(Context context) {
        // Deserialises the stored user info. When that yields null, a blank AttendeeData is
        // returned instead, so callers never receive null.
        String string = Preferences.getInstances(context).getUserInfo();
        AttendeeData attendeeData = (AttendeeData) Utility.getObj(string, AttendeeData.class);
        if (attendeeData == null)
            attendeeData = new AttendeeData();
        return attendeeData;
    }

    @Override
    public boolean isTrackPresent(Context context) {
        return SessionTracksDAO.getInstance(context).checkIfTrackExist();
    }

    @Override
    public String getLocale(Context context, String key) {
        return LocaleDAO.getInstance(context).getValue(key);
    }

    @Override
    public boolean isMe(Context context, String attendeeId) {
        // False when no stored attendee can be read. Otherwise compares the stored attendee id
        // with the given one.
        String string = Preferences.getInstances(context).getUserInfo();
        AttendeeData attendeeData = (AttendeeData) Utility.getObj(string, AttendeeData.class);
        return attendeeData != null && attendeeData.attendeeId.equals(attendeeId);
    }
}
