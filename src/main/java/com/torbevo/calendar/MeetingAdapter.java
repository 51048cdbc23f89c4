/*
 * Binds meeting records to rows of a sticky-header list, filling each row with a title, a date, a
 * time range and a location, each with a localized label. The base adapter calls getLayout to
 * choose the row layout, getViewHolder to wrap the inflated view in a Holder, and
 * onBindItemViewHolder for each item. Holder looks its views up once in its constructor, so
 * binding only sets text and visibility.
 */
package com.torbevo.calendar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.data.MeetingData;
import com.mtssxdbc.R;

import org.zakariya.stickyheaders.SectioningAdapter;

public class MeetingAdapter extends BaseStickyAdapter<MeetingData, MeetingAdapter.Holder> {

    public MeetingAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public Holder getViewHolder(View layoutView, int viewType) {
        return new Holder(layoutView);
    }

    @Override
    protected void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder,  MeetingData mMeetingData) {
        Holder holder = (Holder) viewHolder;
        holder.dividerMeeting.setVisibility(View.VISIBLE);
        holder.meetingName.setText(mMeetingData.meetingData.get(0).title);

        // Label text is read from LocaleDAO by key and given a trailing " : ", so the wording
        // follows the stored locale rather than fixed strings.
        holder.dateLiterla.setText(LocaleDAO.getInstance(getContext()).getValue("DATE") + " : ");
        holder.meetingDate.setText(DateTime.getInstance().formatDatTime(mMeetingData.meetingDate,"yyyy-MM-dd","MMM-dd-yyyy"));

        // Times arrive in 24-hour "HH:mm:ss" and are shown in 12-hour form with a marker, so
        // "14:30:00" becomes "02:30 PM" and the row reads like "02:30 PM - 03:45 PM".
        String startTime = DateTime.getInstance().formatDatTime(mMeetingData.meetingData.get(0).meetingtime.get(0).startTime,"HH:mm:ss","hh:mm a");
        String endTime = DateTime.getInstance().formatDatTime(mMeetingData.meetingData.get(0).meetingtime.get(0).endTime,"HH:mm:ss","hh:mm a");
        holder.timeLiteral.setText(LocaleDAO.getInstance(getContext()).getValue("TIME") + " : ");
        holder.meetingTime.setText( startTime + " - " + endTime);
        holder.locationLiteral.setText(LocaleDAO.getInstance(getContext()).getValue("LOCATION") + " : ");
        holder.meetingLocation.setText(mMeetingData.meetingData.get(0).location);
    }

    private String changeTextColot(int color, String s){
        return s;
    }

    @Override
    public int getLayout(int position) {
        // Every position uses this one row layout, whose view ids the Holder constructor resolves.
        return R.layout.layout_meeting_child;
    }

    public class Holder extends BaseStickyAdapter.ListItemViewHolder {

        public TextView locationLiteral;
        public TextView meetingLocation;
        public TextView meetingTime;
        public TextView meetingName;
        public View dividerMeeting;
        public TextView meetingDate;
        public final TextView timeLiteral;
        public final TextView dateLiterla;

        public Holder(View itemView) {
            super(itemView);
            meetingName = (TextView) itemView.findViewById(R.id.event_name);
            meetingTime = (TextView) itemView.findViewById(R.id.time);
            dividerMeeting = itemView.findViewById(R.id.dividerMeeting);
            meetingDate = (TextView) itemView.findViewById(R.id.date);
            meetingLocation = (TextView) itemView.findViewById(R.id.location);
            locationLiteral = (TextView) itemView.findViewById(R.id.locationLiteral);
            timeLiteral = (TextView) itemView.findViewById(R.id.timeLiteral);
            dateLiterla = (TextView) itemView.findViewById(R.id.dateLiterla);
            // The holder registers itself as the row's click listener, so taps go to the click
            // handling in BaseStickyAdapter.ListItemViewHolder.
            itemView.setOnClickListener(this);
        }
    }
}
