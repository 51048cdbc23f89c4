/*
 * Global search results: one section per kind (attendees, exhibitors, schedule, speakers,
 * sponsors), each row bound by the helper that binds that kind in its own list.
 */
package com.torbevo.search;

import android.content.Context;
import android.view.View;

import com.torbevo.attendee.SetAttendeeData;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.backend.setData.SetSessionData;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.ExhibitorData;
import com.torbevo.data.ScheduleData;
import com.torbevo.data.SpeakerData;
import com.torbevo.data.SponsorData;
import com.torbevo.exhibitor.SetExhibitorData;
import com.torbevo.prefs.Preferences;
import com.torbevo.speaker.SetSpeakerData;
import com.torbevo.sponsors.SetSponsorData;
import com.mtssxdbc.R;

import org.zakariya.stickyheaders.SectioningAdapter;

public class SearchAdapter extends BaseStickyAdapter<Object, BaseStickyAdapter.ListItemViewHolder> {

    /**
     * View-type codes. getSectionItemUserType returns ATTENDEE for any item that is not one of the
     * other four classes.
     */
    private static final int ATTENDEE = 0, SESSION = 1, SPEAKER = 2, SPONSOR = 3, EXHIBITOR = 4;

    private final EventDAO event;

    public SearchAdapter(Context context) {
        super(context);
        // The DAO is fetched once here, but its event settings are read again on every bind.
        event = EventDAO.getInstance(context);
    }

    @Override
    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        // The type comes from the item's runtime class, checked in this order. getViewHolder and
        // onBindItemViewHolder rely on the same mapping.
        Object item = getItem(itemIndex, sectionIndex);
        if (item instanceof ScheduleData)
            return SESSION;
        if (item instanceof SpeakerData)
            return SPEAKER;
        if (item instanceof SponsorData)
            return SPONSOR;
        if (item instanceof ExhibitorData)
            return EXHIBITOR;
        return ATTENDEE;
    }

    @Override
    protected int getLayout(int type) {
        // Sponsors and exhibitors share one row layout. Speakers and attendees both fall to the
        // default speaker row.
        switch (type) {
            case SESSION:
                return R.layout.layout_session_child;
            case SPONSOR:
            case EXHIBITOR:
                return R.layout.layout_sponsor_list_child;
            default:
                return R.layout.layout_speaker_list_child;
        }
    }

    @Override
    protected ListItemViewHolder getViewHolder(View view, int type) {
        // Each holder class here must match the cast in onBindItemViewHolder. For example, an
        // AttendeeData item gets type ATTENDEE, then an AttendeeHolder, which is then cast back to
        // AttendeeHolder when binding.
        switch (type) {
            case SESSION:
                return new SessionHolder(view);
            case SPEAKER:
                return new SpeakerHolder(view);
            case SPONSOR:
                return new SponsorHolder(view);
            case EXHIBITOR:
                return new ExhibitorHolder(view);
            default:
                return new AttendeeHolder(view);
        }
    }

    @Override
    protected void onBindItemViewHolder(SectioningAdapter.ItemViewHolder holder, Object item) {
        // Every bind builds a fresh binder for the item's kind and gives it this adapter. Each
        // event flag is compared as a string: "y" hides images for attendees, speakers and
        // sponsors.
        if (item instanceof AttendeeData) {
            SetAttendeeData setData = new SetAttendeeData(getContext());
            setData.setAdapter(this);
            setData.setHideAttendeeImage(event.getValue("hide_attendee_images").equals("y"))
                    .isFirstName(isFirstName())
                    .myAttendeeId(Preferences.getInstances(getContext()).getAttendeeId())
                    .isChatEnabled(MenuDAO.getInstance(getContext()).checkIfMenuExists("chat"))
                    .setData((AttendeeData) item, (AttendeeHolder) holder);
        } else if (item instanceof ScheduleData) {
            // The schedule button flag is compared ignoring case, unlike the other flags here,
            // which must match exactly.
            SetSessionData setData = new SetSessionData<ScheduleData>(getContext());
            setData.setAdapter(this);
            setData.setShowTrackColor(event.getValue("showTracks").equals("y"))
                    .setLocationLocale(LocaleDAO.getInstance(getContext()).getValue("LOCATION"))
                    .setShowCalendarAddBtn(event.getValue("show_schedule_button").equalsIgnoreCase("y"))
                    .enableLikeUnlike(true)
                    .setData((ScheduleData) item, (SessionHolder) holder);
            // The track strip is drawn in a separate call after setData, with the same item and
            // holder.
            setData.showTrack((ScheduleData) item, (SessionHolder) holder);
        } else if (item instanceof SpeakerData) {
            SetSpeakerData setData = new SetSpeakerData(getContext());
            setData.setAdapter(this);
            setData.setHideSpeakerImage(event.getValue("hide_speaker_images").equals("y"))
                    .isFirstName(isFirstName())
                    .setData((SpeakerData) item, (SpeakerHolder) holder);
        } else if (item instanceof SponsorData) {
            SetSponsorData setData = new SetSponsorData(getContext());
            setData.setAdapter(this);
            // Sponsors use the speaker-named setter but read the hide_sponsor_images flag.
            setData.setHideSpeakerImage(event.getValue("hide_sponsor_images").equals("y"))
                    .setData((SponsorData) item, (SponsorHolder) holder);
        } else if (item instanceof ExhibitorData) {
            SetExhibitorData setData = new SetExhibitorData(getContext());
            setData.setAdapter(this);
            // Inverted test: exhibitor images show only when the flag is exactly "n". Any other
            // value, "y" included, hides them.
            setData.setShowExhibitorImage(event.getValue("hide_exhibitor_images").equals("n"))
                    .setBoothLocale(LocaleDAO.getInstance(getContext()).getValue("BOOTH"))
                    .setData((ExhibitorData) item, (ExhibitorHolder) holder);
        }
    }

    /**
     * Only forwards to BaseRecyclerAdapter.SpaceDecoration, so screens can reach the spacing
     * through this adapter.
     */
    public static class SpaceDecoration extends BaseRecyclerAdapter.SpaceDecoration {
        public SpaceDecoration(int space, boolean includeEdge) {
            super(space, includeEdge);
        }
    }
}
