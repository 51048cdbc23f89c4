/*
 * Declares the grid-home MVP contract: the View shows drawer menus and QR results, the Presenter
 * takes menu, QR, badge-count and report-sync requests, and the Interactor does the data work.
 * Asynchronous results come back through OnInteraction, which reports menus and QR outcomes for
 * the presenter to pass on to the View.
 */
package com.torbevo.gridhome;

import android.content.Context;

import com.torbevo.chat.base.IChatBaseInteractor;
import com.torbevo.chat.base.IChatBaseOnInteraction;
import com.torbevo.chat.base.IChatBasePresenter;
import com.torbevo.chat.base.IChatBaseView;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MenuData;

import java.util.List;

public interface GridContract {
    interface View extends IChatBaseView {
        void loadMenusInDrawer(List<MenuData> menuDataList);

        void qrSent(String message);
    }

    interface Presenter extends IChatBasePresenter {
        void loadMenu(int position, Context context);

        void fetchMenus(Context context);

        int getMenuid(MenuData dashboardCardData);

        void sendQRData(Context context, String qrpassData);

        String getCount(Context context, String menuName);

        void syncReportToServer(Context context);

        int getMenuIcon(MenuData menuCardData);

        int getMenuIconForHeartConferences(MenuData menuCardData);
    }

    interface Interactor extends IChatBaseInteractor {

        /**
         * Results arrive through the callback, and GridHomeInteractor skips populateMenus when no
         * menus are stored.
         */
        void fetchMenus(Context context, OnInteraction onInteraction);

        void sendQRData(Context context, String qrData, OnInteraction onInteraction);

        /**
         * Returns synchronously, unlike fetchMenus and sendQRData.
         */
        String getCount(Context context, String menuName);

        AttendeeData getAttendee(Context context);

        void syncReportToServer(Context context);

    }

    interface OnInteraction extends IChatBaseOnInteraction {
        void populateMenus(List<MenuData> menuDataList);

        void qrSent(String message);

    }
}
