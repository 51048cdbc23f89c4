/*
 * Hosts the account screen. Its layout is a generic container, and setUp loads MyAccountFragment
 * into it with the activity's bundle, then sets a titled toolbar. The toolbar Up button goes
 * through the same back handling as the device back key. Activity results are forwarded to the
 * current fragment, so the fragment's camera and gallery requests get their answers.
 */
package com.torbevo.myaccount;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.core.base.BaseFragment;
import com.mtssxdbc.R;

public class MyAccountActivity extends BaseActivity<Void> {
    private Toolbar toolbar;

    @Override
    public int getLayout() {
        return R.layout.layout_container;
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void setUp() {
        // The activity's bundle is passed on unchanged, so flags such as "fromAttende" reach the
        // fragment's getdata.
        loadFragment(new MyAccountFragment(), getBundle(), MyAccountFragment.class.getName());

        setToolbar("my account", true);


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
        // Registers the toolbar so the base class can apply the theme color to it.
        viewsColorList.add(toolbar);
    }

    @Override
    public void onBackPressed() {

        // Result code 0 is Activity.RESULT_CANCELED. The caller always gets it, together with the
        // intent that started this activity, however the screen is left.
        setResult(0, getIntent());
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up/Home reuses onBackPressed so both exits set the same result.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null current fragment must be a BaseFragment, or the cast below throws
        // ClassCastException.
        Fragment fragment = getFragment();
        if (fragment != null) {
            ((BaseFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

}
