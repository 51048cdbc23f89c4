/*
 * Shows one fragment whose class arrives in the intent extras under frag, inside a container
 * layout with a toolbar. setUp reads that class, creates it through its no-argument constructor
 * and hands it all of the intent's extras.
 */
package com.torbevo.backend.core.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.mtssxdbc.R;

public class CheckinNextActivity extends AFBaseActivity<Void> {

    private Toolbar toolbar;
    private Class<?> frag;

    @Override
    public void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void setUp() {

        setToolbar();
        // frag has to be read before the fragment is created below.
        getData();

        try {
            // If creating the fragment fails, the error is printed and no fragment is loaded.
            loadFragment((Fragment) frag.newInstance(),getIntent().getExtras(), "");
        } catch (InstantiationException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e)
        {
            e.printStackTrace();

        }
    }

    private void getData() {


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            frag = (Class<?>) bundle.getSerializable("frag");
        }
    }

    @NonNull
    @Override
    public int getLayout() {
        return R.layout.layout_container;
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public Void setPresenter() {
        return null;
    }

    @Override
    public void setThemeColors() {
        // The toolbar is added to the inherited viewsColorList.
        viewsColorList.add(toolbar);
    }
}
