/*
 * Hosts QuestionsFragment for one game. It passes the game it received in its intent on to the
 * fragment and has no presenter of its own.
 */
package com.torbevo.gamification;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;

import com.torbevo.backend.core.base.BaseActivity;
import com.mtssxdbc.R;

public class GameQuestionActivity extends BaseActivity<Void> {

    private Toolbar toolbar;

    @Override
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void setUp() {
        QuestionsFragment fragment = new QuestionsFragment();
        Bundle bundle = new Bundle();
        // Copies the "game" extra put there by GameFragment into the fragment's arguments under
        // the same key.
        bundle.putSerializable("game", getIntent().getSerializableExtra("game"));
        loadFragment(fragment, bundle, fragment.getClass().getName());
        setToolbar();
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(toolbar);
    }

    @NonNull
    @Override
    public int getLayout() {
        return R.layout.layout_container;
    }

    @Override
    public Void setPresenter() {
        // The Void type parameter means the base class gets no presenter.
        return null;
    }
}
