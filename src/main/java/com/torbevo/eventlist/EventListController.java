/*
 * Fetches event records for the list screen from a remote API when a network is available, stores
 * them in the local event table, and falls back to that table when offline. The API answer arrives
 * in a listener after hit returns, so results and errors reach the caller only through the
 * OnInteraction callback passed in. mList is shared between fetchEventListFromServer and
 * fetchYearList, so the year list depends on earlier fetches.
 */
package com.torbevo.eventlist;

import android.content.Context;
import android.support.annotation.Nullable;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.apis.EventListAPI;
import com.torbevo.backend.db.dao.EventListDao;
import com.torbevo.backend.mvp.BaseInteractor;

import java.util.ArrayList;
import java.util.List;

public class EventListController extends BaseInteractor implements EventListContract.Interactor {


    /**
     * Holds the distinct start-date years collected from fetched events, with " All " placed at
     * index 0 by fetchYearList. Callers receive this same list object.
     */
    List<String> mList = new ArrayList<>();

    @Override
    public void fetchEventListFromServer(@Nullable String eventCode, @Nullable Context context, EventListContract.OnInteraction onInteraction) {
        if (Utility.hasNetwork(context)) {
            EventListAPI api = new EventListAPI(context);
            api.setListener(response -> {

                // A null response, or one without the success flag, is reported as a server error.
                // An empty result list is reported as not found before any record is read.
                if (response != null && response.isSuccess) {
                    if (response.response.size() > 0) {
                        if ("MTSS x DBC".equalsIgnoreCase("ScrippsCME")) {
                            mList.clear();
                            EventListDao.getInstace(context).insert(response.response);
                            onInteraction.onEventListFetch(response.response, false);
                            onInteraction.showSpinner(context);
                           for(int i = 0;i<response.response.size();i++){
                               String str = DateTime.getYearOnlyFromDate(response.response.get(i).startDate);
                               if (!(mList.contains(str))) {
                                   mList.add(str);
                               }
                           }
                        } else {
                            // Only an unfiltered fetch, where the code is null, is written to the
                            // local table, which the offline path reads back. The update flag is
                            // true only when a code was given and the first returned record
                            // carries that code, compared without case.
                            if (eventCode == null)
                                EventListDao.getInstace(context).insert(response.response);
                            onInteraction.onEventListFetch(response.response,
                                    eventCode != null && response.response.get(0).eventCode.equalsIgnoreCase(eventCode));
                        }

                    } else
                        onInteraction.showMessage("Result not found", 0);

                } else
                    onInteraction.showMessage("Internal Server Error ", 0);

            });
            api.hit(new String[]{eventCode});
        } else {
            // When offline, an unfiltered request is answered from the local table. A request for
            // a specific event code has no local source, so it gets a connectivity message
            // instead.
            if (eventCode == null)
                onInteraction.onEventListFetch(EventListDao.getInstace(context).fetchEventList(), false);
            else
                onInteraction.showMessage("Please check your internet connection", 0);
        }
    }

    @Override
    public List<String> fetchYearList(Context context) {

        // The contains check makes sure " All " is inserted at the front only once, even across
        // repeated calls.
        if (!(mList.contains(" All "))) {
            mList.add(0, " All ");
        }

        return mList;

    }

    @Override
    public void fetchList(Context context, String filterCode, EventListContract.OnInteraction onInteraction) {
        // Filtering by code reads only the local table and never calls the network, and the update
        // flag is always false on this path.
        onInteraction.onEventListFetch(EventListDao.getInstace(context).getEventList(filterCode), false);
    }
}
