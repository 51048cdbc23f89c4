/*
 * Loads a session from the session DAO and turns it into view callbacks, and adds or removes it as
 * a favourite together with the device calendar. fetchData formats and filters the stored fields
 * before sending them through OnInteractor and decides which pager fragments exist. doFav works
 * from the stored session rather than the screen's state: removal runs locally, while adding waits
 * for the like API before updating the database and calendar. Each branch of doFav ends with an
 * onFav call, which the presenter needs to hide its progress dialog.
 */
package com.torbevo.session;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.torbevo.activity_feed.common.AFBaseInteractor;
import com.torbevo.backend.ClickHandler;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.apis.LikeUnlikeSessionAPI;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.data.ScheduleData;
import com.torbevo.fragments.AboutFragment;

import java.util.ArrayList;
import java.util.List;

public class SessionDetailInteractor extends AFBaseInteractor implements SessionDetailContract.Interactor
{

    @Override
    public void doFav(String sessionId, int flag, Context context, SessionDetailContract.OnInteractor interactor) {
        // The add or remove branch is chosen from the stored session's isFav, not from the flag
        // argument.
        ScheduleData session = getScheduleData(sessionId, context);
        // When a login is required to like, nothing changes and onFav(null) tells the presenter to
        // stop waiting without changing the icon.
        if (!ScheduleHelper.isLoginRequiredToLike(context, ScheduleListActivity.class))
        {
            ClickHandler handler = () -> {
                session.calId = DateTime.getInstance().saveToCalendar(context, session);
                Toast.makeText(context, LocaleDAO.getInstance(context).getValue("EVENT_ADDED_TO_CALENDER"), Toast.LENGTH_SHORT).show();
                ListWatcher.getInstance().notifyList();
            };

            // Removing a favourite updates the remote list, the calendar and the database without
            // waiting for a server response.
            if (session.isFav)
            {
                session.isFav = false;
                ScheduleHelper.addRemoveSession("delete", session.sessionId, context);
                if (session.sessionId != null)
                {
                    DateTime.getInstance().removeFromCalendar(context, session);
                    doDbTransaction(context, session.sessionId, SessionDetailContract.REMOVE);
                    Toast.makeText(context, getLocale(context, "EVENT_REMOVE_FROM_CALENDER"), Toast.LENGTH_SHORT).show();
                }
                ListWatcher.getInstance().notifyList();
                interactor.onFav(session.isFav);
            }
            else
            {
                LikeUnlikeSessionAPI API = new LikeUnlikeSessionAPI(context)
                {
                    @Override
                    public void onCompleted(ApiResponse<Void> response) {
                        super.onCompleted(response);

                        boolean error = false;
                        if (!response.isSuccess)
                        {
                            // Only failure statuses "1" and "2" show the server's description; any
                            // failure still ends in onFav(null).
                            if (response.failure.status != null && (response.failure.status.equalsIgnoreCase("1") || response.failure.status.equalsIgnoreCase("2")))
                            {
                                Toast.makeText(context, response.failure.description, Toast.LENGTH_LONG).show();
                            }
                            interactor.onFav(null);
                            error = true;
                        }
                        if (!error)
                        {
                            // On success the database is updated before the calendar entry is
                            // saved, and the calendar id is kept on the in-memory session object.
                            session.isFav = true;
                            doDbTransaction(context, session.sessionId, SessionDetailContract.ADD);
                            session.calId = DateTime.getInstance().saveToCalendar(context, session);
                            Toast.makeText(context, LocaleDAO.getInstance(context).getValue("EVENT_ADDED_TO_CALENDER"), Toast.LENGTH_SHORT).show();
                            ListWatcher.getInstance().notifyList();
                            ListWatcher.getInstance().notifyList();
                            interactor.onFav(session.isFav);
                        }

                    }
                };
                // The request carries the action "add" and the session id; the result arrives in
                // onCompleted above.
                API.hit(new String[]{"add", session.sessionId});
            }
        }
        else
            interactor.onFav(null);
    }


    /**
     * Stores the like state for the session, with type ADD or REMOVE.
     */
    private void doDbTransaction(Context context, String sessionId, int type) {
        SessionDAO.getInstance(context).likeUnlikeSession(sessionId, type);
    }
    @Override
    public void fetchData(String sessionId, Context context, SessionDetailContract.OnInteractor interactor) {
        ScheduleData data = getScheduleData(sessionId, context);
        String trackName = "";


        // An unknown session sends nothing, so the view keeps its layout defaults and its pager
        // gets no adapter.
        if (data != null)
        {

            for (int i =0; i<data.track.size();++i) {
                // Every track is prefixed with a space, giving " A B" for tracks "A" and "B";
                // showTrack trims the result.
                trackName = trackName+" "+data.track.get(i);
            }
            interactor.onFav(data.isFav);
            interactor.onEventName(data.name);
            interactor.onTrackName( trackName);
            // Date and time are both formatted from startTime with different patterns.
            interactor.onEventDate(DateTime.getInstance().formatDatTime(data.startTime,"MMM dd, yyy"));
            interactor.onEventTime(DateTime.getInstance().formatDatTime(data.startTime,"hh:mm a"));


            // Optional fields are sent only when non-blank after trimming, so the view keeps them
            // hidden otherwise.
            if (!data.dressCode.trim().isEmpty()) {
                interactor.onDressAttire(data.dressCode);
            }
            if (!data.sessionSponsorName.trim().isEmpty()) {
                interactor.onSponsorName(data.sessionSponsorName);
            }
            if (!data.additional_information.trim().isEmpty()) {
                interactor.onAdditionalInfo(data.additional_information);
            }
            if (!isTextEmpty(data.location.trim())) {
                interactor.onEventLocatioin(data.location);
            }

            List<String> tabs = new ArrayList<>();
            List<Fragment> fragments = new ArrayList<>();

            // The About page exists if the session has a summary, links or speakers; it is the
            // only fragment built here, so the count passed on is 0 or 1.
            if (!isTextEmpty(data.summary) || !isListEmpty(data.sessionlinks)|| !isListEmpty(data.speakers))
            {
                fragments.add(new AboutFragment());
                tabs.add(getLocale(context, "ABOUT"));
            }

            isListEmpty(data.speakerId);
            interactor.onTabs(tabs);
            interactor.onFragmentCount(fragments.size(), fragments);
        }
    }

    @Override
    public ScheduleData getScheduleData(String sessionId, Context context) {
        return SessionDAO.getInstance(context).getSessionWithId(sessionId);
    }

    @Override
    public String getSessionTag(String sessionId, Context context) {
        // Builds "Attending: " plus the session name, a space and the event hashtag; the view adds
        // " at " and the event name when sharing.
        return "Attending: "+getScheduleData(sessionId, context).name+" "+getEventElement(context, "hashtag");
    }
}
