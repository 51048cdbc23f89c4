/*
 * Binds attendees into sticky-header list rows. At construction it reads three settings once:
 * whether attendee images are hidden, whether a "chat" menu exists, and the logged-in attendee's
 * id. Each bind then hands these settings and the item to a SetAttendeeData helper, which fills
 * the holder.
 */
package com.torbevo.attendee;

import android.content.Context;
import android.view.View;

import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.data.AttendeeData;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.R;

import org.zakariya.stickyheaders.SectioningAdapter;

public class AttendeeAdapter extends BaseStickyAdapter<AttendeeData, BaseStickyAdapter.AttendeeHolder> {


    private boolean hideAttendeeImage = false, isChatEnabled = false;
    private String myAttendeeid;

    public AttendeeAdapter(Context context) {
        super(context);
        // Only the exact value "y" hides images; the flags are read once here, so later changes
        // show only in a newly built adapter.
        hideAttendeeImage = EventDAO.getInstance(context).getValue("hide_attendee_images").equals("y");
        isChatEnabled = MenuDAO.getInstance(context).checkIfMenuExists("chat");
        myAttendeeid = Preferences.getInstances(context).getAttendeeId();
    }

    @Override
    protected AttendeeHolder getViewHolder(View view, int viewType) {
        return new AttendeeHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(SectioningAdapter.ItemViewHolder holder, AttendeeData item) {
        // Each bind builds a new helper and gives it this adapter, so the row content is decided
        // there rather than in this class.
        SetAttendeeData setAttendeeData = new SetAttendeeData(getContext());
        setAttendeeData.setAdapter(this);
        setAttendeeData.setHideAttendeeImage(hideAttendeeImage)
                .isFirstName(isFirstName())
                .myAttendeeId(myAttendeeid)
                .isChatEnabled(isChatEnabled)
                .setData(item, (AttendeeHolder) holder);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.layout_speaker_list_child;
    }
}
