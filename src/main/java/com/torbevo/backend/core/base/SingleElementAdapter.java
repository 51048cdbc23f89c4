/*
 * Adapts items to a single row layout with an icon, a text and a track colour view, and leaves the
 * binding to subclasses. Every view type uses the same layout and holder, and a tapped row passes
 * its item and adapter position to the listener from BaseRecyclerAdapter.
 */
package com.torbevo.backend.core.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mtssxdbc.R;

public abstract class SingleElementAdapter<T> extends BaseRecyclerAdapter<T, SingleElementAdapter<T>.SingleElementHolder> {

    public SingleElementAdapter(Context context) {
        super(context);
    }

    @Override
    public SingleElementHolder getViewHolder(View v, int type) {
        return new SingleElementHolder(v);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.layout_list_single_element;
    }

    public class SingleElementHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView leftIcon;
        public TextView text;
        public View trackColor;
        public SingleElementHolder(View v) {
            super(v);

            leftIcon = (ImageView) v.findViewById(R.id.resource_image);
            trackColor = v.findViewById(R.id.trackColor);
            text = (TextView) v.findViewById(R.id.map_name);
            v.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // A row that is being removed or is not yet laid out reports NO_POSITION; the tap is
            // ignored then, so getItem is never called with it.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            getListener().onClick(getItem(getAdapterPosition()), getAdapterPosition());
        }
    }
}
