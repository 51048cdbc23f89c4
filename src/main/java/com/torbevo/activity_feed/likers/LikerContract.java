/*
 * MVP contract for the likers screen: the view adds no methods, while the presenter and the
 * interactor both turn a list of liker ids into AttendeeData, with the presenter passing the call
 * to the interactor.
 */
package com.torbevo.activity_feed.likers;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AttendeeData;

import java.util.List;

public interface LikerContract {
    interface View extends IBaseView{
    }

    interface Presenter extends IBasePresenter{
        List<AttendeeData> getAttendees(Context context, List<String> likerArray);
    }

    interface Interactor extends IBaseInteractor{
        List<AttendeeData> getAttendees(Context context, List<String> likerArray);
    }
}
