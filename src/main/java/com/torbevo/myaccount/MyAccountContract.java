/*
 * Sets out the model-view-presenter roles for the account screen. The View receives one profile
 * field per setter, plus the three privacy switches and the interest list. The Presenter and
 * Interactor offer the same operations, with the Interactor's versions taking an OnInteraction
 * listener. fetchUserInfo, updateUserInfo and updateImage report back through that listener rather
 * than by return value. getUserData and logout need no listener: getUserData returns its data
 * directly.
 */
package com.torbevo.myaccount;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AttendeeData;

import java.util.List;

public interface MyAccountContract {
    /**
     * These setters are what the fragment fills its form from after fetchUserInfo.
     */
    interface View extends IBaseView {
        void setInitials(String initials);
        void setName(String fName, String lName);
        void setTitle(String title);
        void setCompany(String company);
        void setPhone(String phone);
        void setKeyword(String keyword);
        void setBio(String bio);
        void setImage(String s);
        void setEmail(String email);
        /**
         * All three switch setters name their flag isHideProfileEnable, but each one drives a
         * different switch.
         */
        void enableMessageSwitch(boolean isHideProfileEnable);
        void enableHideProfileSwitch(boolean isHideProfileEnable);
        void enableHideContact(boolean isHideProfileEnable);
        /**
         * The first list holds every available interest and the second holds the ones already
         * chosen.
         */
        void showInterest(List<String> interestList,List<String> selectedInterestes);
    }

    interface Presenter extends IBasePresenter {

        void fetchUserInfo(Context context);
        /**
         * Unlike fetchUserInfo, this returns the stored record directly, so a caller can edit it
         * and hand it back to updateUserInfo.
         */
        AttendeeData getUserData(Context context);
        void updateUserInfo(AttendeeData userData, Context context);
        void logout(Context context);

        void updateImage(String imageUrl, Context context);
    }

    interface Interactor extends IBaseInteractor {

        void fetchUserInfo(Context context, OnInteraction listener);

        AttendeeData getUserData(Context context);

        void updateUserInfo(AttendeeData userData, Context context, OnInteraction listener);

        void logout(Context context);

        void updateImage(String imageUrl, Context context, OnInteraction listener);
    }

    /**
     * Repeats the View's setters, so results from the interactor can be passed to the view one for
     * one. onInterestFetch and onImageUpdated are the callback names for showInterest and a
     * finished image upload.
     */
    interface OnInteraction extends IBaseOnInteraction {
        void setInitials(String initials);
        void setName(String fName, String lName);
        void setTitle(String title);
        void setCompany(String company);
        void setPhone(String phone);
        void setKeyword(String keyword);
        void setBio(String bio);
        void setImage(String s);
        void setEmail(String email);
        void enableMessageSwitch(boolean isHideProfileEnable);
        void enableHideProfileSwitch(boolean isHideProfileEnable);
        void enableHideContact(boolean isHideProfileEnable);

        void onInterestFetch(List<String> interestList,List<String> selectedInterestes);
        void onImageUpdated(String s);
    }
}
