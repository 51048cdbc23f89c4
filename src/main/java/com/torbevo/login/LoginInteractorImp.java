/*
 * Declares a credential login call that reports through OnLoginComplete, either as success or as
 * failure with an error message.
 */
package com.torbevo.login;

import android.content.Context;

public interface LoginInteractorImp {
    interface OnLoginComplete {
        void onSuccess();

        void onLoginFailed(String errorMessage);
    }

    void doLogin(Context mContext, String username, String password, OnLoginComplete onLoginComplete);
}
