/*
 * Contract for the data side of a screen. Settings, login and locale lookups return their values
 * directly. Banner and report work delivers ads through an IBaseOnInteraction listener.
 */
package com.torbevo.backend.mvp;

import android.content.Context;

import com.torbevo.data.AttendeeData;

public interface IBaseInteractor {
    void showBanner(String location, Context context, IBaseOnInteraction listener);

    /**
     * trackStr holds the type at index 0, the banner location at index 1 and, for item-detail
     * types, an item id at index 2.
     */
    void handleReportsAndBanner(String[] trackStr, Context context, IBaseOnInteraction listener);

    void handleBanner(String[] trackStr, Context context, IBaseOnInteraction listener);

    boolean isFirstName(Context context);

    boolean isNameOrderFirst(Context context);

    String getEventElement(Context context, String value);

    boolean isLoginRequired(Context context);

    boolean islogin(Context context);

    boolean isTextEmpty(String text);

    boolean isMenuEnabled(Context context, String key);

    boolean isTrackPresent(Context context);

    AttendeeData getAttendeeInfo(Context context);

    String getLocale(Context context, String key);

    boolean isMe(Context context, String attendeeId);
}
