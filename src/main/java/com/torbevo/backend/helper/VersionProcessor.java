/*
 * Turns a JSON response string into a list of VersionData records, one per known content section.
 * parseResult parses the text once and hands the resulting object to getInstance for each section.
 * getInstance reads that section's nested version string and labels the record with a fixed
 * version key.
 */
package com.torbevo.backend.helper;

import com.torbevo.data.VersionData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionProcessor {

    /**
     * Returns an empty list when the text is not valid JSON, because the parse failure is only
     * printed. Otherwise the list always holds 18 entries, in the fixed order of the calls below.
     */
    public List<VersionData> parseResult(String result) {
        List<VersionData> versionList = new ArrayList<>();
        JSONObject json = null;

        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json != null) {
            // Each call pairs a version key, used as the record name, with the top-level JSON key
            // that is read. JSON keys match case-sensitively, so "Ads" must appear in the response
            // with that capital A.
            versionList.add(getInstance("custom_menu_version", "custommenu", json));
            versionList.add(getInstance("menu_version", "menu", json));
            versionList.add(getInstance("graphics_version", "graphics", json));
            versionList.add(getInstance("track_version", "track", json));
            versionList.add(getInstance("language_version", "language", json));
            versionList.add(getInstance("ads_version", "Ads", json));
            versionList.add(getInstance("surveys_version", "surveys", json));
            versionList.add(getInstance("logistics_version", "logistics", json));
            versionList.add(getInstance("map_version", "map", json));
            versionList.add(getInstance("newsfeedmenu_version", "newsfeed", json));

            versionList.add(getInstance("matches_version", "matches", json));

            versionList.add(getInstance("livefeed_version", "livefeed", json));

            versionList.add(getInstance("sponsors_version", "sponsor", json));
            versionList.add(getInstance("exhibitors_version", "exhibitor", json));
            versionList.add(getInstance("attendee_version", "attendee", json));
            versionList.add(getInstance("speaker_version", "speaker", json));
            versionList.add(getInstance("schedule_version", "schedule", json));
            versionList.add(getInstance("event_version", "event", json));
        }

        return versionList;
    }

    /**
     * Looks up json[key].version. The name is set before the lookup, so a missing section or
     * version field still yields a record carrying verKey. In that case newVersion keeps whatever
     * value VersionData gives it initially.
     */
    public static VersionData getInstance(String verKey, String key, JSONObject json) {
        VersionData version = new VersionData();
        try {
            version.name = verKey;
            version.newVersion = json.getJSONObject(key).getString("version");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return version;
    }


}
