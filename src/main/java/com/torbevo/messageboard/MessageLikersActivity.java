/*
 * Lists the attendees who liked a post, taken from the likes of the MessageBoardData passed as the
 * "data" extra and shown through LikerAdapter in a vertical list with dividers. It has no
 * presenter and makes no requests, so it shows only the likes in the passed object. The detail
 * screen keeps that object in step with its own like toggles.
 */
package com.torbevo.messageboard;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.data.MessageBoardData;
import com.mtssxdbc.R;

public class MessageLikersActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Toolbar toolbar;

    @Override
    public int getLayout() {
        return R.layout.layout_choose_attendee;
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void setUp() {
        // Sets the localized "LIKERS" toolbar title; passing true turns on the toolbar's back
        // arrow.
        setToolbar(getLocale("LIKERS"), true);
        if (getBundle() != null) {
            MessageBoardData data = (MessageBoardData) getBundle().getSerializable("data");
            LikerAdapter adapter = new LikerAdapter(this);
            // The list comes straight from the passed post's likes; nothing is loaded here.
            adapter.addAll(data.likes);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Returns null because this screen makes no requests.
     */
    @Override
    public Object setPresenter() {
        return null;
    }


    @Override
    public void setThemeColors() {
        viewsColorList.add(toolbar);
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

}
