/*
 * Lays out each message of a thread as a chat bubble on one side of the screen. A message whose
 * receiver is the signed-in attendee goes on the left: the left avatar is shown, the text is
 * aligned left and the row gets a 200-pixel right margin. Every other message mirrors this on the
 * right. The avatar always uses the sender's name and the sender's stored image, looked up by
 * sender id.
 */
package com.torbevo.message;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.data.MessageData;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.R;

/**
 * Class that acts as adapter to the RecyclerView in {@link MessageDetail}
 * sends object of MessageDetailListAdapter.Holder
 */

public class MessageDetailListAdapter
        extends BaseRecyclerAdapter<MessageData, MessageDetailListAdapter.Holder> {

    /**
     * These are scratch references for the row being bound, and they point into whichever holder
     * was bound last.
     */
    private SimpleDraweeView imageView;
    private TextView initialView;
    private int visibilityLeft;
    private int visibilityRight;

    public MessageDetailListAdapter(Context context, boolean isInbox) {
        super(context);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MessageData data = getItem(position);

        // All four side choices below compare the same receiverId with this attendee id, so for
        // any one row they always agree.
        String attendeeId = Preferences.getInstances(getContext()).getAttendeeId();

        // Example: with current attendee 9, a message whose receiverId is 9 picks the left avatar
        // and initials, shows the left layout and hides the right one. Any other receiverId picks
        // the right side.
        imageView = getItem(position).receiverId.equals(attendeeId)
                ? holder.leftImage : holder.rightImage;

        initialView = getItem(position).receiverId.equals(attendeeId)
                ? holder.leftInitial : holder.rightInitial;

        visibilityLeft = getItem(position).receiverId.equals(attendeeId)
                ? android.view.View.VISIBLE : android.view.View.GONE;

        visibilityRight = getItem(position).receiverId.equals(attendeeId)
                ? android.view.View.GONE : android.view.View.VISIBLE;

        String imagePath = AttendeeDAO.getInstance(getContext()).getValue("image", data.senderId);
        // Unlike the mailbox list, this adapter reads no event setting, so false is always passed
        // here.
        setImage(data.senderFirstName, data.senderLastName, imagePath, initialView, imageView, false);
        holder.leftImageLay.setVisibility(visibilityLeft);
        holder.rightImageLay.setVisibility(visibilityRight);
        holder.txtMessage.setText(getItem(position).content);
        holder.txtData.setText(DateTime.getInstance().convertUTCtoMyTime(data.datetime));

        // Fresh layout params are set on every bind, because a recycled row may last have been
        // laid out for the other side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = visibilityLeft == android.view.View.VISIBLE ? Gravity.LEFT : Gravity.RIGHT;
        holder.txtMessage.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams rparms = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (visibilityLeft == android.view.View.VISIBLE) {
            // The margins are raw pixels, so the gap is 200 px whatever the screen density. Left
            // bubbles leave it on the right and right bubbles leave it on the left.
            rparms.setMargins(0, 0, 200, 0);
        } else {
            rparms.setMargins(200, 0, 0, 0);
        }

        holder.itemView.setLayoutParams(rparms);

    }

    @Override
    public Holder getViewHolder(android.view.View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.layout_message_detail_child;
    }

    public class Holder extends BaseViewHolder implements android.view.View.OnClickListener {

        public SimpleDraweeView leftImage, rightImage;
        public TextView leftInitial, rightInitial, txtMessage, txtData;
        public RelativeLayout leftImageLay, rightImageLay;

        public Holder(android.view.View itemView) {
            super(itemView);
            leftImage = (SimpleDraweeView) itemView.findViewById(R.id.leftImage);
            rightImage = (SimpleDraweeView) itemView.findViewById(R.id.rigthImage);
            leftInitial = (TextView) itemView.findViewById(R.id.leftInitial);
            rightInitial = (TextView) itemView.findViewById(R.id.rightInitial);
            txtMessage = (TextView) itemView.findViewById(R.id.txtmsg);
            txtData = (TextView) itemView.findViewById(R.id.txtDate);
            leftImageLay = (RelativeLayout) itemView.findViewById(R.id.imageLayoutLeft);
            rightImageLay = (RelativeLayout) itemView.findViewById(R.id.imageLayoutRight);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(android.view.View v) {

        }

    }


}
