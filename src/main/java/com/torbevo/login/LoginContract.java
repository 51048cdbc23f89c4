/*
 * Declares the login screen's roles. The view collects credentials and shows field errors and
 * navigation. The presenter receives doLogin from the view. The interactor performs the login and
 * reports to an OnInteraction listener, whose onSuccessfullLogin signals success.
 */
package com.torbevo.login;

import android.content.Context;
import android.os.Bundle;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;

public interface LoginContract {

    interface Interactor extends IBaseInteractor {
        void doLogin(String email, String password, Context mContext, OnInteraction onInteractionListener);
    }

    interface View extends IBaseView {
        void finishLoginActivity();

        void onEmailError(String error);

        void onPasswordError(String error);

        String getMenu();

        Bundle getBundle();

        void goToGridHome();

        void successfullLogin();
    }


    interface Presenter extends IBasePresenter {

        void doLogin(String email, String password, Context mContext);


    }

    interface OnInteraction extends IBaseOnInteraction {
        void onSuccessfullLogin();
    }

}
