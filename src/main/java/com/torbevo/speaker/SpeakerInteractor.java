/*
 * Builds the speaker list for the list screen from the local database and returns it through
 * onInteractor.showList. Both fetch methods choose a source the same way: the speakers of one
 * session when from is "schedule", otherwise every speaker or a name search. fetchListByType also
 * narrows the result by a speaker type. Both drop null entries before returning, so the View never
 * gets null rows.
 */
package com.torbevo.speaker;

import android.content.Context;

import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.backend.db.dao.SpeakerDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.SpeakerData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpeakerInteractor extends BaseInteractor implements SpeakerContract.Interactor {

    @Override
    public void fetchList(Context baseActivity, String from, String id, String query, String type, SpeakerContract.OnInteractor onInteractor) {

        List<SpeakerData> allList = new ArrayList<>();

        // In the schedule case id is a session id, and the query and type are ignored.
        if (from != null && from.equals("schedule")) {
            List<String> speakerIDList = new ArrayList<>();
            speakerIDList.addAll(SessionDAO.getInstance(baseActivity).getSessionWithId(id).speakerId);
            for (String speaker : speakerIDList) {
                // Looks up each session speaker id on its own; ids with no matching speaker can
                // add null entries, which are removed further down.
                allList.add(SpeakerDAO.getInstance(baseActivity).getSpeakerDetail(speaker));
            }
        } else {
            // A null query means no search, so the whole list comes back; an empty string still
            // goes to searchByName.
            if (query == null) {
                //get list of all speaker in current event
                allList.addAll(SpeakerDAO.getInstance(baseActivity).getSpeakerList(isFirstName(baseActivity)));
            } else {
                ///search for user and get list
                allList.addAll(SpeakerDAO.getInstance(baseActivity).searchByName(isFirstName(baseActivity), query, ""));
            }
        }
        if (isListEmpty(allList)) {
            allList = new ArrayList<>();
        }
        // Removes every null entry, not just the first one.
        allList.removeAll(Collections.singleton(null));

        onInteractor.showList(allList);
    }

    /**
     * The speaker type used for filtering is type2; the order of query and type differs from
     * fetchList.
     */
    @Override
    public void fetchListByType(Context baseActivity, String from, String id, String type, String query, String type2, SpeakerContract.OnInteractor onInteractor) {

        List<SpeakerData> allList = new ArrayList<>();

        if (from != null && from.equals("schedule")) {
            List<String> speakerIDList = new ArrayList<>();
            speakerIDList.addAll(SessionDAO.getInstance(baseActivity).getSessionWithId(id).speakerId);
            for (String speaker : speakerIDList) {
                allList.add(SpeakerDAO.getInstance(baseActivity).getSpeakerDetail(speaker));
            }
        } else {
            if (query == null) {
                //get list of all speaker in current event
                allList.addAll(SpeakerDAO.getInstance(baseActivity).getSpeakerListByType(isFirstName(baseActivity), type2));
            } else {
                ///search for user and get list
                allList.addAll(SpeakerDAO.getInstance(baseActivity).searchByName(isFirstName(baseActivity), query, type2));
            }
        }
        if (isListEmpty(allList)) {
            allList = new ArrayList<>();
        }
        allList.removeAll(Collections.singleton(null));

        onInteractor.showList(allList);
    }


}
