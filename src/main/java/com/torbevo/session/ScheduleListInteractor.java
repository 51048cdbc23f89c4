/*
 * Reads every list straight from SessionDAO and SessionTracksDAO on the calling thread, with
 * nothing cached, so each call queries again. fetchDateList builds on fetchList with no query and
 * no date. Its day tabs therefore come only from top-level sessions, and it hands them to the
 * callback rather than returning them.
 */
package com.torbevo.session;

import android.content.Context;

import com.torbevo.backend.DateTime;
import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.backend.db.dao.SessionTracksDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.ScheduleData;
import com.torbevo.data.TrackData;

import java.util.ArrayList;
import java.util.List;

/**
 * Sessions of a track from SessionDAO. A track id of null, "" or "0" means every track. Child
 * sessions (with a parent_session_id) are left out of the day lists and come in under their
 * parent (fetchChildSessions), except in search results.
 */
public class ScheduleListInteractor extends BaseInteractor implements ScheduleListContract.Interactor {

    @Override
    public void fetchDateList(String trackId, Context context, ScheduleListContract.OnInteraction onInteraction) {
        List<String> dates = new ArrayList<>();
        // Keeps days in order of first appearance and drops repeats. For example, two sessions on
        // the same day at different times yield one tab title.
        for (ScheduleData session : fetchList(trackId, null, null, context)) {
            String date = DateTime.getInstance().formatDatTime(session.startTime, "MMM-dd-yyyy");
            if (!dates.contains(date))
                dates.add(date);
        }
        onInteraction.onDateFetch(dates);
    }

    @Override
    public List<String> fetchTrackList(Context context) {
        List<String> tracks = new ArrayList<>();
        for (TrackData track : SessionTracksDAO.getInstance(context).getTrackList()) {
            tracks.add(track.track);
        }
        return tracks;
    }

    @Override
    public List<ScheduleData> fetchList(String trackId, String query, String date, Context context) {
        // An empty query counts as no query and is passed to the DAO as null.
        boolean isSearch = !isTextEmpty(query);
        List<ScheduleData> sessions = new ArrayList<>();
        for (ScheduleData session : SessionDAO.getInstance(context).fetchSessionList(date, getTrackName(trackId, context),
                isSearch ? query : null, isFirstName(context), false)) {
            // Children are kept only in search results. Otherwise they are reached through their
            // parent.
            if (isSearch || !isChild(session))
                sessions.add(session);
        }
        return sessions;
    }

    @Override
    public List<ScheduleData> fetchChildSessions(String parentSessionId, Context context) {
        List<ScheduleData> children = new ArrayList<>();
        // Loads every session of every day and track and filters in memory. A null parentSessionId
        // gives an empty list.
        for (ScheduleData session : SessionDAO.getInstance(context).fetchSessionList(null, null, null, isFirstName(context), false)) {
            if (parentSessionId != null && parentSessionId.equals(session.parentSessionId))
                children.add(session);
        }
        return children;
    }

    private boolean isChild(ScheduleData session) {
        // Both an empty value and "0" mean "no parent".
        return !isTextEmpty(session.parentSessionId) && !session.parentSessionId.equals("0");
    }

    /**
     * Sessions name their tracks, so the id the track list passes is looked up here.
     */
    private String getTrackName(String trackId, Context context) {
        // null, "" and "0" map to no track filter.
        if (isTextEmpty(trackId) || trackId.equals("0"))
            return null;
        for (TrackData track : SessionTracksDAO.getInstance(context).getTrackList()) {
            if (trackId.equals(track.id))
                return track.track;
        }
        // An id missing from the track list is used as the track name itself.
        return trackId;
    }
}
