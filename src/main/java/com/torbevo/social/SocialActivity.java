/*
 * Hosts SocialFragment (share text on social media) for one item, e.g. a session: the intent's
 * "id" and "text" extras go to the fragment unchanged. Results of the sign-in screens the share
 * services open come back to this activity and are handed on to the fragment.
 */
package com.torbevo.social;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.fragments.SocialFragment;
import com.mtssxdbc.R;

public class SocialActivity extends BaseActivity<Void> {

    private Toolbar toolbar;

    @Override
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void setUp() {
        setToolbar(getLocale("SHARE"), true);
        SocialFragment socialFragment = new SocialFragment();
        loadFragment(socialFragment, getIntent().getExtras(), socialFragment.getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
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
        return null;
    }
}
