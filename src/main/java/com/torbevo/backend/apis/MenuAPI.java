/*
 * Fetches the event menu with a GET. On success it saves menu_version, stores the items through
 * MenuDAO and calls downloadResource for each item with an icon URL. It then appends further calls
 * to the response's other list. The calls MenuListManager picks for the menu come first, followed
 * by event detail, ads, locale, interest, exhibitor category and tracks calls, in that order.
 * setPayload contributes an empty list.
 */
package com.torbevo.backend.apis;

import android.content.Context;
import android.util.Log;

import com.annimon.stream.Stream;
import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseCallable;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.backend.helper.MenuListManager;
import com.torbevo.data.Data;
import com.torbevo.data.MenuData;

import java.util.ArrayList;
import java.util.List;

public class MenuAPI extends BaseCallable<Void, Data<List<MenuData>>> {

    public static final java.lang.String TAG = "MenuAPI";

    public MenuAPI(Context mContext) {
        super(mContext);
    }

    @Override
    public java.lang.String getType() {
        return "GET";
    }

    @Override
    public java.lang.String getUrl(Void... params) {
        return "/getmenuitems_new.php?" + "event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<MenuData>>> response) {
        super.onCompleted(response);
        if (response.isSuccess) {
            Utility.logi("MenuAPI", "onCompleted: "+response.response.list.size());
            // other is cast to a list of Runnable only to log its size. Comparing the count before
            // and after the manager's additions shows how many calls the menu added.
            Utility.logi("MenuAPI", "onCompleted Other Before: "+((List<Runnable>)response.response.other).size());
            saveVersion("menu_version", response.response.version);
            MenuDAO.getInstance(getContext()).insertData(response.response.list);
            // Only items whose menuiconUrl is neither null nor empty reach downloadResource.
            Stream.of(response.response.list)
                    .filter(menuData -> menuData.menuiconUrl != null && !menuData.menuiconUrl.equals(""))
                    .forEach(this::downloadResource);
            //add menu list in all managers
            MenuListManager menuListManager = new MenuListManager(getContext());
            List<BaseRunnable> list = menuListManager.fetchMenuListToDownload();
            (response.response.other).addAll(list);
            Log.i(TAG, "onCompleted Other After: "+((List<Runnable>)response.response.other).size());

            //utility api
            response.response.other.add(new EventDetailAPI(getContext()));
            response.response.other.add(new AdsAPI(getContext()));
            response.response.other.add(new LocaleApi(getContext()));
            response.response.other.add(new InterestAPI(getContext()));

            // for exhibitor category
            response.response.other.add(new ExhibitorCategoryAPI(getContext()));

            // Add Track API
            response.response.other.add(new TracksAPI(getContext()));
        }
    }

    public void downloadResource(MenuData menuData) {
    }

    @Override
    public List<APICall> setPayload() {
        return  new ArrayList<>();
    }
}
