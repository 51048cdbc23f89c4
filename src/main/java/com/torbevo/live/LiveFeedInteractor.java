/*
 * Supplies live-feed links to a listener. fetchList reads them straight from LiveDAO, while
 * fetchListFromServer first runs LiveFeedAPI on a new thread and then reuses fetchList on the UI
 * thread.
 */
package com.torbevo.live;

import android.app.Activity;
import android.content.Context;

import com.torbevo.backend.apis.LiveFeedAPI;
import com.torbevo.backend.db.dao.LiveDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.maps.VMContract;

public class LiveFeedInteractor extends BaseInteractor implements VMContract.Interactor {

    @Override
    public void fetchListFromServer(Context context, VMContract.OnInteractor listener) {
        new Thread(() -> {
            new LiveFeedAPI(context).executeOnExecutorR();
            ((Activity) context).runOnUiThread(() -> {
                fetchList(context, listener);
            });
        }).start();
    }

    @Override
    public void fetchList(Context context, VMContract.OnInteractor listener) {
        listener.showList(LiveDAO.getInstance(context).getData());
    }
}
