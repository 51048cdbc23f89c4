package com.torbevo.session;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.torbevo.backend.core.base.SingleElementAdapter;
import com.torbevo.data.TrackData;

/**
 * Rows of the track list: each track with its colour strip. A TrackData with isRow false is the
 * "Tracks" heading, which shows no colour and cannot be picked.
 */
public class TrackListAdapter extends SingleElementAdapter<TrackData> {

    public TrackListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(SingleElementHolder holder, int position) {
        TrackData track = getItem(position);
        holder.text.setText(track.track);
        holder.itemView.setEnabled(track.isRow);
        holder.trackColor.setVisibility(track.isRow ? View.VISIBLE : View.INVISIBLE);
        if (track.isRow) {
            try {
                holder.trackColor.setBackgroundColor(Color.parseColor(track.color));
            } catch (Exception e) {
                holder.trackColor.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
