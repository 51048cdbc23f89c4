/*
 * Collects search results by querying the attendee, session, speaker, sponsor and exhibitor DAOs
 * with the same query and storing each result list under a fixed key. Empty lists are dropped and
 * the rest go to the callback in a TreeMap, so categories arrive in alphabetical key order:
 * attendees, exhibitors, schedule, speakers, sponsors. The callback is invoked before fetchData
 * returns, with an empty map when there is no query.
 */
package com.torbevo.search;

import android.content.Context;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.ExhibitorDAO;
import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.backend.db.dao.SpeakerDAO;
import com.torbevo.backend.db.dao.SponsorDAO;
import com.torbevo.backend.mvp.BaseInteractor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchInteractor extends BaseInteractor implements SearchContract.Interactor {

    @Override
    public void fetchData(Context context, String searchQuery, SearchContract.OnInteraction interactor) {

        Map<String, List<Object>> map = new TreeMap<>();

        List<Object> data = new ArrayList<>();

        // A null or empty query skips every lookup and leaves the map empty.
        if (searchQuery != null && !(searchQuery.equals(""))) {

            // The event's name_order setting is read once and passed to the attendee, session and
            // speaker searches; exhibitors are searched with false.
            boolean isNameOrderFirstLast = EventDAO.getInstance(context).getValue("name_order").equals("firstname_lastname");
            // When the event requires attendee login ("y" in any case), attendees are searched
            // only for a logged-in user. Otherwise the "attendees" key is never added.
            if (EventDAO.getInstance(context).getValue("attendee_login_required").equalsIgnoreCase("y")) {
                if (islogin(context)) {
                    data.addAll(AttendeeDAO.getInstance(context).searchAttendeeByName(null, searchQuery, isNameOrderFirstLast));
                    map.put("attendees", data);
                }
            } else {
                data.addAll(AttendeeDAO.getInstance(context).searchAttendeeByName(null, searchQuery, isNameOrderFirstLast));
                map.put("attendees", data);
            }


            // Each category gets a fresh list because the map holds the previous list by
            // reference; reusing it would mix categories.
            data = new ArrayList<>();
            data.addAll(SessionDAO.getInstance(context).searchSessions(searchQuery, isNameOrderFirstLast));
            map.put("schedule", data);

            data = new ArrayList<>();
            data.addAll(SpeakerDAO.getInstance(context).searchSpeakerByName(null, searchQuery, isNameOrderFirstLast));
            map.put("speakers", data);


            data = new ArrayList<>();
            data.addAll(SponsorDAO.getInstance(context).getSponsorList(searchQuery));
            map.put("sponsors", data);

            data = new ArrayList<>();
            data.addAll(ExhibitorDAO.getInstance(context).searchExhibitorByName(null, searchQuery, false));
            map.put("exhibitors", data);
        }
        Map<String, List<Object>> filtered = Stream.of(map)
                .filter(entry -> !entry.getValue().isEmpty())
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

        // The result is copied into a TreeMap so the view sees sorted key order, whatever map
        // toMap built.
        interactor.onListFetch(new TreeMap<>(filtered));
    }
}
