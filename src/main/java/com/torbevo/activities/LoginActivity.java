/*
 * Hosts LoginFragment, passing it the launch extras. Back returns to the event list first when the
 * user has visited before, no "from" value was passed and the build is not single-event.
 */
package com.torbevo.activities;

import android.support.annotation.NonNull;

import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.eventlist.EventListActivity;
import com.torbevo.login.LoginFragment;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.BuildConfig;
import com.mtssxdbc.R;

/**
 * This Activity hosts the login screen which
 * is used to sign in the application
 */
public class LoginActivity extends BaseActivity<Void> {

	@Override
	public void initViews() {

	}

	@Override
	public void setUp() {
		LoginFragment loginFragment = new LoginFragment();
		// The fragment is tagged with its class name so it can be found again.
		loadFragment(loginFragment, getIntent().getExtras(), loginFragment.getClass().getName());

	}

	@Override
	public String[] getScreenName()
	{
		return new String[0];
	}

	@Override
	public void setThemeColors() 
	{
		
	}

	@Override
	public Void setPresenter() {
		return null;
	}

	@Override
	public void onBackPressed()
	{
		// A missing bundle and a missing or empty "from" string are treated alike, because
		// getString defaults to "".
		if(Preferences.getInstances(this).isAppVisited() && (getBundle() == null || getBundle().getString("from","").equals("")) && !BuildConfig.SINGLE_EVENT)
			bringActivityToFront(EventListActivity.class,null);
		super.onBackPressed();
	}

	@NonNull
	@Override
	public int getLayout() {
		return R.layout.login_container;
	}
}
