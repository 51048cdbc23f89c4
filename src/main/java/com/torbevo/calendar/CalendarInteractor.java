/*
 * Loads the calendar's sessions and meetings from local DAOs and reports them to the presenter
 * through CalendarContract.OnInteraction callbacks. loadDataFromServer first refreshes meetings
 * from the server when there is network and a login, then, like loadData, ends in setDAtes, which
 * picks the tabs to show and the first date list. The remaining methods answer direct queries for
 * dates, per-date lists and the number of non-empty types.
 */
package com.torbevo.calendar;

import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.apis.MeetingAPI;
import com.torbevo.backend.db.dao.MeetingDAO;
import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.MeetingData;
import com.torbevo.data.ScheduleData;

import java.util.ArrayList;
import java.util.List;

public class CalendarInteractor extends BaseInteractor implements CalendarContract.Interactor {

    @Override
    public void loadDataFromServer(Context context, CalendarContract.OnInteraction mOnInteraction) {
        // Offline or logged out, local data is shown directly; only a successful server response
        // leads to setDAtes, while a failure reports a message with code 1.
        if (Utility.hasNetwork(context)) {
            if (islogin(context)) {
                MeetingAPI meetingAPI = new MeetingAPI(context);
                meetingAPI.setListener(response -> {
                    if (response.isSuccess) {
                        setDAtes(context, mOnInteraction);
                    } else {
                        mOnInteraction.showMessage(getLocale(context, "INTERNAL_SERVER_ERROR"), 1);
                    }
                });
                meetingAPI.hit();
            } else {
                setDAtes(context, mOnInteraction);
            }
        } else {
            setDAtes(context, mOnInteraction);
        }
    }

    @Override
    public void loadData(Context context, CalendarContract.OnInteraction mOnInteraction) {
        setDAtes(context, mOnInteraction);
    }

    @Override
    public void fetchDate(Context context, Class<?> cls, CalendarContract.OnInteraction mOnInteraction) {
        // A fresh copy is passed to the view, so the list it receives is never one held here.
        final List<String> tempList = new ArrayList();
        tempList.addAll(fetchDates(context, cls));

        mOnInteraction.showDateList(tempList);
    }

    @Override
    public List<?> fetchList(Context context, String date, Class<?> cls, CalendarContract.OnInteraction mOnInteraction) {
        // Any class other than MeetingData is treated as sessions.
        if (cls == MeetingData.class) {
            return MeetingDAO.getInstance(context).getMeetingList(date);
        } else {
            return SessionDAO.getInstance(context).fetchSessionList(date, null, null, isFirstName(context), true);
        }
    }

    @Override
    public List<String> fetchDateList(Context context, Class<?> cls) {
        return fetchDates(context, cls);
    }

    @Override
    public int fetchTabCount(Context context) {
        // Same selection as setDAtes without callbacks; e.g. sessions with dates and no meetings
        // leave one entry, so 1 is returned.
        List<Class> tempList = new ArrayList();
        tempList.add(ScheduleData.class);
        tempList.add(MeetingData.class);
        final List<String> sessionList = new ArrayList<>();
        sessionList.addAll(fetchDates(context, ScheduleData.class));
        final List<String> meetingList = new ArrayList<>();
        meetingList.addAll(fetchDates(context, MeetingData.class));
        if (isListEmpty(sessionList)) {
            tempList.remove(ScheduleData.class);
        }
        if (isListEmpty(meetingList)) {
            tempList.remove(MeetingData.class);
        }
        return tempList.size();
    }

    private List<String> fetchDates(Context context, Class<?> cls) {
        final List<String> tempList = new ArrayList<>();
        if (cls == MeetingData.class) {
            tempList.addAll(MeetingDAO.getInstance(context).getDateList());
        } else if (cls == ScheduleData.class) {
            tempList.addAll(SessionDAO.getInstance(context).getFavoriteSessionsDateList());
        }
        return tempList;
    }

    private void setDAtes(Context context, CalendarContract.OnInteraction mOnInteraction) {
        List<Class> tempList = new ArrayList<>();
        // Order matters: the schedule tab, when present, is added before the meetings tab.
        tempList.add(ScheduleData.class);
        tempList.add(MeetingData.class);
        final List<String> sessionList = new ArrayList<>();
        sessionList.addAll(fetchDates(context, ScheduleData.class));
        final List<String> meetingList = new ArrayList<>();
        meetingList.addAll(fetchDates(context, MeetingData.class));
        if (isListEmpty(sessionList)) {
            tempList.remove(ScheduleData.class);
        }
        if (isListEmpty(meetingList)) {
            tempList.remove(MeetingData.class);
        }
        // Hides the progress shown by the presenter before either outcome is reported.
        mOnInteraction.hideProgress();
        if (isListEmpty(sessionList) && isListEmpty(meetingList)) {
            tempList.clear();
            mOnInteraction.showNoDataAvailable(getLocale(context, "NO_MEETING_AVAILABLE"));
        } else {
            mOnInteraction.addTabs(tempList);
            // Session dates are shown first when there are any, matching the schedule tab coming
            // first; meeting dates are used only when sessions have none.
            mOnInteraction.showDateList(isListEmpty(sessionList) ? meetingList : sessionList);
        }
    }
}
