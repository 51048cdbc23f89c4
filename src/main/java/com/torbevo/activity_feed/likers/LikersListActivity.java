/*
 * Screen that lists the attendees who liked a feed item, using the AFData passed under "data" by
 * the like label tap; the presenter turns its likerArray into AttendeeData rows for LikersAdapter.
 */
package com.torbevo.activity_feed.likers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.data.AFData;
import com.mtssxdbc.R;

public class LikersListActivity  extends BaseActivity<LikersPresenter> implements LikerContract.View{
    private Toolbar toolbar;
    private RecyclerView recyclerView;

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Adds a vertical divider between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void setUp() {

        setToolbar(getLocale("LIKERS"), true);
        Bundle bundle = getIntent().getExtras();
        // Without extras no adapter is set and the list stays empty.
        if (bundle != null) {
            AFData data = (AFData) bundle.getSerializable("data");
            LikersAdapter likersAdapter = new LikersAdapter(this);
            // Section headers are turned off, so likers appear as one flat list.
            likersAdapter.showHeaderflag(false);
            // The attendee lookups run synchronously here, before the adapter is attached.
            likersAdapter.addAll(getPresenter().getAttendees(this, data.likerArray));
            recyclerView.setAdapter(likersAdapter);
        }
    }

    @Override
    public String[] getScreenName() {
        // Returns an empty array of screen names.
        return new String[0];
    }


    @Override
    public LikersPresenter setPresenter() {
        return new LikersPresenter(this);
    }

    @Override
    public void setThemeColors() {
        // Registers the toolbar so the base activity applies theme colors to it.
        this.viewsColorList.add(toolbar);
    }


    @Override
    @NonNull
    public int getLayout() {
        // Reuses the attendee chooser layout, which provides the toolbar and recyclerView ids.
        return R.layout.layout_choose_attendee;
    }
}
