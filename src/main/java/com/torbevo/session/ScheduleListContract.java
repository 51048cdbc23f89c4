/*
 * MVP contract for the schedule screen. The view calls the presenter, and the presenter passes
 * each call to the interactor. The day list comes back through OnInteraction.onDateFetch and then
 * View.showDate, while the track, session and child-session lists are returned directly.
 */
package com.torbevo.session;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.ScheduleData;

import java.util.List;

/**
 * Schedule of one track (or of all sessions): the days that have sessions, as "MMM-dd-yyyy" tab
 * titles, and the sessions of one day ("yyyy-MM-dd").
 */
public interface ScheduleListContract {
    interface View extends IBaseView {
        void showDate(List<String> dates);

        List<String> fetchTrackList(Context context);
    }

    interface Presenter extends IBasePresenter {
        void fetchDateList(String trackId, Context context);

        List<String> fetchTrackList(Context context);

        /**
         * A non-empty query turns the call into a search. A null date does not filter by day.
         */
        List<ScheduleData> fetchList(String trackId, String query, String date, Context context);

        List<ScheduleData> fetchChildSessions(String parentSessionId, Context context);
    }

    interface Interactor extends IBaseInteractor {
        /**
         * Reports its result through onInteraction rather than a return value.
         */
        void fetchDateList(String trackId, Context context, OnInteraction onInteraction);

        List<String> fetchTrackList(Context context);

        List<ScheduleData> fetchList(String trackId, String query, String date, Context context);

        List<ScheduleData> fetchChildSessions(String parentSessionId, Context context);
    }

    interface OnInteraction extends IBaseOnInteraction {
        void onDateFetch(List<String> dates);
    }
}
