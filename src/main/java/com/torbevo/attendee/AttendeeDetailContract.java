/*
 * Defines the attendee detail screen's MVP roles on top of the chat base interfaces. The
 * Interactor reports through OnInteractor, and the presenter relays each call to View, sometimes
 * under another name: onTabs becomes addTabs, onFragmentCount becomes setFragmentCount,
 * onLoginRequiredForConnect becomes askLoginForConnect, and askConfirmationForConnect becomes
 * askUserToConfirmSendRequest.
 */
package com.torbevo.attendee;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.torbevo.chat.base.IChatBaseInteractor;
import com.torbevo.chat.base.IChatBaseOnInteraction;
import com.torbevo.chat.base.IChatBasePresenter;
import com.torbevo.chat.base.IChatBaseView;
import com.torbevo.data.AttendeeData;

import java.util.List;

public interface AttendeeDetailContract {

    interface Presenter extends IChatBasePresenter {
        void fetchAttendee(String attendeeId, Context context);

        AttendeeData getAttendeeData(Context context, String attendeeId);

        /**
         * The confirmed flag splits a connect request into two calls: false only prompts for login
         * or confirmation, and true sends the request.
         */
        void sendContactRequest(Context context, String attendeeId, boolean confirmed);
    }

    interface Interactor extends IChatBaseInteractor {
        void fetchData(String attendeeId, Context context, OnInteractor onInteractor);

        AttendeeData getAttendeeData(Context context, String attendeeId);

        void sendContactRequest(Context context, String attendeeId, boolean confirmed, OnInteractor onInteractor);
    }

    interface OnInteractor extends IChatBaseOnInteraction {

        /**
         * The titles go with the fragments sent to onFragmentCount by index, so both lists must
         * keep the same order and length.
         */
        void onTabs(List<String> titles);

        void onFragmentCount(List<Fragment> attendeeDataList);

        void setAttendeeImage(String imageName);

        void setAttendeeName(String attendeeName);

        void setTitle(String title);

        void setCompany(String company);

        void setImage(AttendeeData attendeeData);

        void setInitials(String initial);

        void onLoginRequiredForConnect();

        void askConfirmationForConnect();

        void showEditProfile();
    }

    interface View extends IChatBaseView {

        void setFragmentCount(List<Fragment> fragmentList);

        void addTabs(List<String> title);

        void setAttendeeImage(String attendeeImage);

        void setAttendeeName(String attendeeName);

        void setTitle(String title);

        void setCompany(String company);

        void askLoginForConnect();

        void askUserToConfirmSendRequest();

        void showEditProfile();

        void setImage(AttendeeData attendeeData);

        void setInitials(String initial);

        void setPressence();
    }
}
