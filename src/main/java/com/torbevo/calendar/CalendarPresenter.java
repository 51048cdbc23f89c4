/*
 * Passes view requests to CalendarInteractor and itself serves as the interactor's OnInteraction
 * callback, forwarding results to the view. loadDataFromServer shows a progress message first,
 * which the interactor hides in setDAtes. Query methods return the interactor's results directly,
 * and addTabs drops a null list.
 */
package com.torbevo.calendar;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;

import java.util.List;

public class CalendarPresenter extends BasePresenter<CalendarContract.View, CalendarContract.Interactor> implements CalendarContract.OnInteraction, CalendarContract.Presenter {


    public CalendarPresenter(CalendarContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public CalendarContract.Interactor setInteractor() {
        return new CalendarInteractor();
    }

    @Override
    public void loadDataFromServer(Context context) {
        getView().showProgress(getLocale(context, "FETCHING_MEETING"));
        getInteractor().loadDataFromServer(context, this);
    }

    @Override
    public void loadData(Context context) {
        getInteractor().loadData(context, this);
    }

    @Override
    public void fetchDate(Context context, Class<?> cls) {
        getInteractor().fetchDate(context, cls, this);
    }

    @Override
    public List<?> fetchList(Context context, String date, Class<?> cls) {
        return getInteractor().fetchList(context, date, cls, this);
    }

    @Override
    public List<String> fetchDateList(Context context, Class<?> cls) {
        return getInteractor().fetchDateList(context, cls);
    }

    @Override
    public int fetchTabCount(Context context) {
        return getInteractor().fetchTabCount(context);
    }

    @Override
    public void showInvitationBtn() {
        getView().showInvitationBtn();
    }

    @Override
    public void showDateList(List<String> dateList) {
        getView().dateList(dateList);
    }

    @Override
    public void addTabs(List<Class> mData) {
        // A null list is ignored, so the view's addTabs never sees null.
        if(mData!=null){
            getView().addTabs(mData);
        }
    }
}
