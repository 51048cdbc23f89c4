/*
 * Extends AttendeeAdapter so each attendee row carries a tick button for choosing message
 * recipients. handleClick updates both the adapter's own selectedAttendee list and the row's
 * isAttendeeSelected flag, then rebinds every row, so the ticks drawn in onBindItemViewHolder
 * follow the flags. The preset attendee, passed as the constructor's mobile argument, always shows
 * ticked and can't be toggled, and the logged-in user's row has no button.
 */
package com.torbevo.attendee.message;

import android.content.Context;
import android.view.View;

import com.torbevo.attendee.AttendeeAdapter;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.data.AttendeeData;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

public class ChooseAttendeeListAdapter extends AttendeeAdapter {

    private ArrayList<AttendeeData> selectedAttendee = new ArrayList<>();
    private String attendeeId;
    private boolean flagEditable = true;
    /**
     * Net count of additions minus removals made through handleClick; canEditSelection reads it.
     */
    int count = 0;
    public ChooseAttendeeListAdapter(Context context, ArrayList<AttendeeData> attendeeData,  String mobile) {
        super(context);
        this.attendeeId = mobile;
        // Copies the references into the adapter's own list, so toggles don't change the caller's
        // list, though the AttendeeData objects are shared.
        this.selectedAttendee.addAll(attendeeData);
    }

    /** An adapter over the attendees, those among the selected ones ticked; presetId is the recipient that stays chosen. */
    public static ChooseAttendeeListAdapter withSelection(Context context, List<AttendeeData> attendees, ArrayList<AttendeeData> selected, String presetId) {
        // Flags every attendee whose id matches a selected entry, so rows start ticked even when
        // the row object differs from the selected one.
        for (AttendeeData data : attendees) {
            for (AttendeeData chosen : selected) {
                if (chosen.attendeeId.equals(data.attendeeId)) {
                    data.isAttendeeSelected = true;
                }
            }
        }
        ChooseAttendeeListAdapter adapter = new ChooseAttendeeListAdapter(context, selected, presetId);
        adapter.addAll(attendees);
        return adapter;
    }

    @Override
    protected void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, final AttendeeData attendeeData) {

        super.onBindItemViewHolder(viewHolder, attendeeData);

    viewHolder.itemView.setOnClickListener( view -> {
            handleClick(attendeeData);
        });

        BaseStickyAdapter.AttendeeHolder holder = (BaseStickyAdapter.AttendeeHolder) viewHolder;
        holder.rightBtn.setVisibility(View.VISIBLE);

        if (attendeeData.attendeeId.equals(Preferences.getInstances(getContext()).getAttendeeId())) {
            holder.rightBtn.setVisibility(View.GONE);
            holder.rightBtn.setClickable(false);

        }
        else {
            holder.rightBtn.setVisibility(View.VISIBLE);
            holder.rightBtn.setClickable(true);
        }

        if (attendeeData.attendeeId.equals(attendeeId)) {
            holder.rightBtn.setImageResource(R.drawable.tik_green);
            holder.rightBtn.setClickable(false);
        } else
            holder.rightBtn.setImageResource(R.drawable.tik_grey);

        // This image choice overrides the one just made; the preset attendee stays green and
        // unclickable.
        if(attendeeData.isAttendeeSelected | attendeeData.attendeeId.equals(attendeeId)) {
            holder.rightBtn.setImageResource(R.drawable.tik_green);
        } else
            holder.rightBtn.setImageResource(R.drawable.tik_grey);

        holder.rightBtn.setOnClickListener( view -> {

            handleClick(attendeeData);
            });
        }

    public void handleClick(AttendeeData attendeeData){
        // The preset attendee and the logged-in user can't be toggled
        if (!attendeeData.attendeeId.equals(attendeeId) && !attendeeData.attendeeId.equals(Preferences.getInstances(getContext()).getAttendeeId())) {
            if (attendeeData.isAttendeeSelected) {
                attendeeData.isAttendeeSelected = false;

                // Matched by id, not by object, since entries seeded from the caller may be
                // different objects from the row's; count drops only when a match is found.
                for(int i=0;i<selectedAttendee.size();i++) {
                    if (attendeeData.attendeeId.equals(selectedAttendee.get(i).attendeeId)){
                        selectedAttendee.remove(i);
                        count--;
                        break;
                    } }
            }
            else {
               attendeeData.isAttendeeSelected = true;
               selectedAttendee.add(attendeeData);
               count++;
              }

            // Rebinds all rows so the tick images reflect the changed flags.
            notifyDataSetChanged();
        }
    }



        /**
         * Returns the live list, not a copy.
         */
        public ArrayList<AttendeeData> getSelectedAttendee () {
            return selectedAttendee;
        }

       /**
        * True only when more attendees were added than removed since construction; for example,
        * two ticks and one untick give count 1 and true.
        */
       public boolean canEditSelection(){
            if (count>0) return true;
            else return false;
        }
    }
