/*
 * Recycler adapter that draws a conversation between the logged-in attendee and one other
 * attendee. Each row shows the message text and time, and its alignment and avatar depend on
 * whether the logged-in user published it. A date header appears on the first row and wherever the
 * day changes from the row before. Both attendees' details and the hide-images event setting are
 * read once, in the constructor.
 */
package com.torbevo.chat.chat_main;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.ChatMessage;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.R;

public class ChatAdapter extends BaseRecyclerAdapter<ChatMessage, ChatAdapter.Holder> {

    private boolean hideImage = false;

    private String loggedInUserId = "";
    private AttendeeData loggedInattendee;
    private AttendeeData otherAttendee;

    public ChatAdapter(Context context, String attendeeId) {
        super(context);
        loggedInUserId = Preferences.getInstances(getContext()).getAttendeeId();
        loggedInattendee = AttendeeDAO.getInstance(context).getAttendeeDetal(loggedInUserId);
        otherAttendee = AttendeeDAO.getInstance(context).getAttendeeDetal(attendeeId);
        // Images are hidden only when the event setting equals "y"; the flag is passed to every
        // Utility.setImage call.
        hideImage = EventDAO.getInstance(context).getValue("hide_attendee_images").equals("y");
    }

    @Override
    public Holder getViewHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.layout_message_detail_child;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 marks a row that needs a date header, and 0 marks one that does not.
        String oldDate = "";
        String newDate = "";
        if (position > 0) {
            // Only the text before the first space of each formatted timestamp is compared, so two
            // rows on the same date share one header.
            newDate = DateTime.getInstance().timeStampToDate(getItem(position).timestamp).split(" ")[0];
            oldDate = DateTime.getInstance().timeStampToDate(getItem(position - 1).timestamp).split(" ")[0];
        }

        // Position 0 always gets a header, because the empty oldDate and newDate would otherwise
        // compare equal.
        return (position == 0 | !newDate.equals(oldDate)) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ChatMessage message = getItem(position);
        // Header visibility reuses the view-type rule, and the header text is set even when it is
        // hidden.
        holder.header.setVisibility(getItemViewType(position) == 1 ? View.VISIBLE : View.GONE);
        holder.header.setText(getDate(message.timestamp));

        // Only the publisher's avatar is filled in; the other side's avatar layout is hidden
        // below.
        if (message.publisher.equals(loggedInUserId))
            Utility.setImage(loggedInattendee.firstName, loggedInattendee.lastName, loggedInattendee.image, holder.rightInitial, holder.rightImage, hideImage);
        else
            Utility.setImage(otherAttendee.firstName, otherAttendee.lastName, otherAttendee.image, holder.leftInitial, holder.leftImage, hideImage);

        // isRight and isLeft are always opposites, so exactly one avatar layout shows.
        int isRight = message.publisher.equals(loggedInUserId) ? View.VISIBLE : View.GONE;
        int isLeft = message.publisher.equals(loggedInUserId) ? View.GONE : View.VISIBLE;

        holder.leftImageLay.setVisibility(isLeft);
        holder.rightImageLay.setVisibility(isRight);
        holder.txtMessage.setText(message.message);
        holder.txtDate.setText(DateTime.getInstance().timeStampToDate(message.timestamp));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The logged-in user's messages align to the end, and the other attendee's to the start.
        params.gravity = (isLeft == View.VISIBLE) ? Gravity.START : Gravity.END;
        holder.txtMessage.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.BELOW, R.id.header);
        // The 100 px margin on the side away from the publisher keeps a bubble from spanning the
        // full width: left messages get a right margin, own messages a left margin.
        if (isLeft == View.VISIBLE) {
            params1.setMargins(0, 0, 100, 0);
        } else {
            params1.setMargins(100, 0, 0, 0);
        }
        holder.child.setLayoutParams(params1);
    }

    private String getDate(long timestamp) {
        String date = DateTime.getInstance().timeStampToDate(timestamp).split(" ")[0];
        // The date part is compared with DateTime.getCurrentTime(); on a match "Today" is shown,
        // otherwise the date part itself.
        if (date.equals(DateTime.getInstance().getCurrentTime()))
            return "Today";
        else
            return date;
    }

    public class Holder extends BaseRecyclerAdapter.BaseViewHolder {
        public SimpleDraweeView leftImage, rightImage;
        public TextView leftInitial, rightInitial, txtMessage, txtDate;
        public RelativeLayout leftImageLay, rightImageLay, child;
        public TextView header;

        public Holder(View itemView) {
            super(itemView);
            leftImage = (SimpleDraweeView) itemView.findViewById(R.id.leftImage);
            rightImage = (SimpleDraweeView) itemView.findViewById(R.id.rigthImage);
            leftInitial = (TextView) itemView.findViewById(R.id.leftInitial);
            rightInitial = (TextView) itemView.findViewById(R.id.rightInitial);
            txtMessage = (TextView) itemView.findViewById(R.id.txtmsg);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);

            leftImageLay = (RelativeLayout) itemView.findViewById(R.id.imageLayoutLeft);
            rightImageLay = (RelativeLayout) itemView.findViewById(R.id.imageLayoutRight);
            header = itemView.findViewById(R.id.header);
            child = itemView.findViewById(R.id.textRel);
        }
    }
}
