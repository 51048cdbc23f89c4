/*
 * Binds each AFData.Comment to a child_af_header row. Each row shows the author's photo or
 * initials, the display name, the time elapsed since the last modification, and the comment text.
 * BaseRecyclerAdapter supplies item storage and view inflation, and this class maps one comment to
 * one Holder.
 */
package com.torbevo.activity_feed.feed_handler;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.AFData;
import com.mtssxdbc.R;

public class CommentAdapter extends BaseRecyclerAdapter<AFData.Comment, CommentAdapter.Holder> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public Holder getViewHolder(View view, int i) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The context is cast to BaseActivity, so the adapter must be built with a BaseActivity or
        // binding throws ClassCastException.
        AFData.Comment comment = getItem(position);
        Utility.setImage(comment.firstName, comment.lastName, comment.image, holder.nameInitials, holder.attendeeImage,false);
        holder.txtAttendeeName.setText(Utility.getAttendeeName((BaseActivity) getContext(), comment.firstName, comment.lastName));
        // Uses modified rather than created. Freshly posted comments set both to the same
        // timestamp.
        holder.txtTime.setText(DateTime.getInstance().timeElasped(comment.modified));
        holder.txtTag.setText(comment.getComment());
    }

    @Override
    public int getLayout(int i) {
        return R.layout.child_af_header;
    }

    public class Holder extends BaseViewHolder {

        public TextView nameInitials, txtAttendeeName,txtTime,txtTag ;
        public SimpleDraweeView attendeeImage;
        /**
         * The text size and visibility are set once per holder in the constructor, not on every
         * bind. Recycled rows therefore keep a visible comment view at size 16.
         */
        public Holder(View view) {
            super(view);
            attendeeImage = view.findViewById(R.id.attendeeImage);
            nameInitials = view.findViewById(R.id.initials_textView);
            txtAttendeeName = view.findViewById(R.id.attendeeName);
            txtTag = view.findViewById(R.id.tag);
            txtTime = view.findViewById(R.id.postTime);
            txtTag.setTextSize(16);
            txtTag.setVisibility(View.VISIBLE);
         }
    }

}
