/*
 * Defines the alert screen's MVP roles. The view calls Presenter, Presenter calls Interactor, and
 * the Interactor reports results back through OnInteractor, which AlertPresenter implements and
 * relays to View under the same method names.
 */
package com.torbevo.alerts;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AlertData;

import java.util.List;

public interface AlertContract {

    interface Presenter extends IBasePresenter {

        void fetchList(Context context);

        void markAlertRead(Context context, String alertId);
    }

    interface Interactor extends IBaseInteractor {

        void fetchList(Context context, OnInteractor onInteractor);

        void markAlertRead(Context context, String alertId, OnInteractor onInteractor);
    }

    interface OnInteractor extends IBaseOnInteraction {

        void showList(List<AlertData> list);

        void onMarkRead(String alertId);
    }

    interface View extends IBaseView {

        void showList(List<AlertData> list);

        void onMarkRead(String alertId);
    }
}
