/*
 * Builds the sessions linked to one attendee, speaker or map entry. It first collects session ids
 * from the source chosen by from, then looks each id up in SessionDAO and returns the sessions it
 * found. It reports through the OnInteractor callback within the same call.
 */
package com.torbevo.fragments.session;

import android.content.Context;

import com.annimon.stream.Stream;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.backend.db.dao.SpeakerDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.ScheduleData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SessionInteractor extends BaseInteractor implements SessionContract.Interactor {

    @Override
    public void fetchList(Context context,
                          String from,
                          String id,
                          SessionContract.OnInteractor onInteractor) {
        List<ScheduleData> listRes = new ArrayList<>();
        List<String> ids = new ArrayList<>();

        // Only "attendees", "speakers" and "maps" add ids; any other value, including the empty
        // string the fragment defaults to, leaves ids empty.
        if (from.equals("attendees")) {
            ids.addAll(AttendeeDAO.getInstance(context).getAttendeeDetal(id).sessions);
        } else if (from.equals("speakers")) {
            ids.addAll(SpeakerDAO.getInstance(context).getSpeakerDetail(id).sessions);
        } else if (from.equals("maps")) {
            // for maps the id holds a serialized list of session ids
            ids.addAll((Collection<? extends String>) Utility.getObj(id,ArrayList.class));
        }

        // When no ids were collected, onInteractor is not called at all, so the view keeps
        // whatever it showed before.
        if (!isListEmpty(ids)) {
            Stream.of(ids).forEach(i -> {
                listRes.add(SessionDAO.getInstance(context).getSessionWithId(i));
            });
            // getSessionWithId can yield null entries, and this drops every one of them. For
            // example, ids [a, b, c] where b has no stored session leave two sessions, for a and
            // c.
            listRes.removeAll(Collections.singleton(null));
            // An all-null lookup ends up here as an empty list, so the view still receives a
            // non-null list.
            onInteractor.showList(isListEmpty(listRes) ? new ArrayList<>() : listRes);
        }
    }
}
