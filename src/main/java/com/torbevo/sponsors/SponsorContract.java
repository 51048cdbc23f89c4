/*
 * MVP contract for the sponsor list. The presenter's fetchList takes a context and an isActive
 * string. The interactor's fetchList also takes an OnInteractor callback, whose showList receives
 * the loaded list. View.showList is the matching hook for displaying it.
 */
package com.torbevo.sponsors;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.SponsorData;

import java.util.List;

public interface SponsorContract {


    interface View extends IBaseView {

        void showList(List<SponsorData> list);

    }

    interface Presenter extends IBasePresenter {

        void fetchList(Context context, String isActive);

    }

    interface OnInteractor extends IBaseOnInteraction {

        void showList(List<SponsorData> list);

    }

    interface Interactor extends IBaseInteractor {

        void fetchList(Context context, String isActive, OnInteractor onInteractor);
    }
}
