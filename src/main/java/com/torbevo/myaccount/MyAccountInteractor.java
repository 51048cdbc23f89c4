/*
 * Loads the signed-in attendee's profile from the user-info JSON stored in Preferences and pushes
 * each field, the initials, the image URL, the three privacy switches and the interest lists to an
 * OnInteraction callback. Image uploads and profile edits go through API classes. Their listeners
 * patch that cached JSON, notify ListWatcher and start a background refetch of the attendee.
 * Logout clears preferences, the meeting table, friends data and all notifications. Every method
 * that changes the profile reads the cached JSON through getUserData, edits the object and saves
 * it back.
 */
package com.torbevo.myaccount;

import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.apis.AttendeeAPI;
import com.torbevo.backend.apis.LogoutAPI;
import com.torbevo.backend.apis.UpdateProfileAPI;
import com.torbevo.backend.apis.UploadImageAPI;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.backend.db.dao.MeetingDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AttendeeData;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.ListWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MyAccountInteractor extends BaseInteractor implements MyAccountContract.Interactor {

    @Override
    public void fetchUserInfo(Context mContext, MyAccountContract.OnInteraction onInteraction) {
        String logoName;
        AttendeeData userData = getUserData(mContext);

        StringBuilder sb = new StringBuilder();
        if (isFirstName(mContext))
            sb.append(userData.firstName).append(" ").append(userData.lastName);
        else
            sb.append(userData.lastName).append(", ").append(userData.firstName);

        // Initials take the upper-cased first letter of each non-empty name part, e.g. "ana"/"lee"
        // gives "AL". An empty first name gives just "L".
        logoName = "";
        if (!isTextEmpty(userData.firstName))
            logoName = userData.firstName.substring(0, 1).toUpperCase();
        if (!isTextEmpty(userData.lastName))
            logoName += userData.lastName.substring(0, 1).toUpperCase();

        onInteraction.setName(userData.firstName, userData.lastName);
        onInteraction.setInitials(logoName);
        onInteraction.setTitle(userData.title);
        onInteraction.setCompany(userData.company);
        onInteraction.setEmail(userData.email);
        onInteraction.setPhone(userData.primaryPhone);
        onInteraction.setKeyword(userData.keywords);
        onInteraction.setBio(userData.bio);

        // largeImage holds a relative path, so it is appended to a fixed base URL to build the
        // full image address.
        String image = "https://conf.example/conf/v1/main" + userData.largeImage;
        onInteraction.setImage(image);

        // The flags are stored as strings, and only an exact lowercase "y" turns a switch on.
        onInteraction.enableHideContact(userData.hideContactInfo.equals("y"));
        onInteraction.enableHideProfileSwitch(userData.hideAttendee.equals("y"));
        onInteraction.enableMessageSwitch(userData.enableMessaging.equals("y"));

        // The full interest catalogue and the user's own selections are sent together so the view
        // can mark the chosen ones.
        onInteraction.onInterestFetch(getAllInterest(mContext), getUserInterest(userData));
    }


    @Override
    public void updateImage(String imagePath, Context mContext, MyAccountContract.OnInteraction onInteraction) {
        UploadImageAPI api = new UploadImageAPI(mContext);
        api.setListener((ApiResponse<Status> apiResponse) -> {

            // On success the refetch is started on its own thread, and the cached profile is then
            // patched at once with the returned image paths. The cache therefore holds the new
            // image without waiting for the refetch.
            if (apiResponse.isSuccess) {
                fetchAttendeeFromServer(mContext);
                AttendeeData userData = getUserData(mContext);
                userData.image = ((Status) apiResponse.response).image;
                userData.largeImage = ((Status) apiResponse.response).large_image;

                Preferences.getInstances(mContext).saveUserInfo(Utility.toString(userData));
                ListWatcher.getInstance().notifyList();

                String imageName = "https://conf.example/conf/v1/main" + ((Status) apiResponse.response).large_image;
                onInteraction.onImageUpdated(imageName);
                onInteraction.showMessage(getLocale(mContext, "IMAGE_UPLOAD_SUCCESS"), 0);
            } else {
                onInteraction.showMessage(getLocale(mContext, "IMAGE_UPLOADING_ERROR"), 1);
                // The empty string tells the presenter to hide progress without replacing the
                // current image.
                onInteraction.onImageUpdated("");
            }
        });
        api.uploadImage(imagePath);
    }


    @Override
    public void updateUserInfo(AttendeeData mData, Context mContext, MyAccountContract.OnInteraction onInteraction) {
        UpdateProfileAPI api = new UpdateProfileAPI(mContext);
        api.setListener((ApiResponse<Status> apiResponse) -> {
            if (apiResponse.isSuccess) {
                // Merges the edited fields into the cached profile before listeners are notified,
                // so they read the new values.
                saveDataToPreferences(mContext, mData);
                ListWatcher.getInstance().notifyList();
                fetchAttendeeFromServer(mContext);

                onInteraction.showMessage(getLocale(mContext, "UPDATE_PROFILE"), 0);
            } else {
                // Uses the server's failure description when one is present, otherwise a localized
                // generic error.
                String message = (apiResponse.failure != null) ? apiResponse.failure.description : getLocale(mContext, "INTERNAL_SERVER_ERROR");
                onInteraction.showMessage(message, 0);
                // The cache was not changed on failure, so repopulating from it puts the view back
                // to the last saved profile.
                fetchUserInfo(mContext, onInteraction);
            }
        });

        api.hit(mData);
    }


    @Override
    public void logout(Context mContext) {
        // No listener is set, so the local cleanup below runs whatever the logout request's
        // outcome.
        new LogoutAPI(mContext).hit();

        Preferences.getInstances(mContext).logout();
        MeetingDAO.getInstance(mContext).deleteMeetingTable();
        FriendsDAO.getInstance(mContext).deleteData("friends");

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @Override
    public AttendeeData getUserData(Context mContext) {
        String userJson = Preferences.getInstances(mContext).getUserInfo();
        List<AttendeeData> mDataList = new ArrayList<>();
        // Parses the stored JSON into an AttendeeData through Utility.getObj.
        mDataList.add((AttendeeData) Utility.getObj(userJson, AttendeeData.class));

        AttendeeData userData = new AttendeeData();
        userData = (mDataList.size() > 0) ? mDataList.get(0) : userData;
        return userData;
    }

    /**
     * Splits the comma-separated interest string after removing every space, including those
     * inside names, e.g. "Cloud Tech, AI" becomes ["CloudTech", "AI"]. An empty string gives an
     * empty list.
     */
    private List<String> getUserInterest(AttendeeData userData) {
        List<String> list;
        String interest = userData.intrests;
        if (!isTextEmpty(interest)) {
            interest = interest.replace(" ", "");
            list = Arrays.asList(interest.split(","));
        } else
            list = new ArrayList<>();
        return list;
    }

    /**
     * The catalogue is stored as a JSON array of strings. An empty value yields an empty list.
     */
    private List<String> getAllInterest(Context mContext) {
        String json = Preferences.getInstances(mContext).getInterests();
        List<String> interestList = new ArrayList<>();
        if (!isTextEmpty(json))
            interestList.addAll((Collection<String>) Utility.getObj(json, new TypeToken<List<String>>() {
            }.getType()));

        return interestList;
    }

    private void fetchAttendeeFromServer(Context mContext) {
        // A new thread is started on each call, and no caller waits for it or reads its result.
        Thread mThread = new Thread(() -> {
            new AttendeeAPI(mContext).executeOnExecutorR();
        });
        mThread.start();
    }


    /**
     * Copies only the user-editable fields onto the cached profile, so image paths and other
     * server fields keep their stored values.
     */
    private void saveDataToPreferences(Context mContext, AttendeeData tempData) {
        AttendeeData userData = getUserData(mContext);

        userData.firstName = tempData.firstName;
        userData.lastName = tempData.lastName;
        userData.title = tempData.title;
        userData.company = tempData.company;
        userData.email = tempData.email;
        userData.primaryPhone = tempData.primaryPhone;
        userData.intrests = tempData.intrests;
        userData.keywords = tempData.keywords;
        userData.bio = tempData.bio;
        userData.enableMessaging = tempData.enableMessaging;
        userData.hideContactInfo = tempData.hideContactInfo;
        userData.hideAttendee = tempData.hideAttendee;

        Preferences.getInstances(mContext).saveUserInfo(Utility.toString(userData));
    }

}
