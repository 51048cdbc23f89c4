/*
 * Base for detail screens that show one item's activity feed in an extra tab. onCreate asks the
 * presenter to fetch feed data for the subclass's type and id, then takes the pager, its adapter
 * and the tab layout from the subclass. When onInfoFetch runs and the user is logged in with the
 * activity feed menu enabled, an all-posts tab and a single-feed FeedFragment are appended.
 * Comment updates from FeedWatcher go to the page on screen.
 */
package com.torbevo.activity_feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torbevo.activities.Gridhome;
import com.torbevo.activity_feed.common.AFBasePresenter;
import com.torbevo.activity_feed.common.IAFBaseView;
import com.torbevo.backend.BasePagerAdapter;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.data.AFData;

public abstract class BaseActivityFeed<Presenter> extends BaseActivity<Presenter> implements IAFBaseView, FeedWatcher.IFeedWatcher {

    private ViewPager viewPagerFromChild;
    private BasePagerAdapter pagerAdapter;
    private TabLayout tabLayoutFromChild;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AFBasePresenter) getPresenter()).fetchAFForThis(this, typeAndId()[0], typeAndId()[1]);
        // getParams_2 must return the ViewPager, BasePagerAdapter and TabLayout at indexes 0, 1
        // and 2; any other order fails the casts.
        viewPagerFromChild = (ViewPager) getParams_2()[0];
        pagerAdapter = (BasePagerAdapter) getParams_2()[1];
        tabLayoutFromChild = (TabLayout) getParams_2()[2];
        FeedWatcher.getInstance().register(this);
    }

    @Override
    public void onInfoFetch() {
        if (!((AFBasePresenter) getPresenter()).isLogin(this) || !((AFBasePresenter) getPresenter()).isMenuEnabled(this, "activity_feed"))
            return;

        try {
            // The tab layout is shown and linked to the pager only when the adapter already holds
            // a page; the feed tab is added either way.
            if (pagerAdapter.getCount() >= 1) {
                tabLayoutFromChild.setVisibility(View.VISIBLE);
                tabLayoutFromChild.addOnTabSelectedListener(pagerAdapter);
                viewPagerFromChild.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutFromChild));
            }
            tabLayoutFromChild.addTab(tabLayoutFromChild.newTab().setText(getLocale("ALL_POSTS")));
            FeedFragment feedFragment = new FeedFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", typeAndId()[1]);
            bundle.putString("type", typeAndId()[0]);
            // singleFeed, id and type tell the FeedFragment to load the feed of this one item.
            bundle.putBoolean("singleFeed", true);
            feedFragment.setArguments(bundle);
            pagerAdapter.addFragment(feedFragment);
            viewPagerFromChild.setVisibility(View.VISIBLE);
            pagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateStatus(AFData data) {

    }

    @Override
    public void onFeedLike(AFData data) {
    }

    @Override
    public void updateCommentPosition(AFData feedData, int position) {
        FeedFragment feedFragment = getCurrentFragment();
        if (feedFragment != null)
            feedFragment.updateComment(feedData, position);
    }

    private FeedFragment getCurrentFragment() {
        // instantiateItem returns the existing fragment for the visible page, or creates it
        // through the adapter.
        Object fragment = pagerAdapter.instantiateItem(viewPagerFromChild, viewPagerFromChild.getCurrentItem());
        return fragment instanceof FeedFragment ? (FeedFragment) fragment : null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the FeedWatcher registration in onCreate.
        FeedWatcher.getInstance().unregister(this);
    }

    public abstract String[] typeAndId();

    public abstract Object[] getParams_2();

    public void directGoToGridhome() {
        Intent intent = new Intent(this, Gridhome.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing Gridhome in the back stack and closes
        // activities above it; finish removes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
