/*
 * Presenter for the main feed screen: it optionally shows a loader, then hands itself to
 * AFMainInteractor as the callback. When the interactor reports completion, it hides the loader
 * and passes the event on to the view if one is still attached.
 */
package com.torbevo.activity_feed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;

public class AFMainPresenter extends BasePresenter<ActivityFeedMainContract.View, ActivityFeedMainContract.Interactor> implements ActivityFeedMainContract.Presenter, ActivityFeedMainContract.onInteractor {

    public AFMainPresenter(ActivityFeedMainContract.View view) {
        super(view);
    }

    @Override
    public void fetchFeedFromServer(Context context, boolean showLoader) {
      if (showLoader) showProgress(getLocale(context, "FETCHING_FEED"));
        // Passing this presenter as the callback routes the result back into onFeedFetch below.
        getInteractor().fetchFeedFromServer(context, this);
    }

    @NonNull
    @Override
    public ActivityFeedMainContract.Interactor setInteractor() {
        return new AFMainInteractor();
    }

    @Override
    public void onFeedFetch() {
        hideProgress();
        // The view may already be detached by the time the fetch finishes.
        if (getView() != null)
            getView().onFeedFetch();
    }

    @Override
    public void fetchAFForThis(Context context, String type, String id) {
    }

    @Override
    public void onAFDataFetch() {
    }
}
