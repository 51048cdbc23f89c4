/*
 * Loads a meeting from the local database, builds organizer and invitee attendee records from it,
 * and sends status changes and deletions to the server. fetchData stores the reloaded meeting in
 * mMeetingData, which every other method reads, so it must run first. Results go back through the
 * OnInteractor callbacks. After a successful status change the local copy is updated and saved,
 * and fetchData runs again so the screen is rebuilt.
 */
package com.torbevo.calendar;

import android.content.Context;

import com.torbevo.backend.apis.DeleteMeetingAPI;
import com.torbevo.backend.apis.MeetingStatusAPI;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.db.dao.MeetingDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MeetingData;
import com.torbevo.session.ListWatcher;

import java.util.ArrayList;
import java.util.List;

public class MeetingDetailInteractor extends BaseInteractor implements MeetingDetailContract.Interactor {


    private MeetingData mMeetingData;
    @Override
    public void fetchData(MeetingData data, Context context, MeetingDetailContract.OnInteractor onInteractor) {
        // The passed meeting only supplies the id; the full record is reread from MeetingDAO.
        mMeetingData=MeetingDAO.getInstance(context).getMeeting(data.meetingData.get(0).meetingId);
        onInteractor.setData(mMeetingData);

        // Admin-created meetings get a placeholder organizer named Admin with id "0" instead of an
        // attendee lookup; the activity hides the title line for that id.
        if (mMeetingData.meetingData.get(0).creator_type.equalsIgnoreCase("admin")){
            AttendeeData attendeeData = new AttendeeData();
            attendeeData.firstName = "Admin";
            attendeeData.type="admin";
            attendeeData.attendeeId="0";
            attendeeData.lastName="";
            onInteractor.setOrganizer(attendeeData);
        }else {
            onInteractor.setOrganizer(AttendeeDAO.getInstance(context).getAttendeeDetal(mMeetingData.meetingData.get(0).createrAttendeeId));
        }

        List<MeetingData.Invitee> invitees=new ArrayList<>(mMeetingData.meetingData.get(0).invitees);
        List<AttendeeData> attendeeList=new ArrayList<>();
        for(MeetingData.Invitee invitee:invitees){
            AttendeeData attendeeData= AttendeeDAO.getInstance(context).getAttendeeDetal(invitee.attendeeId);
            // The invitee's status field time1 becomes the attendee's invitationStatus for display
            // in the list.
            attendeeData.invitationStatus=invitee.status.time1;
            // Invitees whose lookup returned no first name are left out of the list.
            if(attendeeData.firstName!=null)
                attendeeList.add(attendeeData);


        }

        onInteractor.setInvitation(attendeeList);

    }

    @Override
    public void updateStatus(AttendeeData data, Context context, MeetingDetailContract.OnInteractor onInteractor) {
        MeetingStatusAPI meetingStatusAPI=new MeetingStatusAPI(context);
        meetingStatusAPI.setListener(response -> {
            // Success needs both a successful response and a Status whose description is exactly
            // "Success"; otherwise that description is shown as the message.
            if(response.isSuccess && ((Status) response.response).description.equals("Success"))
            {
                //update meeting sqlite data here
                List<MeetingData.Invitee> invitees=new ArrayList<>(mMeetingData.meetingData.get(0).invitees);

                // Only the first invitee with a matching id gets the new status; the copied list
                // holds the same Invitee objects, so mMeetingData changes too.
                for(MeetingData.Invitee invitee:invitees){
                    if(invitee.attendeeId.equals(data.attendeeId))
                    {
                        invitee.status.time1=data.invitationStatus;
                        break;
                    }
                }

                MeetingDAO.getInstance(context).updateMeeting(mMeetingData);
                // Reloading calls setData, setOrganizer and setInvitation again, which also hides
                // the progress shown by the presenter.
                fetchData(mMeetingData,context,onInteractor);
            }
            else
                onInteractor.showMessage(response.response instanceof Status?((Status) response.response).description:(response.failure!=null?response.failure.description:getLocale(context,"INTERNAL_SERVER_ERROR")),0);
        });
        // Request arguments are the meeting id and the new status, in that order.
        meetingStatusAPI.hit(new String[]{mMeetingData.meetingData.get(0).meetingId,data.invitationStatus});

    }

    @Override
    public void deleteMeeting(Context context, MeetingDetailContract.OnInteractor onInteractor) {
        DeleteMeetingAPI deleteMeetingAPI=new DeleteMeetingAPI(context);
        deleteMeetingAPI.setListener(response -> {
            if(response.isSuccess && ((Status) response.response).description.equals("Success"))
            {
               // The local row is deleted and ListWatcher notified before the callback closes the
               // screen.
               MeetingDAO.getInstance(context).deleteMeeting(mMeetingData.meetingData.get(0).meetingId);
               ListWatcher.getInstance().notifyList();
               onInteractor.onMeetingDelete(context);
            }
            else
                onInteractor.showMessage(response.failure!=null?response.failure.description:getLocale(context,"INTERNAL_SERVER_ERROR"),0);
        });
        deleteMeetingAPI.hit(new String[]{mMeetingData.meetingData.get(0).meetingId});
    }

    @Override
    public MeetingData getMeetingData() {
        return mMeetingData;
    }

    @Override
    public AttendeeData getOrganizer(Context context) {
        // Unlike fetchData, this ignores creator_type and always looks up createrAttendeeId in
        // AttendeeDAO.
        return AttendeeDAO.getInstance(context).getAttendeeDetal(mMeetingData.meetingData.get(0).createrAttendeeId);
    }


}
