/*
 * Connects the track list view to its interactor: fetchList passes this presenter as the callback,
 * and onListFetch forwards the result to the view. Because the interactor calls back before it
 * returns, the view's showList runs within the fetchList call.
 */
package com.torbevo.session;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.TrackData;

import java.util.List;

public class ScheduleTrackListPresenter extends BasePresenter<ScheduleTrackListContract.View, ScheduleTrackListContract.Interactor> implements ScheduleTrackListContract.Presenter, ScheduleTrackListContract.OnInteraction {

    public ScheduleTrackListPresenter(ScheduleTrackListContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public ScheduleTrackListContract.Interactor setInteractor() {
        return new ScheduleTrackListInteractor();
    }

    @Override
    public void fetchList(Context context) {
        getInteractor().fetchList(context, this);
    }

    @Override
    public void onListFetch(List<TrackData> tracks) {
        getView().showList(tracks);

    }
}
