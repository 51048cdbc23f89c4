/*
 * Adapter for a time table list whose first row is an attendee header and whose remaining rows are
 * time rows with four slot views each. getItemViewType picks the row type from the position,
 * getLayout maps that type to a layout, and getViewHolder wraps the view in the holder that
 * matches the type.
 */
package com.torbevo.calendar.meetingfinal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.AttendeeInMeeting;
import com.mtssxdbc.R;

public class TimeTableAdapter extends BaseRecyclerAdapter<AttendeeInMeeting, RecyclerView.ViewHolder> {
    private static final int ATTENDEE_VIEW = 0;
    private static final int TIME_VIEW = 1;

    public TimeTableAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        // Any type other than ATTENDEE_VIEW gets a HolderTime, so the type values used here and in
        // getLayout must agree.
        return viewType == ATTENDEE_VIEW ? new HolderAttendee(view) : new HolderTime(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the attendee layout; positions 1, 2 and 3, for example, all use
        // child_time_table_2.
        if (position == 0) {
            return ATTENDEE_VIEW;
        }
        return TIME_VIEW;
    }

    @Override
    public int getLayout(int viewType) {
        return viewType == ATTENDEE_VIEW ? R.layout.child_time_table : R.layout.child_time_table_2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public class HolderAttendee extends RecyclerView.ViewHolder {
        public TextView attendeeName;

        public HolderAttendee(View view) {
            super(view);
            attendeeName = view.findViewById(R.id.attendeeName);
        }
    }

    public class HolderTime extends RecyclerView.ViewHolder {
        public TextView time;
        public View slot1, slot2, slot3, slot4;

        public HolderTime(View view) {
            super(view);
            // The time label is looked up with the attendeeName id inside child_time_table_2.
            time = view.findViewById(R.id.attendeeName);
            slot1 = view.findViewById(R.id.slot1);
            slot2 = view.findViewById(R.id.slot2);
            slot3 = view.findViewById(R.id.slot3);
            slot4 = view.findViewById(R.id.slot4);
        }
    }


}
