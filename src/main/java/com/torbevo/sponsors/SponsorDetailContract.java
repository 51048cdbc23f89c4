/*
 * MVP contract for the sponsor detail screen. The presenter starts the load and exposes the loaded
 * sponsor, and the interactor loads and holds it. The interactor reports the data, tab names and
 * page count through OnInteractor, and the presenter forwards each to the matching View method.
 */
package com.torbevo.sponsors;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.SponsorData;

import java.util.List;

public interface SponsorDetailContract {


    interface View extends IBaseView {
        void addTabs(List<String> list);
        void setFragmentCount(int count);
        void setSponsorData();
    }

    interface Presenter extends IBasePresenter {


        void fetchSponsor(String id, Context context);
        /**
         * In the implementation shown, this returns null until fetchSponsor has run.
         */
        SponsorData getSponsor();
    }

    interface OnInteractor extends IBaseOnInteraction {
        void onTabs(List<String> tabs);
        void onFragmentCount(int count);
        void setSponsorData();
    }

    interface Interactor extends IBaseInteractor {


        void fetchData(String sponsorId, Context context, OnInteractor listener);
        SponsorData getSponsor();

    }

}
