/*
 * Holds the meeting being created or edited on the meeting form. showData keeps the passed meeting
 * or, when it is null, a new one with a single empty MeetingDatum, so form code can always read
 * meetingData.get(0). It then hands the meeting back through onDataValidated, and getMeetingData
 * returns it later.
 */
package com.torbevo.calendar;

import android.content.Context;

import com.torbevo.backend.db.dao.LocationBookingDao;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MeetingData;

import java.util.ArrayList;
import java.util.List;

public class MeetingInteractor extends BaseInteractor implements MeetingContract.Interactor {
private MeetingData data;
    @Override
    public void showData(Context context, MeetingData data, MeetingContract.OnInteraction onInteraction) {
        if (data != null)
            this.data = data;
        else {
            this.data = new MeetingData();
            MeetingData.MeetingDatum datum = new MeetingData.MeetingDatum();
            this.data.meetingData = new ArrayList<>();
            this.data.meetingData.add(datum);
        }

        onInteraction.onDataValidated(this.data);

    }

    @Override
    public List<AttendeeData> fetchLocationList(Context context) {
        // Location choices come from LocationBookingDao as AttendeeData items.
        return LocationBookingDao.getInstance(context).fetchLocationList();
    }

    @Override
    public MeetingData getMeetingData() {
        return data;
    }
}
