/*
 * Passes each request to a ScheduleListInteractor made in setInteractor. The three list methods
 * return the interactor's result unchanged. For dates it hands itself to the interactor as the
 * callback and forwards the result to the view.
 */
package com.torbevo.session;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.data.ScheduleData;
import com.torbevo.backend.mvp.BasePresenter;

import java.util.List;

public class ScheduleListPresenter extends BasePresenter<ScheduleListContract.View, ScheduleListContract.Interactor> implements ScheduleListContract.Presenter, ScheduleListContract.OnInteraction {

    public ScheduleListPresenter(ScheduleListContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public ScheduleListContract.Interactor setInteractor() {
        return new ScheduleListInteractor();
    }

    @Override
    public void fetchDateList(String trackId, Context context) {
        getInteractor().fetchDateList(trackId, context, this);
    }

    @Override
    public List<String> fetchTrackList(Context context) {
        return getInteractor().fetchTrackList(context);
    }

    @Override
    public List<ScheduleData> fetchList(String trackId, String query, String date, Context context) {
        return getInteractor().fetchList(trackId, query, date, context);
    }

    @Override
    public List<ScheduleData> fetchChildSessions(String parentSessionId, Context context) {
        return getInteractor().fetchChildSessions(parentSessionId, context);
    }

    @Override
    public void onDateFetch(List<String> dates) {
        // The dates are dropped when getView returns null.
        if (getView() != null)
            getView().showDate(dates);
    }
}
