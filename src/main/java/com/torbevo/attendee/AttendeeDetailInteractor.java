/*
 * Loads an attendee's details from the local database and pushes them to the presenter field by
 * field: image, name, title and company, then the tab titles and fragments. It then offers profile
 * editing only when the logged-in user is viewing their own profile. Connect requests take two
 * steps: an unconfirmed call only asks for confirmation or login, and a confirmed call sends the
 * request to the server.
 */
package com.torbevo.attendee;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.apis.SendContactAPI;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.chat.base.ChatBaseInteractor;
import com.torbevo.data.AttendeeData;
import com.torbevo.fragments.AboutFragment;

import java.util.ArrayList;
import java.util.List;

public class AttendeeDetailInteractor extends ChatBaseInteractor implements AttendeeDetailContract.Interactor {

    @Override
    public void fetchData(String attendeeId, Context context, AttendeeDetailContract.OnInteractor onInteractor) {
        // Reads only the local database; no network request is made while the detail view is
        // filled.
        AttendeeData attendeeData = AttendeeDAO.getInstance(context).getAttendeeDetal(attendeeId);
        onInteractor.setImage(attendeeData);
        String initial = "";
        if (!isTextEmpty(attendeeData.firstName)) {
            initial = attendeeData.firstName.substring(0, 1).toUpperCase();
        }
        if (!isTextEmpty(attendeeData.lastName)) {
            initial += attendeeData.lastName.substring(0, 1).toUpperCase();
        }
        String attendeeName = Utility.getAttendeeName(context, attendeeData);
        onInteractor.setAttendeeName(attendeeName);
        onInteractor.setTitle(attendeeData.title);
        onInteractor.setCompany(attendeeData.company);
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();

        // A single About tab and its fragment are added when any one of these nine fields is
        // non-empty. When all are empty, both lists stay empty and the view gets no tabs.
        if (!isTextEmpty(attendeeData.bio) || !isTextEmpty(attendeeData.intrests) || !isTextEmpty(attendeeData.keywords) || !isTextEmpty(attendeeData.linkedin) ||
                !isTextEmpty(attendeeData.twitterId) || !isTextEmpty(attendeeData.website) || !isListEmpty(attendeeData.sessions) || !isTextEmpty(attendeeData.email) || !isTextEmpty(attendeeData.primaryPhone)) {
            titleList.add(getLocale(context, "ABOUT"));
            fragmentList.add(new AboutFragment());
        }
        onInteractor.onTabs(titleList);
        onInteractor.onFragmentCount(fragmentList);

        // Both checks must pass: the user has to be logged in and the attendee id has to match the
        // user's own.
        if (islogin(context)) {
            if (isMe(context, attendeeData.attendeeId)) {
                onInteractor.showEditProfile();
            }
        }
    }

    @Override
    public AttendeeData getAttendeeData(Context context, String attendeeId) {
        return AttendeeDAO.getInstance(context).getAttendeeDetal(attendeeId);
    }

    @Override
    public void sendContactRequest(Context context, String attendeeId, boolean confirmed, AttendeeDetailContract.OnInteractor onInteractor) {
        // A user who is not logged in is sent to log in instead of being asked to confirm, so the
        // request is never sent without a login.
        if (!confirmed) {
            if (islogin(context)) {
                onInteractor.askConfirmationForConnect();
            } else {
                onInteractor.onLoginRequiredForConnect();
            }
        } else {
            sendContactRequest(context, attendeeId, onInteractor);
        }
    }

    /**
     * Reached only after confirmation. The presenter has already shown progress, and the listener
     * hides it whatever the result.
     */
    private void sendContactRequest(Context context, String attendeeId, AttendeeDetailContract.OnInteractor onInteractor) {
        SendContactAPI api = new SendContactAPI(context);
        api.setListener(response -> {
            if (response.isSuccess) {
                CustomDialog.getDialog(context)
                        .singledBtnDialog(true)
                        .setTitle(getLocale(context, "CONNECT_REQUEST_SENT"))
                        .show(getLocale(context, "CHAT_CONTACT_REQUEST"));
            } else {
                // The server's failure description is used when there is one; otherwise a generic
                // server error text is shown.
                onInteractor.showMessage(response.failure != null ?
                        response.failure.description :
                        getLocale(context, "INTERNAL_SERVER_ERROR"), 0);
            }
            onInteractor.hideProgress();
        });
        api.hit(attendeeId);
    }
}
