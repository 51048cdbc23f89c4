/*
 * Binds event records into rows of a recycler list. Each row shows an image loaded from a fixed
 * server path joined with the record's image field, the event name, and one text line that
 * combines the date range, the year or year span, optional start and end times, and the city. Row
 * taps go through the base adapter's listener, which receives the tapped item and its adapter
 * position.
 */
package com.torbevo.eventlist;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.EventData;
import com.mtssxdbc.R;

public class EventListAdapter extends BaseRecyclerAdapter<EventData, EventListAdapter.Holder> {
    public EventListAdapter(Context context) {
        super(context);
    }

    @Override
    public Holder getViewHolder(View view, int viewType) {
        return new Holder(view);
    }

    /**
     * Looks up the three row views once for each inflated row and registers itself as the row's
     * click handler, so binding only has to set text and images.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView img;
        private TextView txtEventDate, txtEventName;

        public Holder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.eventImage);
            txtEventDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtEventName = (TextView) itemView.findViewById(R.id.txtEventName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder whose row has been removed but is still animating reports NO_POSITION, and
            // looking up an item with it would index outside the list, so such a tap is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            getListener().onClick(getItem(getAdapterPosition()), getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.txtEventName.setText(getItem(position).name);

        Uri uri = Uri.parse("https://api.example/conf/v1/main" + getItem(position).image);
        holder.img.setImageURI(uri);
        StringBuilder dateBuilder = new StringBuilder();
        // The whole date part, including years and times, is built only when a start date is
        // present; otherwise the line holds at most the city. Example: if start and end fall in
        // the same year Y, the result is "<start> - <end>, Y"; if they fall in years A and B, it
        // is "<start> - <end>, A-B".
        if (getItem(position).startDate != null && !getItem(position).startDate.equals("")) {
            dateBuilder.append(DateTime.getDateWithLiteralWithoutYear(getItem(position).startDate));
            dateBuilder.append(" - ");
            dateBuilder.append(DateTime.getDateWithLiteralWithoutYear(getItem(position).endDate));
            dateBuilder.append(", ");

            String firstYear = DateTime.getYearOnlyFromDate(getItem(position).startDate);
            String lastYear = DateTime.getYearOnlyFromDate(getItem(position).endDate);

            if (firstYear.equalsIgnoreCase(lastYear)) {
                dateBuilder.append(firstYear);
            } else {
                dateBuilder.append(firstYear + "-" + lastYear);
            }

            // Times are added only when the record's flag is "y", compared without case. Both
            // dates are parsed in the yyyy-MM-dd HH:mm:ss form and shown as 12-hour times. When
            // the end date is empty, the end time is left out after the " - " separator.
            if (getItem(position).isTimeShown.equalsIgnoreCase("y")) {
                dateBuilder.append(". ");
                dateBuilder.append(DateTime.getInstance().formatDatTime(getItem(position).startDate, "yyyy-MM-dd HH:mm:ss", "hh:mm a"));
                dateBuilder.append(" - ");
                if (getItem(position).endDate != null && !getItem(position).endDate.equals("")) {
                    dateBuilder.append(DateTime.getInstance().formatDatTime(getItem(position).endDate, "yyyy-MM-dd HH:mm:ss", "hh:mm a"));
                }


            }
        }

        // The city is appended whenever it is non-empty, whether or not a date part was built.
        if (getItem(position).city != null && !getItem(position).city.equals(""))
            dateBuilder.append(", " + getItem(position).city);
        holder.txtEventDate.setText(dateBuilder.toString());
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.row_eventlist;
    }


}
