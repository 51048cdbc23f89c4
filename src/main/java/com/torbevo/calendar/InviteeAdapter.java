/*
 * Binds the invitee rows of a sticky-header list: name, a "title, company" line, the picture or
 * initials, and the answer text. Accept and decline buttons appear only on the row whose attendee
 * is the logged-in user. Clicking one writes the new status into that row's item and hands the
 * item to statusUpdater. The adapter does not refresh the row itself.
 */
package com.torbevo.calendar;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.annimon.stream.function.Consumer;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.data.AttendeeData;
import com.mtssxdbc.R;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * Invitee rows of a meeting: name, title and company, picture and the invitee's answer
 * (invitationStatus "0" pending, "1" accepted, "2" declined). On the logged-in user's own row the
 * accept / decline buttons hand the new status to statusUpdater.
 */
public class InviteeAdapter extends BaseStickyAdapter<AttendeeData, InviteeAdapter.InviteeHolder> {

    /**
     * Any other value, and null, is shown as pending.
     */
    public static final String PENDING = "0", ACCEPTED = "1", DECLINED = "2";

    private final Consumer<AttendeeData> statusUpdater;
    private final boolean hideImage;

    public InviteeAdapter(Context context, Consumer<AttendeeData> statusUpdater) {
        super(context);
        this.statusUpdater = statusUpdater;
        // Read once per adapter, so a changed setting shows only in a newly built adapter.
        hideImage = EventDAO.getInstance(context).getValue("hide_attendee_images").equals("y");
    }

    @Override
    protected int getLayout(int type) {
        return R.layout.layout_invitee_child;
    }

    @Override
    protected InviteeHolder getViewHolder(View view, int type) {
        return new InviteeHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, AttendeeData item) {
        InviteeHolder holder = (InviteeHolder) viewHolder;
        holder.heading.setText(Utility.getAttendeeName(getContext(), item));
        String title = item.title == null ? "" : item.title.trim();
        String company = item.company == null ? "" : item.company.trim();
        // The comma appears only when both parts are non-empty: "Dean" and "College" give "Dean,
        // College", while "Dean" and "" give "Dean".
        holder.subHeading.setText(!title.isEmpty() && !company.isEmpty() ? title + ", " + company : title + company);
        Utility.setImage(item.firstName, item.lastName, item.largeImage, holder.initials_textView, holder.img, hideImage);

        String status = item.invitationStatus == null ? PENDING : item.invitationStatus;
        holder.status.setText(getContext().getString(ACCEPTED.equals(status) ? R.string.people_invitee_accepted
                : DECLINED.equals(status) ? R.string.people_invitee_declined : R.string.people_invitee_pending));

        boolean isMe = Utility.isMe(getContext(), item.attendeeId);
        // A button is hidden once its status is already in place, so an accepted invitee sees only
        // Decline, a declined one only Accept, and a pending one both.
        holder.acceptBtn.setVisibility(isMe && !ACCEPTED.equals(status) ? View.VISIBLE : View.GONE);
        holder.declineBtn.setVisibility(isMe && !DECLINED.equals(status) ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because holders are recycled and must act on the
        // item currently bound.
        holder.acceptBtn.setOnClickListener(v -> updateStatus(item, ACCEPTED));
        holder.declineBtn.setOnClickListener(v -> updateStatus(item, DECLINED));
    }

    private void updateStatus(AttendeeData item, String status) {
        // The item is changed before the callback, so statusUpdater receives it already carrying
        // the new status.
        item.invitationStatus = status;
        statusUpdater.accept(item);
    }

    public class InviteeHolder extends AttendeeHolder {
        TextView status;
        Button acceptBtn, declineBtn;

        public InviteeHolder(View v) {
            super(v);
            status = (TextView) v.findViewById(R.id.inviteeStatus);
            acceptBtn = (Button) v.findViewById(R.id.acceptBtn);
            declineBtn = (Button) v.findViewById(R.id.declineBtn);
        }
    }
}
