/*
 * Defines the attendee list's MVP roles. fetchList filters by category, name, company, title and a
 * favourites flag, and returns its result through OnInteractor.showList, which the presenter
 * passes on to View.showList.
 */
package com.torbevo.attendee;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.FriendData;

import java.util.List;

public interface AttendeeContract {

    interface Presenter extends IBasePresenter {
        void fetchList(Context context, String category, String name, String company, String title, boolean isFavType);

        /**
         * Unlike fetchList, the caller passes its own callback here.
         */
        void fetchListFromServer(Context context, OnInteractor onInteractor);

        /**
         * Unlike the list fetches, fetchCategory and findFriend return their results directly
         * instead of through a callback.
         */
        List<String> fetchCategory(Context context);

        FriendData findFriend(Context context, String attendeeId);
    }

    interface Interactor extends IBaseInteractor {
        void fetchList(Context context, String category, String name, String company, String title, boolean isFavType, OnInteractor onInteractor);

        void fetchListFromServer(Context context, OnInteractor onInteractor);

        List<String> fetchCategory(Context context);

        FriendData findFriend(Context context, String attendeeId);
    }

    interface OnInteractor extends IBaseOnInteraction {

        void showList(List<AttendeeData> list);
    }

    interface View extends IBaseView {

        void showList(List<AttendeeData> list);
    }

}
