/*
 * Fetches the server's list of content versions for the configured event with a GET, parses the
 * body and stores it through VersionDao in a new column. It also maps version names to the API
 * calls that refresh each kind of content. onCompleted parses and stores only when the response
 * succeeds. prepareMenuList is separate and works on whatever list of local versions the caller
 * passes in.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.Utils.Constants;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseCallable;
import com.torbevo.backend.db.dao.VersionDao;
import com.torbevo.backend.helper.VersionProcessor;
import com.torbevo.data.VersionData;

import java.util.ArrayList;
import java.util.List;

public class VersionAPI extends BaseCallable<Void, VersionData>{

    public VersionAPI(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(Void... inputs) {
        // The event id goes in as a query parameter, so each request is scoped to the one event
        // set in Constants.
        return "/getversions.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<VersionData> apiResponse) {
        // The superclass handler runs before the success check, so it sees failed responses too.
        super.onCompleted(apiResponse);

        if (apiResponse.isSuccess){
            VersionProcessor versionProcessor = new VersionProcessor();
            // Parsing uses the raw responseBody through VersionProcessor, not the typed response
            // field.
            List<VersionData> serverData = versionProcessor.parseResult(apiResponse.responseBody);
            VersionDao.getInstance(getContext()).insertDataInNewColumn(serverData);
        }
    }

    /**
     * Prepares the list of APis to be called
     * @param versionNames local versions from db
     */
    public List<APICall> prepareMenuList(List<VersionData> versionNames) {

        // The output keeps the order of the input list. A name that appears twice yields two
        // instances of the same API, and an unlisted name adds nothing. A null name throws
        // NullPointerException from the string switch.
        List<APICall> apiToCall = new ArrayList<>();

        for (int i = 0; i < versionNames.size(); i++) {

            switch (versionNames.get(i).name) {

                case "menu_version" :
                    apiToCall.add(new MenuAPI(getContext()));
                    break;

                case "livefeed_version" :
                    apiToCall.add(new LiveFeedAPI(getContext()));
                    break;

                // This name is recognised but adds no call. matches_version below does the same,
                // so these names are consumed without any refresh being queued.
                case "newsfeedmenu_version" :
                    break;

                case "graphics_version" :
                    apiToCall.add(new GraphicsAPI(getContext()));
                    break;

                case "ads_version" :
                    apiToCall.add(new AdsAPI(getContext()));
                    break;

                case "event_version" :
                    apiToCall.add(new EventDetailAPI(getContext()));
                    break;

                case "language_version" :
                    apiToCall.add(new LocaleApi(getContext()));
                    break;

                case "logistics_version" :
                    apiToCall.add(new LogisticsAPI(getContext()));
                    break;

                case "map_version" :
                    apiToCall.add(new MapsAPI(getContext()));
                    break;

                case "sponsors_version" :
                    apiToCall.add(new SponsorAPI(getContext()));
                    break;

                case "speaker_version" :
                    apiToCall.add(new SpeakerAPI(getContext()));
                    break;

                case "schedule_version" :
                    apiToCall.add(new SessionsAPI(getContext()));
                    break;

                case "exhibitors_version" :
                    apiToCall.add(new ExhibitorAPI(getContext()));
                    break;

                case "attendee_version" :
                    apiToCall.add(new AttendeeAPI(getContext()));
                    break;

                case "track_version" :
                    apiToCall.add(new TracksAPI(getContext()));
                    break;

                case "surveys_version" :
                    apiToCall.add(new SurveyAPI(getContext()));
                    break;

                case "matches_version":
                    break;
            }
        }
        return apiToCall;
    }

}
