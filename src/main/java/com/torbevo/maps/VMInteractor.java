/*
 * Loads the venue map links from the local database through MapsDAO and hands them straight to the
 * callback that the presenter supplies.
 */
package com.torbevo.maps;

import android.content.Context;

import com.torbevo.backend.db.dao.MapsDAO;
import com.torbevo.backend.mvp.BaseInteractor;

/**
 * Class that provides communication between Presenter and Model
 */
public class VMInteractor extends BaseInteractor implements VMContract.Interactor {

    @Override
    public void fetchList(Context context, VMContract.OnInteractor onInteractor) {
        MapsDAO mapsDao = MapsDAO.getInstance(context);
        // The callback runs on the calling thread before fetchList returns.
        onInteractor.showList(mapsDao.getMapList());
    }

    @Override
    public void fetchListFromServer(Context context, VMContract.OnInteractor onInteractor) {

    }
}
