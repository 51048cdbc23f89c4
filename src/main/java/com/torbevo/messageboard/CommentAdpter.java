/*
 * Lists the comments on a message-board post in a RecyclerView, one row per
 * MessageBoardData.Comment held by the base adapter. The base adapter asks getLayout for the row
 * layout and getViewHolder for a holder. onBindViewHolder then fills the holder's views from the
 * comment at that position.
 */
package com.torbevo.messageboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.MessageBoardData;
import com.mtssxdbc.R;

public class CommentAdpter extends BaseRecyclerAdapter<MessageBoardData.Comment, CommentAdpter.CommentViewholder> {

    public CommentAdpter(Context context) {
        super(context);
    }

    @Override
    public CommentViewholder getViewHolder(View view, int layout) {
        return new CommentViewholder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewholder holder, int position) {
        // The display name comes from Utility.getAttendeeName, which receives the context and both
        // name parts.
        holder.txtAttendeeName.setText(Utility.getAttendeeName(getContext(), getItem(position).firstName, (getItem(position).lastName)));
        // Passes both name parts, the image value and the two views to Utility.setImage, which
        // fills the avatar slot of the row.
        Utility.setImage(getItem(position).firstName, getItem(position).lastName, getItem(position).image, holder.nameInitials, holder.attendeeImage, false);
        holder.txtTag.setText(getItem(position).comment);
        // The creation value is turned into elapsed-time text by the shared DateTime instance
        // rather than shown raw.
        holder.txtTime.setText(DateTime.getInstance().timeElasped(getItem(position).created));
    }

    @Override
    public int getLayout(int position) {
        // Every row uses the same layout, whatever its position.
        return R.layout.child_af_header;
    }

    /**
     * Looks up the row's views once, when the holder is created, so that binding only sets their
     * text.
     */
    public class CommentViewholder extends RecyclerView.ViewHolder {
        public TextView nameInitials;
        public SimpleDraweeView attendeeImage;
        public TextView txtAttendeeName, txtTag, txtTime;

        public CommentViewholder(View itemView) {
            super(itemView);
            attendeeImage = (SimpleDraweeView) itemView.findViewById(R.id.attendeeImage);
            nameInitials = (TextView) itemView.findViewById(R.id.initials_textView);
            txtAttendeeName = (TextView) itemView.findViewById(R.id.attendeeName);
            txtTag = (TextView) itemView.findViewById(R.id.tag);
            // The shared layout's tag view is enlarged and made visible here because it holds the
            // comment body in this list.
            txtTag.setTextSize(16);
            txtTag.setVisibility(View.VISIBLE);
            txtTime = (TextView) itemView.findViewById(R.id.postTime);
        }
    }
}
