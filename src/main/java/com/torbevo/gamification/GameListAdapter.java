/*
 * Binds games to single-line list rows showing the title and a completion tick. Clicks go to the
 * listener set on the adapter together with the item and its position.
 */
package com.torbevo.gamification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.GameData;
import com.mtssxdbc.R;

public class GameListAdapter extends BaseRecyclerAdapter<GameData, GameListAdapter.Holder> {

    /**
     * Compared with "leaderboard" to decide whether ticks may appear at all.
     */
    String from="";
    public GameListAdapter(Context context,String from) {
        super(context);
        this.from = from;
    }

    @Override
    public Holder getViewHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.game_name.setText(getItem(position).title);

        // The tick shows when gameComplete is anything but "0" and the list is not for the
        // leaderboard. For example, "1" with from "leaderboard" stays hidden.
        if (!getItem(position).gameComplete.equals("0") && !from.equalsIgnoreCase("leaderboard")) {
            holder.rightTick.setVisibility(View.VISIBLE);
        } else {
            holder.rightTick.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayout(int type) {
        return R.layout.layout_list_single_element;
    }

    public class Holder extends BaseRecyclerAdapter.BaseViewHolder implements View.OnClickListener {
        TextView game_name;
        ImageView rightTick;

        public Holder(View itemView) {
            super(itemView);
            game_name = (TextView) itemView.findViewById(R.id.map_name);
            rightTick = (ImageView) itemView.findViewById(R.id.resource_image_right);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Ignores taps on a row that no longer has an adapter position, for example while it
            // is being removed.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            getListener().onClick(getItem(getAdapterPosition()), getAdapterPosition());
        }
    }
}
