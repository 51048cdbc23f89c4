/*
 * Performs the login request and, on success, stores the signed-in attendee and related settings
 * before notifying the listener. The response callback is attached to LoginAPI before hit sends
 * the credentials, so the callback is in place when the response arrives.
 */
package com.torbevo.login;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.apis.LoginAPI;
import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.Data;
import com.torbevo.prefs.Preferences;
import com.urbanairship.UAirship;

import java.util.List;

public class LoginInteractor extends BaseInteractor implements LoginContract.Interactor{
    @Override
    public void doLogin(String email, String password, Context mContext, LoginContract.OnInteraction onInteractionListener) {
        LoginAPI api = new LoginAPI(mContext);
         api.setListener(response -> {
            if (response != null && response.isSuccess) {
                // Takes the first attendee of the response list, so a successful response must
                // carry at least one entry.
                AttendeeData data = ((List<AttendeeData>) ((Data) response.response).list).get(0);

                SessionDAO.getInstance(mContext).likeUnlikeSession("", -1);
                Preferences.getInstances(mContext).setIsAppVisited(true);
                Preferences.getInstances(mContext).setAttendeeId(data.attendeeId);
                Preferences.getInstances(mContext).saveUserInfo(Utility.toString(((List<AttendeeData>) ((Data) response.response).list).get(0)));
                // The PubNub keys are copied from preferences into the shared static fields of
                // Constants.PubNubKeys.
                Constants.PubNubKeys.Subscribe_Key = Preferences.getInstances(mContext).getPubnubSubscribeKey();
                Constants.PubNubKeys.Publish_Key = Preferences.getInstances(mContext).getPubnubPublishKey();

                // A device token that is already set is kept; only a null or empty one is filled
                // from the Urban Airship push channel id.
                if (Constants.DEVICE_TOKEN == null || Constants.DEVICE_TOKEN.equals(""))
                    Constants.DEVICE_TOKEN = UAirship.shared().getPushManager().getChannelId();
                 onInteractionListener.onSuccessfullLogin();
            } else {
                // A server failure description is preferred; a null response or a missing failure
                // falls back to the localized LOGIN_ERROR text.
                onInteractionListener.showMessage(response != null && response.failure != null ? response.failure.description : getLocale(mContext, "LOGIN_ERROR"), 0);
            }
        });
        api.hit(new String[]{email, password});
    }
}
