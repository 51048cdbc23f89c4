/*
 * Binds message summaries to the rows of a mailbox list. Each row shows the other party's name and
 * picture, the title, the body and the local time, and inbox rows also get a read or unread icon.
 * Two event settings, read once in the constructor, decide whether attendee pictures are shown and
 * in which order names are printed. The picture path is looked up by attendee id on every bind.
 * Taps go to the listener set on the base adapter, together with the item and its position.
 */
package com.torbevo.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.data.MessageData;
import com.mtssxdbc.R;

public class MessageAdapter extends BaseRecyclerAdapter<MessageData, MessageAdapter.Holder> {
    /**
     * Ends up true only when the event setting hide_attendee_images is exactly n.
     */
    private boolean showAttendeeImage = true;
    /**
     * True when the event's name_order is firstname_lastname; any other value prints the last name
     * first.
     */
    private boolean isFirstName = true;
    protected boolean isInbox;
    /**
     * These are scratch values that are overwritten on every bind; they describe the current row's
     * other party only while onBindViewHolder runs.
     */
    private String firstName, lastname, attId;

    public MessageAdapter(Context context, boolean isInbox) {
        super(context);
        this.isInbox = isInbox;
        // Both setting lookups must return non-null strings, or the constructor throws.
        showAttendeeImage = EventDAO.getInstance(getContext()).getValue("hide_attendee_images").equals("n");
        isFirstName = EventDAO.getInstance(getContext()).getValue("name_order").equals("firstname_lastname");
    }

    @Override
    public Holder getViewHolder(android.view.View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MessageData data = getItem(position);

        // In the inbox the other party is the sender, and in the sent folder it is the receiver.
        if (isInbox) {
            firstName = data.senderFirstName;
            lastname = data.senderLastName;
            attId = data.senderId;
        } else {
            firstName = data.receiverFirstName;
            lastname = data.receiverLastName;
            attId = data.receiverId;
        }
        try {
            // With first name A and last name B, this prints "A B" in first-name order and "B, A"
            // otherwise.
            holder.attendeeName.setText(isFirstName ? firstName + " " +
                    lastname : lastname + ", " + firstName);
        } catch (Exception e) {
        }
        String imagePath = AttendeeDAO.getInstance(getContext()).getValue("image", attId);
        // The last argument is true exactly when the event setting hides attendee images.
        setImage(firstName, lastname, imagePath, holder.initials, holder.attendeeImage, !showAttendeeImage);
        holder.txtTitle.setText(getItem(position).title);
        holder.txtMessage.setText(getItem(position).content);
        holder.txtDate.setText(DateTime.getInstance().convertUTCtoMyTime(data.datetime));
        // Only inbox rows get an icon: 1 means unread and 0 means read. Any other value, and every
        // sent-folder row, hides the icon. isUnread must be non-null for inbox rows.
        if (isInbox && data.isUnread.equals("1")) {
            holder.messageIcon.setImageResource(R.drawable.unread_msg);
            holder.messageIcon.setVisibility(android.view.View.VISIBLE);
        } else if (isInbox && data.isUnread.equals("0")) {
            holder.messageIcon.setImageResource(R.drawable.read_msg);
            holder.messageIcon.setVisibility(android.view.View.VISIBLE);
        } else {
            holder.messageIcon.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.layout_message_child;
    }


    public class Holder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {

        public TextView initials, attendeeName, txtTitle, txtMessage, txtDate;
        public ImageView messageIcon;
        public SimpleDraweeView attendeeImage;

        public Holder(android.view.View itemView) {
            super(itemView);
            initials = (TextView) itemView.findViewById(R.id.initials_textView);
            attendeeName = (TextView) itemView.findViewById(R.id.txtAttendeeName);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            messageIcon = (ImageView) itemView.findViewById(R.id.msgicon);
            attendeeImage = (SimpleDraweeView) itemView.findViewById(R.id.attendeeImage);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(android.view.View v) {
            // A tap during layout or after the row is removed has no adapter position, so it is
            // ignored rather than passed on with an invalid index.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            getListener().onClick(getItem(getAdapterPosition()), getAdapterPosition());
        }



    }
}
