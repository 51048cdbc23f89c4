/*
 * Sets out the three-way exhibitor-detail contract. The view calls Presenter to load data or
 * toggle the favourite, and the presenter delegates to Interactor. The interactor reports results
 * through OnInteractor, and the presenter forwards each result to the matching View method, such
 * as onTabs to addTabs and onFragmentCount to setFragmentCount.
 */
package com.torbevo.exhibitor;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.torbevo.activity_feed.common.IAFBaseInteractor;
import com.torbevo.activity_feed.common.IAFBaseOnInteraction;
import com.torbevo.activity_feed.common.IAFBasePresenter;
import com.torbevo.activity_feed.common.IAFBaseView;
import com.torbevo.data.ExhibitorData;

import java.util.List;

public interface ExhibitorDetailContract {

    interface Presenter extends IAFBasePresenter {

        /**
         * Results come back through the View methods, not as a return value.
         */
        void fetchExhibitor(String id, Context context);

        ExhibitorData getExhibitorData();
        void doFav(String exhibitorId, boolean isFav, Context context);
    }

    interface OnInteractor extends IAFBaseOnInteraction {

        void setExhibitorImage(String url);

        void setExhibitorName(String name);

        void setBooth(String location, String booth);

        void isFav(boolean isFav);

        /**
         * Tab titles, matching the fragments passed to onFragmentCount in the same order.
         */
        void onTabs(List<String> titles);

        void onFragmentCount(List<Fragment> data);
    }


    interface Interactor extends IAFBaseInteractor {

        /**
         * Must run before getExhibitorData or doFav, because both use the record it stores.
         */
        void fetchData(String id, Context context, OnInteractor onInteractionListener);

        ExhibitorData getExhibitorData();

        void doFav(String exhibitorId, boolean isFav, Context context, OnInteractor interaction);

    }

    interface View extends IAFBaseView {

        void setExhibitorImage(String url);

        void setExhibitorName(String name);

        void setBooth(String title, String booth);

        void isFav(boolean isFav);

        void addTabs(List<String> titles);

        void setFragmentCount(List<Fragment> data);
    }
}
