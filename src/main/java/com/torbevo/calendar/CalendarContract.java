/*
 * Declares the MVP contract for the calendar screen. The Presenter passes view requests to the
 * Interactor, which reports back through OnInteraction, and the presenter relays those callbacks
 * to the View as tabs, date lists and the invitation button. Data loads either locally or from the
 * server. fetchList, fetchDateList and fetchTabCount return their results directly rather than
 * only through a callback.
 */
package com.torbevo.calendar;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;

import java.util.List;

public interface CalendarContract {

    interface Interactor extends IBaseInteractor {
        void loadData(Context context, OnInteraction listener);

        void fetchDate(Context context, Class<?> tabClass, OnInteraction listener);

        void loadDataFromServer(Context applicationContext, OnInteraction listener);

        List<?> fetchList(Context context, String to, Class<?> tab, OnInteraction onInteraction);

        List<String> fetchDateList(Context context, Class<?> tab);

        int fetchTabCount(Context context);
    }

    interface OnInteraction extends IBaseOnInteraction {

        void addTabs(List<Class> tabs);

        void showDateList(List<String> dateLis);

        void showInvitationBtn();
    }

    interface Presenter extends IBasePresenter {

        void loadData(Context applicationContext);

        void fetchDate(Context context, Class<?> tabClass);

        void loadDataFromServer(Context applicationContext);

        List<String> fetchDateList(Context applicationContext, Class<?> tab);

        List<?> fetchList(Context context, String to, Class<?> tab);

        int fetchTabCount(Context applicationContext);

    }

    interface View extends IBaseView {

        void addTabs(List<Class> tabs);

        void dateList(List<String> dateList);

        void showInvitationBtn();

    }
}
