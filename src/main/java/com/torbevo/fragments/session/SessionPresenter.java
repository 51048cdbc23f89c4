/*
 * Links SessionsFragment to SessionInteractor. Requests go down to the interactor, and the
 * presenter itself receives the result as the OnInteractor callback and hands the list to the view
 * unchanged.
 */
package com.torbevo.fragments.session;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.ScheduleData;

import java.util.List;

public class SessionPresenter extends BasePresenter<SessionContract.View, SessionContract.Interactor> implements SessionContract.Presenter, SessionContract.OnInteractor {

    public SessionPresenter(SessionContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public SessionContract.Interactor setInteractor() {
        return new SessionInteractor();
    }

    @Override
    public void fetchList(Context context, String from, String id) {
        // Passing this as the callback makes showList below the point where results come back.
        getInteractor().fetchList(context, from, id, this);
    }

    @Override
    public void showList(List<ScheduleData> list) {
        getView().showList(list);
    }
}
