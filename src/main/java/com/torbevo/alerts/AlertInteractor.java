/*
 * Loads alerts and marks them read, through the server when the device is online and through the
 * local database when it is not. A successful online fetch replaces the whole cached alert table
 * with the newly sorted list, so later offline loads see the same order. Results go back through
 * the OnInteractor callbacks, and every fetch path ends in showList, which the presenter uses to
 * hide its progress indicator.
 */
package com.torbevo.alerts;

import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.apis.AlertAPI;
import com.torbevo.backend.apis.MarkAlertReadAPI;
import com.torbevo.backend.core.Compare;
import com.torbevo.backend.db.dao.AlertDao;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AlertData;
import com.torbevo.prefs.Preferences;

import java.util.ArrayList;
import java.util.Collections;

public class AlertInteractor extends BaseInteractor implements AlertContract.Interactor {


    @Override
    public void fetchList(Context context, AlertContract.OnInteractor onInteractor) {
        if (Utility.hasNetwork(context)) {

            AlertAPI api = new AlertAPI(context);
            api.setListener(response -> {
                if (response.isSuccess) {
                    onInteractor.hideProgress();
                    // An empty server list leaves the cache untouched and sends null, which the
                    // fragment shows as the empty state.
                    if (!isListEmpty(response.response.list)) {
                        // The old table is cleared before the insert, so the cache always holds
                        // exactly the last non-empty server list.
                        AlertDao.getInstace(context).deleteData("alert_table");
                        Compare compare = new Compare<>(AlertData.class);
                        Collections.sort(response.response.list, compare);
                        AlertDao.getInstace(context).insert(response.response.list);
                        onInteractor.showList(response.response.list);
                    } else {
                        onInteractor.showList(null);
                    }
                } else {
                    // On failure an empty list is sent first, so the presenter still hides
                    // progress and the fragment shows the empty view before the message appears.
                    onInteractor.showList(new ArrayList<>());
                    onInteractor.showMessage(response.failure != null ?
                            response.failure.description :
                            getLocale(context, "INTERNAL_SERVER_ERROR"), 0);
                }
            });
            api.hit();
        } else {
            onInteractor.hideProgress();
            // The offline load reads the cache, which a later offline markAlertRead keeps current
            // through updateAlert.
            onInteractor.showList(AlertDao.getInstace(context).fetchAlert());
        }
    }


    @Override
    public void markAlertRead(Context context, String alertId, AlertContract.OnInteractor onInteractor) {
        if (Utility.hasNetwork(context)) {

            MarkAlertReadAPI api = new MarkAlertReadAPI(context);
            api.setListener(status -> {
                // The server must report success and also a status of "0"; any other outcome sends
                // no callback, and the row stays unread.
                if (status.isSuccess && status.response.status.equals("0")) {
                    onInteractor.onMarkRead(alertId);
                }
            });
            api.hit(alertId);
        } else {
            // No network: keep the read mark locally, "~"-separated
            Preferences.getInstances(context).setReadAlertOffline(alertId + "~");
            // The offline path updates the cached row and notifies at once, without waiting for
            // the server.
            AlertDao.getInstace(context).updateAlert(alertId);
            onInteractor.onMarkRead(alertId);
        }
    }


}
