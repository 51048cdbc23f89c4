/*
 * Binds a game's questions to checkable rows labelled by their number and optional hint, checked
 * once answered. Clicks go to the listener set on the adapter.
 */
package com.torbevo.gamification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.QuestionData;
import com.mtssxdbc.R;

public class GameQuestionsAdapter extends BaseRecyclerAdapter<QuestionData, GameQuestionsAdapter.Holder> {

    public GameQuestionsAdapter(Context context) {
        super(context);
    }

    @Override
    public Holder getViewHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String hint = getItem(position).quesHint;
        // A hint is wrapped in parentheses only when it is non-empty. Position 0 with hint "Lobby"
        // gives "Q1 (Lobby)", and an empty hint gives "Q1 ".
        if (!hint.equalsIgnoreCase("")) {
            hint = "(" + hint + ")";
        }
        holder.question.setText("Q" + (position + 1) + " " + hint);

        // The checked state is set in both branches because recycled holders keep the state of the
        // row they showed before.
        if (getItem(position).queComplete.equals("1")) {
            holder.question.setChecked(true);
        } else {
            holder.question.setChecked(false);
        }
    }

    @Override
    public int getLayout(int type) {
        return R.layout.question_list_layout;
    }

    public class Holder extends BaseRecyclerAdapter.BaseViewHolder implements View.OnClickListener {
        CheckedTextView question;

        public Holder(View itemView) {
            super(itemView);
            question = (CheckedTextView) itemView.findViewById(R.id.question);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Ignores taps on rows that currently have no adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            getListener().onClick(getItem(getAdapterPosition()), getAdapterPosition());
        }
    }
}
