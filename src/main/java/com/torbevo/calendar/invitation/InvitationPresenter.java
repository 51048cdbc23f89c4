/*
 * Connects the invitations view to InvitationInteractor. setInteractor supplies the interactor
 * that the base presenter keeps, and fetchData passes the filter type and context straight through
 * to that interactor, returning its list unchanged.
 */
package com.torbevo.calendar.invitation;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.MeetingData;

import java.util.List;

public class InvitationPresenter extends BasePresenter<InvitationContract.View, InvitationContract.Interactor> implements InvitationContract.Presenter, InvitationContract.OnInteractor {
    public InvitationPresenter(InvitationContract.View view) {
        super(view);
    }

    @Override
    @NonNull
    public InvitationContract.Interactor setInteractor() {
        return new InvitationInteractor();
    }

    @Override
    public List<MeetingData> fetchData(String type, Context context) {
        return getInteractor().fetchData(type, context);
    }
}
