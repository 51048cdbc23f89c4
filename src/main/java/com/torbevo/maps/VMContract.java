/*
 * Declares the four roles of the venue map list screen: a view that renders a list of Link items,
 * the presenter it calls, the interactor that loads the data, and the callback that carries the
 * result back.
 */
package com.torbevo.maps;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.Link;

import java.util.List;

/**
 * Contract interface that contains View, Presenter, OnInteraction, Interaction
 */
public interface VMContract {
    interface View extends IBaseView {

        void showList(List<Link> linkList);
    }

    interface Presenter extends IBasePresenter {

        void fetchList(Context context);

        void fetchListFromServer(Context context);
    }

    interface Interactor extends IBaseInteractor {

        void fetchList(Context context, OnInteractor onInteractor);

        void fetchListFromServer(Context context, OnInteractor onInteractor);
    }

    /**
     * The presenter implements this callback, so the interactor can return the list without
     * holding a reference to the view.
     */
    interface OnInteractor extends IBaseOnInteraction {

        void showList(List<Link> linkList);
    }
}
