/*
 * Hosts the exhibitor screen in a plain container layout with no presenter. In setUp it sets the
 * toolbar title and loads an ExhibitorFragment, passing along the activity's bundle and using the
 * fragment's class name as its tag.
 */
package com.torbevo.exhibitor;

import android.support.annotation.NonNull;

import com.torbevo.backend.core.base.BaseActivity;
import com.mtssxdbc.R;

public class ExhibitorActivity extends BaseActivity<Void> {
    @NonNull
    @Override
    public int getLayout() {
        return R.layout.layout_container;
    }

    @Override
    public Void setPresenter() {

        return null;
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setThemeColors() {

    }

    @Override
    public void setUp() {
        setToolbar("exhibitors", true);
        ExhibitorFragment fragment = new ExhibitorFragment();
        loadFragment(fragment, getBundle(), fragment.getClass().getName());
    }
}
