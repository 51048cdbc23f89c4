/*
 * Hosts AttendeeFragment in a container layout under a toolbar titled from the "attendees" key.
 * The screen has no presenter, so the generic type is Void.
 */
package com.torbevo.attendee;

import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;

import com.torbevo.backend.core.base.BaseActivity;
import com.mtssxdbc.R;

public class AttendeeActivity extends BaseActivity<Void> {

    private Toolbar toolbar;

    @Override
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void setUp() {
        setToolbar("attendees", true);
        AttendeeFragment attendeeFragment = new AttendeeFragment();
        // The intent's extras are handed to the fragment unchanged, and the fragment's class name
        // serves as its tag.
        loadFragment(attendeeFragment, getIntent().getExtras(), attendeeFragment.getClass().getName());
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public void setThemeColors() {
        // The toolbar is added to the list of views that get the theme colors, so initViews must
        // run before this.
        viewsColorList.add(toolbar);
    }

    @NonNull
    @Override
    public int getLayout() {
        return R.layout.layout_container;
    }

    @Override
    public Void setPresenter() {
        // Returns null, which fits the Void presenter type and means no presenter is created for
        // this screen.
        return null;
    }
}
