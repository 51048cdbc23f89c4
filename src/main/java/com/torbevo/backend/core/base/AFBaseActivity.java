package com.torbevo.backend.core.base;

import com.torbevo.activity_feed.common.IAFBaseView;

/**
 * BaseActivity for screens of the activity-feed flow that have no feed info of their own to show.
 */
public abstract class AFBaseActivity<Presenter> extends BaseActivity<Presenter> implements IAFBaseView {

    @Override
    public void onInfoFetch() {
    }
}
