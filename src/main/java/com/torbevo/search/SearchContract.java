/*
 * Sets the shape of a search feature's data flow. A query goes to the interactor's fetchData
 * together with an OnInteraction callback. That callback's onListFetch returns the results as
 * string-keyed lists, and the view's showList takes the same map form.
 */
package com.torbevo.search;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;

import java.util.List;
import java.util.Map;

public interface SearchContract {

    interface Interactor extends IBaseInteractor {
        void fetchData(Context context, String query, OnInteraction presenterInstance);

    }

    interface View extends IBaseView {
        void showList(Map<String, List<Object>> aMap);

    }

    interface Presenter extends IBasePresenter {
        void fetchData(Context context, String query);

    }

    interface OnInteraction extends IBaseOnInteraction {
        void onListFetch(Map<String, List<Object>> res);

    }
}
