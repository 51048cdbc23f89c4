/*
 * Defines the contract between the session detail screen, its presenter and its interactor: the
 * presenter forwards view requests to the Interactor and implements OnInteractor to receive
 * results, then passes each one to the matching View method. Interactor and Presenter share the
 * same data calls, with the interactor taking the callback as an extra argument. The int constants
 * are the flags passed to doFav and stored through the session DAO.
 */
package com.torbevo.session;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.torbevo.activity_feed.common.IAFBaseInteractor;
import com.torbevo.activity_feed.common.IAFBaseOnInteraction;
import com.torbevo.activity_feed.common.IAFBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.ScheduleData;

import java.util.List;

public interface SessionDetailContract {



     /**
      * Data side: loads sessions, toggles favourites and builds share tags, reporting results
      * through the OnInteractor passed in.
      */
     interface Interactor extends IAFBaseInteractor {
        void fetchData(String sessionId, Context context, OnInteractor interactor);
        void doFav(String sessionId, int flag, Context context, OnInteractor interactor);
        ScheduleData getScheduleData(String sessionId, Context context);

        String getSessionTag(String sessionId, Context context);
    }

    /**
     * Called by the view; each method delegates to the Interactor with itself as the callback.
     */
    interface Presenter extends IAFBasePresenter
    {
        void fetchData(String sessionId, Context context);
        void doFav(String sessionId, int flag, Context context);
        ScheduleData getScheduleData(String sessionId, Context context);

        String getSessionTag(String sessionId, Context context);
    }




     /**
      * Screen side; each method receives one already-formatted piece of session data from the
      * presenter.
      */
     interface View extends IBaseView
    {
        void showEventName(String s);

        void showDressAttire(String s);

        void showSponsorName(String s);

        void showAdditionalInfo(String s);

        void showTrack(String s);

        void showDate(String s);

        void showTime(String s);

        void showLocation(String s);

        void isFav(boolean b);
        void addTabs(List<String> s);

        void setFragmentCount(int i, List<Fragment> fragments);

        void showNotes();
        void showSocial();

    }
     /**
      * Callbacks from the interactor, each matching one View method; onFav takes a nullable
      * Boolean so that null can report a failed or blocked toggle.
      */
     interface OnInteractor extends IAFBaseOnInteraction
    {
        void onEventName(String s);

        void onDressAttire(String s);

        void onSponsorName(String s);

        void onAdditionalInfo(String s);

        void onTrackName(String s);

        void onEventDate(String s);

        void onEventTime(String s);

        void onEventLocatioin(String s);

        void onFav(Boolean isFav);
        void onTabs(List<String> tabs);

        void onFragmentCount(int i, List<Fragment> fragments);

        void onShowNotes();
        void onShowSocial();
    }

    /**
     * ADD and REMOVE are chosen in the view's onClick from the current favourite state and also
     * passed to the session DAO when the like state is stored.
     */
    static final int ADD = 1;
    static final int REMOVE = 0;
    static final int DELETE_TABLE = -1;


}
