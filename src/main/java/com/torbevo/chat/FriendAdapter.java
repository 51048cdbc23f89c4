/*
 * Binds chat friend rows in one of two modes chosen by the constructor. In recent mode a row also
 * shows the last message and an unread badge; in contacts mode both are hidden. Every row shows
 * the name and the picture or initials, and ChatBaseActivity sets the request and presence icons,
 * so the adapter's context must be a ChatBaseActivity. A row click passes the item and its
 * position to the base adapter's listener.
 */
package com.torbevo.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.chat.base.ChatBaseActivity;
import com.torbevo.data.FriendData;
import com.mtssxdbc.R;

/**
 * Rows of the chat friend list. The recent list shows each friend's last message and unread count;
 * the contacts list shows only the name. Both show the request or presence icon of ChatBaseActivity.
 */
public class FriendAdapter extends BaseRecyclerAdapter<FriendData, FriendAdapter.Holder> {

    private final boolean isForRecent;
    private final boolean hideImage;

    /**
     * Recent chats.
     */
    public FriendAdapter(Context context) {
        this(context, true);
    }

    /**
     * All contacts.
     */
    public FriendAdapter(Context context, int contacts) {
        // The int argument is never read; it only gives this constructor a signature distinct from
        // the recent one.
        this(context, false);
    }

    private FriendAdapter(Context context, boolean isForRecent) {
        super(context);
        this.isForRecent = isForRecent;
        // Read once when the adapter is built, so rows bound later do not see a changed setting.
        hideImage = EventDAO.getInstance(context).getValue("hide_attendee_images").equals("y");
    }

    @Override
    public Holder getViewHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.layout_friend_child;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FriendData data = getItem(position);
        holder.name.setText(Utility.getAttendeeName(getContext(), data.firstName, data.lastName));
        setImage(data.firstName, data.lastName, data.image, holder.initials_textView, holder.attendee_image, hideImage);
        // An empty count, as judged by Utility.isTextEmpty, or "0" means no unread messages; "3"
        // shows the badge, but only on the recent list.
        boolean hasUnread = !Utility.isTextEmpty(data.unreadMsgCount) && !data.unreadMsgCount.equals("0");
        holder.lastMessage.setVisibility(isForRecent ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden, so a recycled row never keeps another
        // friend's values.
        holder.lastMessage.setText(data.lastMessage);
        holder.unreadCount.setVisibility(isForRecent && hasUnread ? View.VISIBLE : View.GONE);
        holder.unreadCount.setText(data.unreadMsgCount);
        ((ChatBaseActivity) getContext()).setPressence(data, holder.requestIndicator, holder.presenceIndicator);
    }

    public class Holder extends BaseRecyclerAdapter.BaseViewHolder implements View.OnClickListener {
        SimpleDraweeView attendee_image;
        TextView initials_textView, name, lastMessage, unreadCount;
        ImageView requestIndicator, presenceIndicator;

        public Holder(View itemView) {
            super(itemView);
            attendee_image = (SimpleDraweeView) itemView.findViewById(R.id.attendee_image);
            initials_textView = (TextView) itemView.findViewById(R.id.initials_textView);
            name = (TextView) itemView.findViewById(R.id.name);
            lastMessage = (TextView) itemView.findViewById(R.id.lastMessage);
            unreadCount = (TextView) itemView.findViewById(R.id.unreadCount);
            requestIndicator = (ImageView) itemView.findViewById(R.id.requestIndicator);
            presenceIndicator = (ImageView) itemView.findViewById(R.id.presenceIndicator);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A row being removed or not yet laid out reports NO_POSITION, and the click is then
            // ignored instead of reading an invalid index.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            getListener().onClick(getItem(getAdapterPosition()), getAdapterPosition());
        }
    }
}
