/*
 * Binds leaderboard entries to rows that show rank, name, avatar or initials, score and a progress
 * bar. Two event settings are read once in the constructor, so a change to them only shows in a
 * newly built adapter. Rank comes from row position, so the list must already be in score order,
 * as LeaderboardInteractor's sorting provides.
 */
package com.torbevo.leaderboard;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.data.LeaderData;
import com.mtssxdbc.R;

/**
 * Adapter class used to populate the leaderboard list.
 */
public class LeaderboardAdapter extends BaseRecyclerAdapter<LeaderData, LeaderboardAdapter.Holder> {

    private boolean hideAttendeeImage = false;
    private boolean isFirstName = true;
    public LeaderboardAdapter(Context context) {
        super(context);
        // Only the exact value "y" hides images; likewise any name_order other than exactly
        // "firstname_lastname" gives last-name-first order.
        hideAttendeeImage = (EventDAO.getInstance(context).getValue("hide_attendee_images").equals("y")) ? true : false;
        isFirstName = (EventDAO.getInstance(context).getValue("name_order").equals("firstname_lastname")) ? true : false;
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.layout_leaderboard_child;
    }

    @Override
    public Holder getViewHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // For example, first name Jo and last name Li shows as "Jo Li" in first-name order and as
        // "Li, Jo" otherwise.
        if (isFirstName) {
            holder.attendee_name.setText(getItem(position).firstName + " " + getItem(position).lastName);
        } else {
            holder.attendee_name.setText(getItem(position).lastName + ", " + getItem(position).firstName);
        }
        setImage(getItem(position).firstName, getItem(position).lastName, getItem(position).imageUrl, holder.initials_textView, holder.attendee_image, hideAttendeeImage);
        holder.score.setText(getItem(position).totalPoints);
        // Rank is position plus one, so the top row reads "#1".
        holder.number.setText("#" + (position + 1));
        // The bar's layout weight is set to progress, 0 to 100 from calculateProgressRate; the
        // cast expects the bar to sit in a LinearLayout, and the params are set back so the new
        // weight takes effect.
        LinearLayout.LayoutParams newLayoutParams = (LinearLayout.LayoutParams) holder.color.getLayoutParams();
        newLayoutParams.weight = getItem(position).progress;
        holder.color.setLayoutParams(newLayoutParams);
    }

    public class Holder extends BaseViewHolder implements View.OnClickListener {
        private SimpleDraweeView attendee_image;
        private TextView attendee_name, number, score, initials_textView;
        private View color;

        public Holder(View view) {
            super(view);
            attendee_image = (SimpleDraweeView) view.findViewById(R.id.attendee_image);
            attendee_name = (TextView) view.findViewById(R.id.attendee_name);
            number = (TextView) view.findViewById(R.id.number);
            score = (TextView) view.findViewById(R.id.score);
            initials_textView = (TextView) view.findViewById(R.id.initials_textView);
            color = view.findViewById(R.id.background_color);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
