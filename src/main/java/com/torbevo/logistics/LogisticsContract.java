/*
 * Declares the MVP roles for the logistics list. The presenter's fetchList goes to the interactor
 * with an OnInteraction callback, and onListFetch ends in the view's showList. The fragment passes
 * a null searchText for the first load and for an empty search box.
 */
package com.torbevo.logistics;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.Link;

import java.util.List;

public interface LogisticsContract {
    interface View extends IBaseView {

        void showList(List<Link> list);

    }

    interface Presenter extends IBasePresenter {
        void fetchList(Context context, String type, String searchText);
    }

    interface Interactor extends IBaseInteractor {
        void fetchList(Context context, String type, String searchText, OnInteraction listener);
    }

    interface OnInteraction extends IBaseOnInteraction {

        void onListFetch(List<Link> data);
    }
}
