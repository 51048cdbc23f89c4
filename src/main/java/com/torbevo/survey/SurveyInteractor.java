/*
 * Reads survey links from SurveyDAO and passes them straight to the callback, with no filtering
 * and on the calling thread.
 */
package com.torbevo.survey;

import android.content.Context;

import com.torbevo.backend.db.dao.SurveyDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.Link;
import com.torbevo.maps.VMContract;

import java.util.List;

public class SurveyInteractor extends BaseInteractor implements VMContract.Interactor {
    @Override
    public void fetchList(Context context, final VMContract.OnInteractor onInteractor) {
        List<Link> list = SurveyDAO.getInstance(context).getData();
        onInteractor.showList(list);
    }

    /**
     * Has no body, so callers of this method get no result.
     */
    @Override
    public void fetchListFromServer(Context context,VMContract.OnInteractor onInteractor) {

    }

}
