/*
 * Declares the MVP roles for the event list. The presenter takes requests from the view and hands
 * them to the interactor together with an OnInteraction callback. The interactor answers through
 * that callback, and the presenter turns those answers into View calls such as showEventList and
 * showSpinner.
 */
package com.torbevo.eventlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.EventData;

import java.util.List;

public interface EventListContract {
    interface View extends IBaseView {
        void showEventList(@NonNull List<EventData> eventList, boolean isUpdate);

        void showSpinner(Context context);

    }

    // Interactor to Presenter
    interface OnInteraction extends IBaseOnInteraction {
        /**
         * The boolean is passed on to View.showEventList as isUpdate. The controller sets it true
         * only when a requested event code matches the first fetched record.
         */
        void onEventListFetch(@NonNull List<EventData> eventList, boolean loadEvent);

        void showSpinner(Context context);

    }

    interface Interactor extends IBaseInteractor {
        void fetchEventListFromServer(@Nullable String eventCode, @Nullable Context context, OnInteraction onInteraction);

        List<String> fetchYearList(Context context);

        void fetchList(Context context, String eventCode, OnInteraction onInteraction);

    }

    interface Presenter extends IBasePresenter {
        void fetchEventListFromServer(@Nullable String eventCode, @Nullable Context context);

        List<String> fetchYearList(Context context);

        void fetchList(Context context, String eventCode);
    }
}
