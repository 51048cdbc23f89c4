/*
 * Groups the view, callback, interactor and presenter interfaces of the meeting screen. The
 * presenter's showData takes a context and a MeetingData, and the interactor's showData takes the
 * same plus an OnInteraction. That callback's onDataValidated hands a MeetingData back, and
 * View.showData receives one to display.
 */
package com.torbevo.calendar;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MeetingData;

import java.util.List;

public interface MeetingContract {
    interface View extends IBaseView {
        void showData(MeetingData meetingDatas);
    }

    interface OnInteraction extends IBaseOnInteraction {
        void onDataValidated(MeetingData mModel);
    }

    interface Interactor extends IBaseInteractor {
        MeetingData getMeetingData();
        List<AttendeeData> fetchLocationList(Context context);
        void showData(Context mContext,MeetingData mModel,OnInteraction mOnInteraction);
    }

    interface Presenter extends IBasePresenter {
        boolean validateData(Context mContext,MeetingData mModel);
        MeetingData getMeetingData();
        List<AttendeeData> fetchLocationList(Context context);
        void showData(Context mContext,MeetingData mModel);
    }
}
