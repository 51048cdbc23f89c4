/*
 * Operations a view may call on its presenter: settings, login, menu and locale queries answered
 * from stored data, plus banner handling.
 */
package com.torbevo.backend.mvp;

import android.content.Context;

import com.torbevo.data.AttendeeData;

public interface IBasePresenter {

    void showBanner(String appLocation, Context context);

    void handleReportsAndBanner(String[] trackStr, Context context);

    boolean isLoginRequired(Context context);

    boolean isLogin(Context context);

    boolean isMenuEnabled(Context context, String menu);

    /**
     * Drops the presenter's view reference; later view-facing callbacks are ignored.
     */
    void destroyView();

    boolean isFirstName(Context context);

    boolean isTrackPresent(Context context);

    AttendeeData getAttendeeFromPref(Context context);

    String getEventElement(Context context, String key);

    String getLocale(Context context, String key);


}
