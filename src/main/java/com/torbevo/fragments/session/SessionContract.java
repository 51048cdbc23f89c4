/*
 * Declares the MVP contract for a session list: the presenter forwards fetchList to the
 * interactor, which reports the resulting ScheduleData list back through OnInteractor, and the
 * presenter passes that list on to the View.
 */
package com.torbevo.fragments.session;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.ScheduleData;

import java.util.List;

public interface SessionContract {

    interface Interactor extends IBaseInteractor {
        /**
         * from picks where the session ids come from and id names the record in that source.
         */
        void fetchList(Context context, String from, String id, OnInteractor onInteractor);
    }

    interface View extends IBaseView {
        void showList(List<ScheduleData> list);
    }

    interface Presenter extends IBasePresenter {
        void fetchList(Context context, String from, String id);
    }

    public interface OnInteractor extends IBaseOnInteraction {
        void showList(List<ScheduleData> list);
    }


}
