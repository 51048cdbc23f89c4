/*
 * Shows alert notifications as rows in a list, one row per AlertData item held by the base
 * adapter. Each bound row gets a formatted time, the notification text and an unread marker tinted
 * with the theme color. A tap on a row goes to the click listener through the inner Holder.
 */
package com.torbevo.alerts;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.AlertData;
import com.mtssxdbc.R;

public class AlertAdapter extends BaseRecyclerAdapter<AlertData, AlertAdapter.Holder> {

    public AlertAdapter(Context context) {
        super(context);
    }

    @Override
    public Holder getViewHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.dateTxt.setText(DateTime.getInstance().convertTimeAMPM(getItem(position).notificationDate));
        holder.notificationTxt.setText(getItem(position).notificationText);
        // Only an isRead value of exactly "y" hides the marker, and every other value shows it;
        // the row is redrawn when onMarkRead in AlertFragment sets the flag to "y" and notifies
        // the adapter.
        holder.mark.setVisibility(getItem(position).isRead.equals("y") ? View.INVISIBLE : View.VISIBLE);
        if (holder.mark != null) {
            ((GradientDrawable) holder.mark.getBackground()).setColor(Utility.getThemeColor());
        }
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.layout_alert_list_child;
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView dateTxt, notificationTxt;

        private ImageView mark;

        public Holder(View inflate) {
            super(inflate);
            mark = (ImageView) inflate.findViewById(R.id.mark);
            dateTxt = (TextView) inflate.findViewById(R.id.dateTime);
            notificationTxt = (TextView) inflate.findViewById(R.id.notificationTxt);
            inflate.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes both the item and the adapter position to the listener set through
            // setOnClickListener, so the listener does not have to look the item up again.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            getListener().onClick(getItem(getAdapterPosition()), getAdapterPosition());
        }
    }

}
