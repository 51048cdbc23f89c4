/*
 * Connects the account screen's view to MyAccountInteractor. The presenter passes itself as the
 * OnInteraction callback, so interactor results come back through its methods and are forwarded to
 * the view. Update operations show a progress indicator first, and onImageUpdated or
 * onInterestFetch hides it.
 */
package com.torbevo.myaccount;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.AttendeeData;

import java.util.List;

public class MyAccountPresenter extends BasePresenter<MyAccountContract.View, MyAccountContract.Interactor>
        implements MyAccountContract.Presenter, MyAccountContract.OnInteraction {

    public MyAccountPresenter(MyAccountContract.View mView) {
        super(mView);
    }

    @NonNull
    @Override
    public MyAccountContract.Interactor setInteractor() {
        return new MyAccountInteractor();
    }


    @Override
    public void fetchUserInfo(Context mContext) {
        // The interactor answers through this presenter's set and enable methods, ending with
        // onInterestFetch.
        getInteractor().fetchUserInfo(mContext, this);
    }

    @Override
    public AttendeeData getUserData(Context mContext) {
        return getInteractor().getUserData(mContext);
    }

    @Override
    public void updateImage(String imagePath, Context mContext) {
        // onImageUpdated runs on both the success and the failure branch of the upload, so this
        // progress is always hidden there.
        getView().showProgress(getLocale(mContext,"UPLOADING_IMAGE"));
        getInteractor().updateImage(imagePath, mContext, this);
    }


    @Override
    public void updateUserInfo(AttendeeData mData, Context mContext) {
        // On the failure path the interactor re-runs fetchUserInfo, and its onInterestFetch
        // callback hides this progress.
        getView().showProgress(getLocale(mContext,"UPDATING_INFO"));
        getInteractor().updateUserInfo(mData, mContext, this);
    }

    @Override
    public void logout(Context mContext) {
        getInteractor().logout(mContext);
    }


    @Override
    public void onImageUpdated(String imageName) {
        getView().hideProgress();
        if (!imageName.equals(""))
            getView().setImage(imageName);
    }

    @Override
    public void setInitials(String initials) {
        getView().setInitials(initials);
    }

    @Override
    public void setTitle(String title) {
        getView().setTitle(title);
    }

    @Override
    public void setName(String firstName, String lastName) {
        getView().setName(firstName, lastName);
    }

    @Override
    public void setCompany(String company) {
        getView().setCompany(company);
    }

    @Override
    public void setEmail(String email) {
        getView().setEmail(email);
    }

    @Override
    public void setPhone(String phone) {
        getView().setPhone(phone);
    }

    @Override
    public void setKeyword(String keyword) {
        getView().setKeyword(keyword);
    }

    @Override
    public void setBio(String bio) {
        getView().setBio(bio);
    }

    @Override
    public void setImage(String image) {
        getView().setImage(image);
    }

    @Override
    public void enableMessageSwitch(boolean isEnable) {
        getView().enableMessageSwitch(isEnable);
    }

    @Override
    public void enableHideProfileSwitch(boolean isEnable) {
        getView().enableHideProfileSwitch(isEnable);
    }

    @Override
    public void enableHideContact(boolean isEnable) {
        getView().enableHideContact(isEnable);
    }

    /**
     * This is the last callback of fetchUserInfo, so it also hides any progress shown by the
     * presenter.
     */
    @Override
    public void onInterestFetch(List<String> allInterest, List<String> userInterest) {
        getView().hideProgress();
        getView().showInterest(allInterest, userInterest);
    }
}
