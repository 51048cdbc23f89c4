/*
 * Loads the message board list through MessageBoardPresenter in setUp and shows the result. When
 * there are no posts it shows an empty-state text, when there is exactly one it opens the detail
 * fragment directly, and otherwise it shows a clickable list. A list tap re-reads the post from
 * MesassageBoardDao by id and opens MessageBoardDetailActivity with it as the "data" extra.
 */
package com.torbevo.messageboard;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.db.dao.MesassageBoardDao;
import com.torbevo.data.MessageBoardData;
import com.mtssxdbc.R;

import java.util.List;

public class MessageBoardFragment extends BaseFragment<MessageBoardPresenter> implements MessageBoardContract.View {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private MessageBoardListAdapter adapter;

    /**
     * Replaces the tapped adapter item with the DAO copy, so locally stored like and comment
     * columns travel with the post.
     */
    private final BaseRecyclerAdapter.OnClick<MessageBoardData> listener = (data, pos) -> {
        Bundle bundle = new Bundle();
        data = MesassageBoardDao.getInstance(getContext()).fetchData(data.id);
        Log.e("MessageBoardData", " " + data);
        bundle.putSerializable("data", data);
        goToNextScreen(MessageBoardDetailActivity.class, bundle);
    };

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void setUp() {
        // The presenter shows progress first; the reply arrives later in showList.
        getPresenter().fetchList(getActivity());
    }

    @Override
    public void setThemeColors() {

    }

    @Override
    public MessageBoardPresenter setPresenter() {
        return new MessageBoardPresenter(this);
    }

    @Override
    public void showList(List<MessageBoardData> data) {
        // A null list and an empty list both hide the recycler and show the localized
        // "NO_DATA_AVAILABLE" text.
        if (data == null || data.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // A single post skips the list. Its heading, image URL, message, id, likes and
            // comments are copied into a new MessageBoardData, and MessageBoardDetailsFragement is
            // loaded in place of this list. The early return means no adapter is built.
            if (data.size() == 1) {
                Bundle bundle = new Bundle();
                MessageBoardData temp = new MessageBoardData();
                temp.heading = data.get(0).heading;
                temp.imageUrl = data.get(0).imageUrl;
                temp.message = data.get(0).message;
                temp.id = data.get(0).id;
                temp.likes.addAll(data.get(0).likes);
                temp.comments.addAll(data.get(0).comments);
                bundle.putSerializable("data", temp);
                loadFragment(new MessageBoardDetailsFragement(), bundle, MessageBoardDetailsFragement.class.getSimpleName());
                return;
            }
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // A new adapter is created on every call, replacing any earlier one together with its
            // click listener.
            adapter = new MessageBoardListAdapter(getActivity());
            adapter.addAll(data);
            recyclerView.setAdapter(adapter);
            adapter.setOnClickListener(listener);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void onCommentAdded(String success) {
        // nothing to do here.
    }

    @Override
    public void onLikeAdded(String success) {
        // nothing to do here.
    }
}
