/*
 * Passes the type and search text to LogisticsDAO and gives the returned Links to the listener at
 * once, on the calling thread.
 */
package com.torbevo.logistics;

import android.content.Context;

import com.torbevo.backend.db.dao.LogisticsDAO;
import com.torbevo.backend.mvp.BaseInteractor;

public class LogisticsInteractor extends BaseInteractor implements LogisticsContract.Interactor {

    @Override
    public void fetchList(Context context, String type,String searchText,LogisticsContract.OnInteraction listener) {
        listener.onListFetch(LogisticsDAO.getInstance(context).getLogistics(type,searchText));
    }
}
