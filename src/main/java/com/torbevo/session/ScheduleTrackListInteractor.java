/*
 * Builds the track list synchronously from the tracks DAO, puts two extra entries in front and
 * returns the list through the callback before the method ends.
 */
package com.torbevo.session;

import android.content.Context;

import com.torbevo.backend.db.dao.SessionTracksDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.TrackData;

import java.util.ArrayList;
import java.util.List;

public class ScheduleTrackListInteractor extends BaseInteractor implements ScheduleTrackListContract.Interactor {
    @Override
    public void fetchList(Context context, ScheduleTrackListContract.OnInteraction onInteraction) {
        final List<TrackData> trackDataList = new ArrayList<>();
        trackDataList.addAll(SessionTracksDAO.getInstance(context).getTrackList());

        // Index 0 becomes a "show all sessions" entry with id "0", and index 1 a title entry with
        // isRow false, so three stored tracks yield five items: show all, title, then the three
        // tracks.
        TrackData track = new TrackData();
        track.id = "0";
        track.track = getLocale(context, "SHOW_ALL_SESSIONS");
        track.color = "#e5e5e5";
        track.category = "";
        track.orderNo = "0";
        trackDataList.add(0, track);

        track = new TrackData();
        track.isRow = false;
        track.track = getLocale(context, "TRACKS");
        trackDataList.add(1, track);

        onInteraction.onListFetch(trackDataList);
    }
}
