/*
 * sendMessage builds one MessageData per recipient and sends each through its own SendMessageAPI.
 * A shared counter tracks outstanding replies, so progress is hidden and ListWatcher is notified
 * once, after the last reply. fetchAttendeeName reads one attendee from AttendeeDAO and returns
 * their display name together with a one-item recipient list.
 */
package com.torbevo.attendee.message;

import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.apis.SendMessageAPI;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MessageData;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.ListWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a new message (subject and text) to each chosen recipient through SendMessageAPI and
 * names a preset recipient from the local attendee table.
 */
public class MessageInteractor extends BaseInteractor implements SendMessageContract.Interactor {

    @Override
    public void sendMessage(String subject, String message, List<AttendeeData> recipients, Context context, SendMessageContract.OnInteractor callback) {
        // With no recipients nothing is sent, and progress is hidden at once so the screen does
        // not wait for replies.
        if (isListEmpty(recipients)) {
            callback.hideProgress();
            return;
        }
        // A one-element array lets the listeners decrement a count they share. With three
        // recipients it goes 3, 2, 1, 0, and only the reply that brings it to 0 ends progress,
        // whether that send succeeded or failed.
        int[] pending = {recipients.size()};
        for (AttendeeData recipient : recipients) {
            MessageData data = new MessageData();
            data.title = subject;
            data.content = message;
            data.receiverId = recipient.attendeeId;
            data.receiverFirstName = recipient.firstName;
            data.receiverLastName = recipient.lastName;
            data.senderId = Preferences.getInstances(context).getAttendeeId();
            // New messages start without a thread and are marked as read ("0").
            data.threadId = "";
            data.isUnread = "0";
            // The timestamp is current UTC time in the server's "yyyy-MM-dd HH:mm:ss" format.
            data.datetime = DateTime.getInstance().currentTimeInTimeZone("UTC");
            SendMessageAPI api = new SendMessageAPI(context);
            api.setListener(response -> {
                if (!response.isSuccess) {
                    // Each failed send shows its own message: the server's description if present,
                    // otherwise a localized internal-error text.
                    callback.showMessage(response.failure != null ? response.failure.description : getLocale(context, "INTERNAL_SERVER_ERROR"), 1);
                }
                if (--pending[0] == 0) {
                    callback.hideProgress();
                    ListWatcher.getInstance().notifyList();
                }
            });
            api.hit(data);
        }
    }

    @Override
    public void fetchAttendeeName(String attendeeID, Context context, SendMessageContract.OnInteractor callback) {
        AttendeeData attendee = AttendeeDAO.getInstance(context).getAttendeeDetal(attendeeID);
        List<AttendeeData> recipients = new ArrayList<>();
        // The preset attendee goes into a list so the view can preselect them among the
        // recipients.
        recipients.add(attendee);
        callback.onAttendeeNameFetch(Utility.getAttendeeName(context, attendee), recipients);
    }
}
