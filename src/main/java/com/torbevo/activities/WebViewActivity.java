/*
 * Shows a web page inside WebViewFragment, which gets the launch extras, and titles the toolbar
 * with the passed header. Back either closes the screen or lets the fragment handle it, depending
 * on the FROM flag.
 */
package com.torbevo.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.fragments.WebViewFragment;
import com.mtssxdbc.R;

/**
 *
 * This class open link in WebView
 *
 */

public class WebViewActivity extends BaseActivity<Void>{
	


    private Toolbar toolbar;
    private String header;
    /**
     * Key for the toolbar title; URL is the key for the page address and FROM for the
     * close-on-back flag.
     */
    public static final String HEADER="header";
    public static final String URL="url";
    public static final String FROM="fromBundle";
    private boolean from;
	/*
	 * initialize views
	 */
	@Override
	public void initViews() {
        toolbar = findViewById(R.id.toolbar);
    }

    /*
	 * Initialize and set up views
	 */
	@Override
	public void setUp() {
       // This must run before setToolbar, which reads header; with no extras, header stays null
       // and from stays false.
       getdata();
		WebViewFragment testFragment=new WebViewFragment();
		loadFragment(testFragment,getIntent().getExtras(),testFragment.getClass().getName());
        setToolbar(header,true);
	}

	@Override
	public String[] getScreenName()
	{
		return new String[0];
	}

	@Override
	public void setThemeColors()
	{
		// The toolbar is registered so the base activity's theme colouring covers it.
		viewsColorList.add(toolbar);
	}

	public void getdata()
    {
    	Bundle bundle=getIntent().getExtras();
    	if(bundle!=null) {
            header = bundle.getString(HEADER);
            from = bundle.getBoolean(FROM, false);
        }
    }

	@Override
	public void onBackPressed()
	{
		Fragment fragment = getFragment();
		// When no fragment is loaded, back does nothing.
		if (fragment != null )
		{
			if(from)
				finish();
			else
			((WebViewFragment)fragment).onBackBtnPressed();
		}

	}

	@Override
	public Void setPresenter() {
		return null;
	}

	@NonNull
	@Override
	public int getLayout() {
		return R.layout.layout_container;
	}

}
