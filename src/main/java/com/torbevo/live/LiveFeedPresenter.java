/*
 * Connects the live-feed view to LiveFeedInteractor: it forwards list requests, passing itself as
 * the callback, and relays the returned links to the view. Only the server path shows a loading
 * indicator, but showList hides it after both paths.
 */
package com.torbevo.live;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.Link;
import com.torbevo.maps.VMContract;

import java.util.List;

public class LiveFeedPresenter extends BasePresenter<VMContract.View, VMContract.Interactor> implements VMContract.Presenter, VMContract.OnInteractor {

    public LiveFeedPresenter(VMContract.View view) {
        super(view);
    }

    @Override
    public void fetchListFromServer(Context context) {
        // The indicator is shown before the background download starts and is hidden again in
        // showList once the interactor reports back.
        showProgress(getLocale(context, "LOADING"));
        getInteractor().fetchListFromServer(context, LiveFeedPresenter.this);
    }

    @Override
    public void fetchList(Context context) {
        getInteractor().fetchList(context, LiveFeedPresenter.this);
    }

    @NonNull
    @Override
    public VMContract.Interactor setInteractor() {
        return new LiveFeedInteractor();
    }

    @Override
    public void showList(List<Link> l) {
        hideProgress();
        getView().showList(l);
    }
}
