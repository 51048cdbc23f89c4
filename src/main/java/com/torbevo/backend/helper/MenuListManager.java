/*
 * Builds the list of API runnables to download for the menus stored in the database. Each stored
 * menu name maps to an API class, unknown names are dropped, and each class is kept once, in the
 * order of its first menu. The runnables are returned without being started, so the caller runs
 * them.
 */
package com.torbevo.backend.helper;

import android.content.Context;

import com.torbevo.backend.apis.ExhibitorAPI;
import com.torbevo.backend.apis.LiveFeedAPI;
import com.torbevo.backend.apis.LogisticsAPI;
import com.torbevo.backend.apis.MapsAPI;
import com.torbevo.backend.apis.SessionsAPI;
import com.torbevo.backend.apis.SpeakerAPI;
import com.torbevo.backend.apis.SponsorAPI;
import com.torbevo.backend.apis.SurveyAPI;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.data.MenuData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which list APIs the stored menus need on first launch (the screens read their lists from the
 * database); other screens fetch on opening.
 */
public class MenuListManager {

    /**
     * Passed both to MenuDAO and to every API constructor.
     */
    private final Context context;

    public MenuListManager(Context context) {
        this.context = context;
    }

    public List<BaseRunnable> fetchMenuListToDownload() {
        List<BaseRunnable> apiToCall = new ArrayList<>();
        // Keyed by the runnable's class so that menus sharing an API yield one runnable:
        // "speakers" and "staff" both give SpeakerAPI, and add returns false for the second.
        Set<Class<?>> added = new HashSet<>();
        for (MenuData menuData : MenuDAO.getInstance(context).fetchMenu()) {
            // A fresh instance is built for every menu even when its class is already listed; the
            // extra one is simply discarded.
            BaseRunnable api = getAPI(menuData.menuName);
            if (api != null && added.add(api.getClass()))
                apiToCall.add(api);
        }
        return apiToCall;
    }

    private BaseRunnable getAPI(String menuName) {
        // Null is handled before the switch because switching on a null String throws
        // NullPointerException.
        if (menuName == null)
            return null;
        switch (menuName) {
            case "schedule":
            case "mycalendar":
                return new SessionsAPI(context);

            case "speakers":
            case "staff":
            case "collaborative_artists":
            case "board_of_directors":
            case "keynote_speakers":
                return new SpeakerAPI(context);

            case "sponsors":
                return new SponsorAPI(context);

            case "exhibitors":
                return new ExhibitorAPI(context);

            case "logistics":
            case "logistics1":
            case "logistics2":
            case "logistics3":
            case "logistics4":
            case "logistics5":
            case "logistics6":
            case "logistics7":
            case "prizes":
                return new LogisticsAPI(context);

            case "maps":
                return new MapsAPI(context);

            case "survey":
                return new SurveyAPI(context);

            case "live":
                return new LiveFeedAPI(context);
        }
        // A name matching no case gets no download, and names are matched with exact case.
        return null;
    }
}
