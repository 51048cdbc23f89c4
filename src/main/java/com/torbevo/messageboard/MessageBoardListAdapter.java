/*
 * Recycler adapter that lists message board posts by heading only. Each row click is forwarded,
 * with the item and its position, to the listener registered on the base adapter.
 */
package com.torbevo.messageboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.MessageBoardData;
import com.mtssxdbc.R;

public class MessageBoardListAdapter extends BaseRecyclerAdapter<MessageBoardData, MessageBoardListAdapter.Holder> {

    public MessageBoardListAdapter(Context context) {
        super(context);
    }

    @Override
    public MessageBoardListAdapter.Holder getViewHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(MessageBoardListAdapter.Holder holder, int position) {
        // Only the heading is bound; the full post is opened through the click listener.
        holder.headerText.setText(getItem(position).heading);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.layout_messageboard_list_child;
    }

    /**
     * View holder that registers itself as its row's click listener.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView headerText;

        public Holder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.adminTxt);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position can be NO_POSITION while the row is being removed or laid out again.
            // Returning early avoids calling getItem with that value.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            getListener().onClick(getItem(getAdapterPosition()), getAdapterPosition());
        }
    }
}
