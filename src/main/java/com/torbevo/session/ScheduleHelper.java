package com.torbevo.session;

import android.content.Context;
import android.content.Intent;

import com.torbevo.activities.LoginActivity;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.apis.LikeUnlikeSessionAPI;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.prefs.Preferences;

/**
 * Shared steps of adding a session to (and taking it out of) the user's schedule.
 */
public class ScheduleHelper {

    private ScheduleHelper() {
    }

    /**
     * When the event asks for a login to keep a schedule and nobody is logged in, opens the login
     * screen, which closes again after the login and so returns to the calling screen; returns
     * true then, and the caller stops.
     */
    public static boolean isLoginRequiredToLike(Context context, Class<?> returnTo) {
        if (Preferences.getInstances(context).getAttendeeId() != null
                || !"y".equalsIgnoreCase(EventDAO.getInstance(context).getValue("myschedule_login_enabled")))
            return false;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("from", "session");
        context.startActivity(intent);
        return true;
    }

    /**
     * Tells the server to add ("add") or remove ("delete") the session from the user's schedule.
     */
    public static void addRemoveSession(String method, String sessionId, Context context) {
        new LikeUnlikeSessionAPI(context).hit(method, sessionId);
    }

    /**
     * The session's time span, e.g. "09:00 AM - 10:30 AM".
     */
    public static String formatSessionDate(String startTime, String endTime) {
        String start = DateTime.getInstance().formatDatTime(startTime, "hh:mm a");
        if (endTime == null || endTime.trim().isEmpty())
            return start;
        return start + " - " + DateTime.getInstance().formatDatTime(endTime, "hh:mm a");
    }
}
