/*
 * Hosts the two-tab activity feed (all posts and the user's posts) with pull-to-refresh and a
 * button for writing a post. setUp asks the presenter to download the feed. When the interactor
 * finishes on its worker thread, onFeedFetch moves to the main thread and builds a fresh pager
 * adapter that reopens the remembered tab. FeedWatcher events (likes, comments, status edits,
 * deletes) are forwarded to both feed pages so they stay in step. Cached feed rows are deleted
 * when the views are set up and again when the fragment is destroyed.
 */
package com.torbevo.activity_feed;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.torbevo.Utils.Utility;
import com.torbevo.activities.LoginActivity;
import com.torbevo.activity_feed.new_post.PostStatusActivity;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.db.dao.FeedDAO;
import com.torbevo.data.AFData;
import com.torbevo.login.LoginFragment;
import com.torbevo.session.ListWatcher;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent activity feed fragment for all and my post
 */

public class ActivityFeedMainFragment extends BaseFragment<AFMainPresenter> implements ActivityFeedMainContract.View, FeedWatcher.IFeedWatcher, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ListWatcher.Watcher, FeedFragment.enableSwipeForPageUp {

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;
    private FloatingActionButton floatingActionButton;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Tab index to reopen after a pull-to-refresh rebuilds the adapter; it stays 0 until onRefresh
     * records the current tab.
     */
    private int currentPosForRefresh = 0;

    public ActivityFeedMainFragment() {
    }

    @Override
    public int getLayout() {
        return R.layout.layout_main_activity_feed;
    }

    @Override
    public void onFeedFetch() {
        // The interactor calls back from its own thread, so adapter and spinner work is posted to
        // the main looper. The adapter is built first, then the spinner is stopped.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(this::setPagerAdapter);
        handler.post(() -> hideSwipeRefresh(false));
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(floatingActionButton);
        tabLayout.setTabTextColors(Color.GRAY, getThemeColor());
        floatingActionButton.setBackgroundColor(getThemeColor());
        floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(getThemeColor()));
    }

    @Override
    public void initViews(View mView) {
        viewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        floatingActionButton = (FloatingActionButton) mView.findViewById(R.id.newFeedBtn);
        swipeRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefresh);
        tabLayout = (TabLayout) mView.findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);

        // The tab layout's first child is the strip holding the tab views. A 2x1 drawable as its
        // middle divider draws a thin line between tabs; the instanceof check skips this if the
        // child is some other view.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) root;
            ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.colorTabIndicator));
            drawable.setSize(2, 1);
            ll.setDividerPadding(10);
            ll.setDividerDrawable(drawable);
        }
        PagerTitleStrip pagerTitleStrip = (PagerTitleStrip) mView.findViewById(R.id.pager_header);
        pagerTitleStrip.setVisibility(View.GONE);
        // Starts from an empty feed store so stale rows from an earlier visit are not shown before
        // the download completes.
        FeedDAO.getInstnce(getActivity()).deleteActivityFeedData();
    }

    @Override
    public void setUp() {
        // Without a network, nothing is fetched, the ListWatcher is not registered and the post
        // button keeps its layout visibility.
        if (Utility.hasNetwork(getContext())) {
            getPresenter().fetchFeedFromServer(getActivity(), true);
            ListWatcher.getInstance().registerListener(this);
            getDataFromBundle();
        } else {
            showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
        }
    }

    private void getDataFromBundle() {
        // The post button is hidden for logged-out users or when attendees are hidden, whatever
        // the arguments say.
        if (!getPresenter().isLogin(getActivity()) || Utility.isAttendeeHidden(getActivity())) {
            enableDisablePostStatusFAB(false);
            return;
        }

        Bundle bundle = getBundle();
        // When logged in, the button shows only if the fragment was opened with from = "login";
        // with no bundle its visibility is left unchanged.
        if (bundle != null) {
            enableDisablePostStatusFAB(bundle.getString("from", "").equals("login"));
        }
    }

    private void enableDisablePostStatusFAB(boolean isEnabled) {
        floatingActionButton.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public AFMainPresenter setPresenter() {
        return new AFMainPresenter(this);
    }

    private void setPagerAdapter() {
        // A new adapter is made on every completed fetch, so its pages are created again and read
        // the freshly stored feed.
        if (adapter != null) viewPager.removeOnPageChangeListener(adapter);
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        handlerBanner(setScreenName());
        // With only two pages, an offscreen limit of 1 keeps both pages alive at once.
        viewPager.setOffscreenPageLimit(1);
        // Opening from login lands on the second tab (index 1); otherwise the tab remembered by
        // onRefresh is used.
        viewPager.setCurrentItem(getCurrentItemPosition());
        viewPager.addOnPageChangeListener(adapter);
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void handleListeners(boolean isLogin) {
        super.handleListeners(isLogin);
        FeedWatcher.getInstance().register(this);
        floatingActionButton.setOnClickListener(this);
    }

    private int getCurrentItemPosition() {
        // Example: arguments with from = "login" give 1. Without them, after a refresh taken on
        // tab 1, currentPosForRefresh is 1 and that is returned.
        return getArguments() != null && "login".equals(getArguments().getString("from")) ? 1 : currentPosForRefresh;
    }

    @Override
    public void updateCommentPosition(AFData feedData, int position) {
        // getFrag reads the adapter's own list, so both FeedFragment instances are updated even
        // when the second page on screen is a LoginFragment.
        Fragment fragment0 = adapter.getFrag(0);
        Fragment fragment1 = adapter.getFrag(1);
        ((FeedFragment) fragment0).updateComment(feedData, position);
        ((FeedFragment) fragment1).updateComment(feedData, position);
    }

    public synchronized void deleteFeed(AFData data) {
        Fragment fragment0 = adapter.getFrag(0);
        Fragment fragment1 = adapter.getFrag(1);
        ((FeedFragment) fragment0).deleteFeed(data);
        ((FeedFragment) fragment1).deleteFeed(data);
    }

    @Override
    public void onUpdateStatus(AFData data) {
        Fragment fragment0 = adapter.getFrag(0);
        Fragment fragment1 = adapter.getFrag(1);
        ((FeedFragment) fragment0).updateStatus(data);
        ((FeedFragment) fragment1).updateStatus(data);
    }

    @Override
    public void onFeedLike(AFData data) {
        // A like is passed on as a comment update at position 0.
        updateCommentPosition(data, 0);
    }

    private FeedFragment getCurrentFragment() {
        // instantiateItem returns the fragment already created for that page, or makes one through
        // getItem.
        Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        return fragment instanceof FeedFragment ? (FeedFragment) fragment : null;
    }

    private FeedFragment getAlternateFragment(int pos) {
        return (FeedFragment) adapter.instantiateItem(viewPager, pos);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.newFeedBtn) {
            // Logged-out users are sent to login with from and for extras naming this screen and
            // the post action.
            if (getPresenter().isLogin(getActivity())) {
                goToNextScreen(PostStatusActivity.class, null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("from", "activity_feed");
                bundle.putString("for", "postStatus");
                Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Records the open tab so the rebuilt adapter returns to it. It fetches without the
        // full-screen loader because the swipe spinner is already showing.
        if (getCurrentFragment() != null) {
            currentPosForRefresh = viewPager.getCurrentItem();
            getPresenter().fetchFeedFromServer(getActivity(), false);
        } else {
            hideSwipeRefresh(false);
        }
    }

    @Override
    public void refreshList() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void setFlagRefresh(boolean enabledFlag) {
        // Called by the feed pages through FeedFragment.enableSwipeForPageUp. Turning it off also
        // removes the listener, so no refresh can start.
        if (enabledFlag) {
            swipeRefresh.setEnabled(true);
            swipeRefresh.setOnRefreshListener(this);
        } else {
            swipeRefresh.setEnabled(false);
            swipeRefresh.setOnRefreshListener(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the FeedWatcher registration in handleListeners.
        FeedWatcher.getInstance().unregister(this);
    }

    private void hideSwipeRefresh(boolean val) {
        swipeRefresh.setRefreshing(val);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the ListWatcher registration in setUp.
        ListWatcher.getInstance().unregisterListener(this);
    }

    @Override
    public String[] setScreenName() {
        return new String[]{"ACTIVITY_FEED_VIEW", "activity_feed"};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached feed rows when the screen goes away.
        FeedDAO.getInstnce(getActivity()).deleteActivityFeedData();
    }

    /**
     * Serves two fixed pages, and page 1 is a LoginFragment when nobody is logged in. It also
     * listens to page changes so pull-to-refresh is only active while the pager is idle on a feed
     * page.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        private final List<String> titles = new ArrayList();
        private final List<Fragment> fragments = new ArrayList<>();
        private int position = 0;
        /**
         * Last fragment returned by getItem. Only positions 0 and 1 set it, and getCount is always
         * 2.
         */
        private Fragment frag;

        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            titles.add(getLocale("ALL_POSTS"));
            titles.add(getLocale("MY_POSTS"));
            fragments.add(new FeedFragment());
            fragments.add(new FeedFragment());
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            if (position == 0) {
                // The ALL_FEED flag tells each FeedFragment which list to show: true here, false
                // on page 1.
                bundle.putBoolean(ActivityFeedMainContract.ALL_FEED, true);
                fragments.set(position, new FeedFragment());
                frag = fragments.get(position);
            } else if (position == 1) {
                if (!getPresenter().isLogin(getActivity())) {
                    // A fresh LoginFragment is made each time, tagged with from = "activity_feed".
                    bundle.putString("from", "activity_feed");
                    frag = new LoginFragment();
                } else {
                    bundle.putBoolean(ActivityFeedMainContract.ALL_FEED, false);
                    fragments.set(position, new FeedFragment());
                    frag = fragments.get(position);
                }
            }
            frag.setArguments(bundle);
            return frag;
        }

        @Override
        public int getCount() {
            // The page count comes from the two titles added in the constructor.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged (from refreshList) drop and recreate every
            // page instead of keeping existing ones.
            return POSITION_NONE;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Remembered for onPageScrollStateChanged, which needs the selected page.
            this.position = position;

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Swipe-to-refresh is switched off while the pager is dragging or settling and back on
            // when idle, but only when the selected page is a FeedFragment.
            Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, position);
            if (fragment instanceof FeedFragment) {
                enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE);
            }
        }

        private void enableDisableSwipeRefresh(boolean enable) {
            if (swipeRefresh != null) swipeRefresh.setEnabled(enable);
        }

        public Fragment getFrag(int position) {
            // Returns the stored FeedFragment for 0 or 1, not necessarily the page currently
            // attached to the pager.
            return fragments.get(position);
        }
    }
}
