/*
 * Connects the alert view to AlertInteractor and relays the interactor's callbacks back to the
 * view. A fetch shows a progress indicator, and showList hides it again before it hands over the
 * list.
 */
package com.torbevo.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.AlertData;

import java.util.List;

public class AlertPresenter extends BasePresenter<AlertContract.View, AlertContract.Interactor> implements AlertContract.Presenter, AlertContract.OnInteractor {


    public AlertPresenter(AlertContract.View view) {
        super(view);
    }

    @Override
    public void fetchList(Context context) {
        // Progress is shown before the interactor runs; every fetch path in AlertInteractor ends
        // in showList, which hides it.
        getView().showProgress(getLocale(context, "PLEASE_WAIT"));
        getInteractor().fetchList(context, this);
    }

    @Override
    public void markAlertRead(Context context, String alertId) {
        // Marking an alert read shows no progress indicator, and a failed server call gives the
        // view no callback.
        getInteractor().markAlertRead(context, alertId, this);
    }

    @NonNull
    @Override
    public AlertContract.Interactor setInteractor() {
        return new AlertInteractor();
    }

    @Override
    public void showList(List<AlertData> list) {
        getView().hideProgress();
        getView().showList(list);
    }

    @Override
    public void onMarkRead(String alertId) {
        getView().onMarkRead(alertId);
    }

}
