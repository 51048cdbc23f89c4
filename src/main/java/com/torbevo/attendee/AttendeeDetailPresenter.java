/*
 * Connects the attendee detail view to AttendeeDetailInteractor and forwards its callbacks to the
 * view, renaming some of them to the view's method names. Data queries return results directly,
 * while screen updates arrive as callbacks. For a confirmed connect request the presenter shows
 * progress itself, and the interactor hides it when the server replies.
 */
package com.torbevo.attendee;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.torbevo.chat.base.ChatBasePresenter;
import com.torbevo.data.AttendeeData;

import java.util.List;

public class AttendeeDetailPresenter extends ChatBasePresenter<AttendeeDetailContract.View, AttendeeDetailContract.Interactor> implements AttendeeDetailContract.Presenter, AttendeeDetailContract.OnInteractor {

    public AttendeeDetailPresenter(AttendeeDetailContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public AttendeeDetailContract.Interactor setInteractor() {
        return new AttendeeDetailInteractor();
    }

    @Override
    public void fetchAttendee(String attendeeId, Context context) {
        getInteractor().fetchData(attendeeId, context, this);
    }

    @Override
    public AttendeeData getAttendeeData(Context context, String attendeeId) {
        // A direct pass-through that reads the local database on the caller's thread.
        return getInteractor().getAttendeeData(context, attendeeId);
    }

    @Override
    public void sendContactRequest(Context context, String attendeeId, boolean confirmed) {
        // Progress is shown only for the confirmed send, because an unconfirmed call just prompts
        // and would leave the indicator up with nothing to hide it.
        if (confirmed) {
            getView().showProgress(getLocale(context, "PLEASE_WAIT"));
        }
        getInteractor().sendContactRequest(context, attendeeId, confirmed, this);
    }

    @Override
    public void onTabs(List<String> titles) {
        getView().addTabs(titles);
    }

    @Override
    public void onFragmentCount(List<Fragment> attendeeDataList) {
        getView().setFragmentCount(attendeeDataList);
    }

    @Override
    public void setAttendeeImage(String imageName) {
        getView().setAttendeeImage(imageName);
    }

    @Override
    public void setAttendeeName(String attendeeName) {
        getView().setAttendeeName(attendeeName);
    }

    @Override
    public void setTitle(String title) {
        getView().setTitle(title);
    }

    @Override
    public void setCompany(String company) {
        getView().setCompany(company);
    }

    @Override
    public void onLoginRequiredForConnect() {
        // The interactor's login-required signal maps to the view's login prompt.
        getView().askLoginForConnect();
    }

    @Override
    public void askConfirmationForConnect() {
        // The interactor's confirmation signal maps to the view's confirm prompt, whose answer
        // should come back as a confirmed sendContactRequest.
        getView().askUserToConfirmSendRequest();
    }

    @Override
    public void showEditProfile() {
        getView().showEditProfile();
    }

    @Override
    public void setImage(AttendeeData attendeeData) {
        getView().setImage(attendeeData);
    }

    @Override
    public void setInitials(String initial) {
        getView().setInitials(initial);
    }
}
