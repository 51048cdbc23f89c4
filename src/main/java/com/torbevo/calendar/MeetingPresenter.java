/*
 * Connects the meeting form view to MeetingInteractor. showData passes the meeting to the
 * interactor, which returns it through onDataValidated to the view. validateData checks the form
 * fields before saving and reports an incomplete form itself.
 */
package com.torbevo.calendar;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MeetingData;

import java.util.List;

public class MeetingPresenter extends BasePresenter<MeetingContract.View,MeetingContract.Interactor> implements MeetingContract.Presenter, MeetingContract.OnInteraction {
    public MeetingPresenter(MeetingContract.View view) {
        super(view);
    }

    @Override
    public void showData(Context context, MeetingData data) {
        getInteractor().showData(context,data, this);
    }

    @Override
    public List<AttendeeData> fetchLocationList(Context context) {
        return getInteractor().fetchLocationList(context);
    }

    @Override
    public boolean validateData(Context context, MeetingData data) {
        // Only the first MeetingDatum is checked, which MeetingInteractor guarantees exists for
        // new meetings.
        MeetingData.MeetingDatum datum = data.meetingData.get(0);
        // Title, location, description and date must all be non-empty, and the date must not be
        // the literal text "Date"; any failure shows FORM_INCOMPLETE and returns false.
        if (getInteractor().isTextEmpty(datum.title)
                || getInteractor().isTextEmpty(datum.location)
                || getInteractor().isTextEmpty(datum.description)
                || getInteractor().isTextEmpty(data.meetingDate)
                ||(data.meetingDate.equals("Date"))){
            showMessage(getLocale(context, "FORM_INCOMPLETE"), 0);
            return false;
        }else {
            return true;
        }
    }


    @Override
    public MeetingData getMeetingData() {
        return getInteractor().getMeetingData();
    }

    @NonNull
    @Override
    public MeetingContract.Interactor setInteractor() {
        return new MeetingInteractor();
    }

    @Override
    public void onDataValidated(MeetingData data) {
        getView().showData(data);
    }
}
