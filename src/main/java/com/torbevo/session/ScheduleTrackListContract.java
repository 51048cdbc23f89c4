/*
 * Declares the four roles of the track list screen: the presenter asks the interactor for tracks
 * and passes an OnInteraction callback that receives the list, which is then handed to the view's
 * showList.
 */
package com.torbevo.session;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.TrackData;

import java.util.List;

public interface ScheduleTrackListContract {
    interface View extends IBaseView {
        void showList(List<TrackData> tracks);
    }

    interface Presenter extends IBasePresenter {
        void fetchList(Context context);
    }

    interface Interactor extends IBaseInteractor {
        void fetchList(Context context, OnInteraction onInteraction);
    }

    interface OnInteraction extends IBaseOnInteraction {
        void onListFetch(List<TrackData> tracks);
    }


}
