/*
 * Hosts LeaderboardFragment under a themed toolbar and forwards the leaderboard entries it was
 * opened with; it has no presenter of its own.
 */
package com.torbevo.leaderboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;

import com.torbevo.backend.core.base.BaseActivity;
import com.mtssxdbc.R;

public class LeaderboardActivity extends BaseActivity<Void> {

    private Toolbar toolbar;

    @Override
    @NonNull
    public int getLayout() {
        return R.layout.layout_container;
    }

    @Override
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void setUp() {
        setToolbar("leaderboard", true);
        LeaderboardFragment frag = new LeaderboardFragment();
        Bundle bundle = new Bundle();
        // The "data" string extra from the launching intent is stored under the same key, where
        // LeaderboardFragment reads it back with getString.
        bundle.putSerializable("data", getIntent().getStringExtra("data"));
        loadFragment(frag, bundle, frag.getClass().getName());
    }

    @Override
    public Void setPresenter() {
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
