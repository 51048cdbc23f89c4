/*
 * Refreshes the activity feed from the server. With a network, it wipes the locally stored feed,
 * runs the three feed API calls on a new background thread and then signals completion. Without a
 * network, it shows a message and signals completion straight away, so onFeedFetch fires once per
 * call either way.
 */
package com.torbevo.activity_feed;

import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.activity_feed.common.AFBaseInteractor;
import com.torbevo.backend.apis.activity_feed.AllFeedAPI;
import com.torbevo.backend.apis.activity_feed.LoggedInUserActivityAPI;
import com.torbevo.backend.apis.activity_feed.StatusAPI;
import com.torbevo.backend.db.dao.FeedDAO;

import java.util.ArrayList;
import java.util.List;

public class AFMainInteractor extends AFBaseInteractor implements ActivityFeedMainContract.Interactor {

    @Override
    public void fetchFeedFromServer(Context context, ActivityFeedMainContract.onInteractor onInteraction) {
        if (Utility.hasNetwork(context)) {
            // Clearing before the download means the local store holds only what this fetch brings
            // back.
            FeedDAO.getInstnce(context).clearAFData();
            List arrayList = new ArrayList<>();
            arrayList.add(new AllFeedAPI(context));
            arrayList.add(new LoggedInUserActivityAPI(context));
            arrayList.add(new StatusAPI(context));
            new Thread(() -> {
                new AllFeedAPI(context).executeOnExecutor(arrayList);
                // This runs on the worker thread, so anything receiving it must move to the main
                // thread before touching views.
                onInteraction.onFeedFetch();
            }).start();
        } else {
            // Completion is still reported here so the caller's loader and refresh spinner are
            // stopped even though nothing was fetched.
            onInteraction.showMessage(getLocale(context, "PLEASE_CHECK_INTERNET_CONNECTION"), 1);
            onInteraction.onFeedFetch();
        }
    }
}
