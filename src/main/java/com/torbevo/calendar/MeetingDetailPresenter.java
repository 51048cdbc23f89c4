/*
 * Relays between the meeting detail view and MeetingDetailInteractor. Calls from the view are
 * forwarded with this presenter as the callback, and interactor callbacks are passed on to the
 * view. Progress shown before a status update or delete is hidden in setData, which runs after
 * each successful status reload, or in onMeetingDelete.
 */
package com.torbevo.calendar;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MeetingData;

import java.util.List;

public class MeetingDetailPresenter extends BasePresenter<MeetingDetailContract.View,MeetingDetailContract.Interactor> implements MeetingDetailContract.Presenter, MeetingDetailContract.OnInteractor {
    public MeetingDetailPresenter(MeetingDetailContract.View view) {
        super(view);
    }

    @Override
    public void fetchData(MeetingData data, Context context) {
        getInteractor().fetchData(data,context,this);

    }

    @Override
    public void updateStatus(AttendeeData data, Context context) {
       getView().showProgress(getLocale(context,"UPDATING_STATUS"));
        getInteractor().updateStatus(data,context,this);
    }

    @Override
    public void deleteMeeting(Context context) {
        showProgress(getLocale(context,"PLEASE_WAIT"));
        getInteractor().deleteMeeting(context, this);
    }

    @Override
    public MeetingData getMeetingData() {
        return getInteractor().getMeetingData();
    }

    @Override
    public AttendeeData getOrganizer(Context context) {
        return getInteractor().getOrganizer(context);
    }

    @NonNull
    @Override
    public MeetingDetailContract.Interactor setInteractor() {
        // Each presenter creates its own interactor, which holds the loaded meeting for
        // getMeetingData and getOrganizer.
        return new MeetingDetailInteractor();
    }

    @Override
    public void setData(MeetingData data) {
        // Hiding progress here ends the indicator that updateStatus shows, since a successful
        // update reloads the meeting and calls setData.
        getView().hideProgress();
        getView().setData(data);
    }

    @Override
    public void setOrganizer(AttendeeData data) {
        getView().setOrganizer(data);
    }

    @Override
    public void setInvitation(List<AttendeeData> list) {
         getView().setInvitationList(list);
    }

    @Override
    public void onMeetingDelete(Context context) {
        // Progress is hidden and the screen finished before the toast, which uses the context
        // passed down from deleteMeeting.
        hideProgress();
        getView().finishActivity();
        getView().showToast(getLocale(context,"MEETING_DELETED_SUCCESSFULLY"));
    }

    @Override
    public void onStatusUpdation() {
        getView().onStatusUpdation();
    }
}
