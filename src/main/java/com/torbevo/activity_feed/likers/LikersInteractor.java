/*
 * Maps liker ids to attendee records through AttendeeDAO, one lookup per id.
 */
package com.torbevo.activity_feed.likers;

import android.content.Context;

import com.annimon.stream.Stream;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AttendeeData;

import java.util.ArrayList;
import java.util.List;

public class LikersInteractor extends BaseInteractor implements LikerContract.Interactor {
    @Override
    public List<AttendeeData> getAttendees(Context context, List<String> likerArray) {
        List<AttendeeData> attendeeData = new ArrayList<>();
        // Results keep the order of likerArray, duplicate ids give duplicate entries, and an empty
        // list gives an empty result.
        Stream.of(likerArray).forEach(item -> {
            attendeeData.add(AttendeeDAO.getInstance(context).getAttendeeDetal(item));
        });
        return attendeeData;
    }
}
