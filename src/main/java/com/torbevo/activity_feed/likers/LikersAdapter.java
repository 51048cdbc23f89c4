/*
 * Shows likers with the attendee list's row binding, but hides the per-row indicators.
 */
package com.torbevo.activity_feed.likers;

import android.content.Context;
import android.view.View;

import com.torbevo.attendee.AttendeeAdapter;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.data.AttendeeData;

import org.zakariya.stickyheaders.SectioningAdapter;

public class LikersAdapter extends AttendeeAdapter {
    public LikersAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, AttendeeData item) {
        super.onBindItemViewHolder(viewHolder, item);
        BaseStickyAdapter.AttendeeHolder attendeeHolder = (BaseStickyAdapter.AttendeeHolder) viewHolder;
        // INVISIBLE rather than GONE keeps the indicators' space, so the rows keep the same layout
        // as in the attendee list.
        attendeeHolder.presenceIndicator.setVisibility(View.INVISIBLE);
        attendeeHolder.requestIndicator.setVisibility(View.INVISIBLE);
    }
}
