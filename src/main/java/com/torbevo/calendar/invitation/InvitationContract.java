/*
 * Declares the MVP pieces for the invitations screen. The presenter and the interactor both expose
 * fetchData, which returns the meetings that match a filter type; the view and the interaction
 * callbacks add nothing to their base interfaces.
 */
package com.torbevo.calendar.invitation;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.MeetingData;

import java.util.List;

public interface InvitationContract {
    interface OnInteractor extends IBaseOnInteraction {

    }

    interface Interactor extends IBaseInteractor {
        List<MeetingData> fetchData(String type, Context context);
    }

    interface Presenter extends IBasePresenter {
        List<MeetingData> fetchData(String type, Context context);

    }

    interface View extends IBaseView {

    }
}
