/*
 * Shows the user's meeting invitations in three swipeable tabs: pending, responded and sent. Each
 * tab is backed by a MeetingFragment that loads and lists its own meetings. initViews builds the
 * tabs and the pager and links them both ways, so a tap moves the pager and a swipe moves the
 * selected tab. The pager adapter gives each fragment its filter string through the "type"
 * argument, and the fragment passes that string to InvitationPresenter to get the matching
 * meetings. The activity registers with ListWatcher in setUp and unregisters in onDestroy, and its
 * refreshList callback rebuilds the pages so their lists are loaded again.
 */
package com.torbevo.calendar.invitation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.calendar.MeetingAdapter;
import com.torbevo.calendar.MeetingDetailActivity;
import com.torbevo.data.MeetingData;
import com.torbevo.session.ListWatcher;
import com.mtssxdbc.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class InvitationActivity extends BaseActivity<Void> implements ListWatcher.Watcher {
    /**
     * These are the filter keys sent to the fragments and matched by InvitationInteractor; PENDING
     * is also used directly as the first tab's locale key.
     */
    public static final String PENDING = "PENDING";
    public static final String RESPONDED = "responded";
    public static final String SENT = "sent";

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private ViewPagerAdapter adapter;

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabs);

        // The tab order must match the type array in ViewPagerAdapter, because a tab's position is
        // used as the page index.
        tabLayout.addTab(tabLayout.newTab().setText(getLocale(PENDING)));
        tabLayout.addTab(tabLayout.newTab().setText(getLocale("RESPONDED")));
        tabLayout.addTab(tabLayout.newTab().setText(getLocale("SENT")));

        viewPager = findViewById(R.id.viewpager);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The adapter also acts as the tab listener, so tapping a tab moves the pager to the same
        // position.
        tabLayout.addOnTabSelectedListener(adapter);
        // Keeps the selected tab in step with the page when the user swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);
    }

    @Override
    public void setUp() {
        setToolbar(getLocale("INVITATIONS"), true);
        // From here on the Watcher callback refreshList can run; onDestroy removes this
        // registration.
        ListWatcher.getInstance().registerListener(this);
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }


    @Override
    public void setThemeColors() {
        viewsColorList.add(toolbar);
        tabLayout.setTabTextColors(Color.GRAY, getThemeColor());
    }

    @Override
    public void refreshList() {
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and recreate
        // its fragments, and each new fragment fetches its list again.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListWatcher.getInstance().unregisterListener(this);
    }

    /**
     * One tab's page, which shows the meetings for its "type" argument newest first and opens
     * MeetingDetailActivity with the tapped meeting.
     */
    public static class MeetingFragment extends BaseFragment<InvitationPresenter> implements InvitationContract.View {
        private RecyclerView recyclerView;
        /**
         * Passes the whole meeting to the detail screen as a Serializable under the key "data".
         */
        private final BaseStickyAdapter.OnClick<MeetingData> listClick = (data) -> {
            final Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            goToNextScreen(MeetingDetailActivity.class, bundle);
        };

        @Override
        public void initViews(View view) {
            recyclerView = view.findViewById(R.id.recyclerView);
            final StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();

            recyclerView.addItemDecoration(new BaseRecyclerAdapter.SpaceDecoration(10, true));
            recyclerView.setLayoutManager(layoutManager);
        }

        @Override
        public void setUp() {
            final MeetingAdapter adapter = new MeetingAdapter(getActivity());
            // The order set by the sort below is the order shown, with the adapter's own sorting
            // and section headers turned off.
            adapter.sortingRequired(false);
            adapter.showHeaderflag(false);
            // Requires the "type" argument that ViewPagerAdapter.getItem sets; a fragment created
            // any other way has no arguments to read.
            final List<MeetingData> list = getPresenter().fetchData(getArguments().getString("type"), getActivity());
            // Sorts by meetingDate in descending order: of two meetings, the one whose date
            // compares greater comes first.
            Collections.sort(list, new Comparator<MeetingData>() {
                @Override
                public int compare(MeetingData data1, MeetingData data2) {
                    return data2.meetingDate.compareTo(data1.meetingDate);
                }
            });
            adapter.addAll(list);
            adapter.setOnClickListener(listClick);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Builds a new adapter from a fresh fetch each time the page comes back to the
            // foreground, so the list matches the stored meetings whenever it is shown.
            setUp();
        }

        @Override
        public InvitationPresenter setPresenter() {
            return new InvitationPresenter(this);
        }

        @Override
        public int getLayout() {
            return R.layout.layout_recyclerview;
        }

        @Override
        public void setThemeColors() {

        }
    }

    @Override
    public Void setPresenter() {
        return null;
    }

    @NonNull
    @Override
    public int getLayout() {
        return R.layout.activity_invitation;
    }


    public class ViewPagerAdapter extends FragmentStatePagerAdapter implements TabLayout.OnTabSelectedListener {
        /**
         * Indexed by page position, where 0 is pending, 1 is responded and 2 is sent; getCount
         * must stay equal to the length of this array.
         */
        String[] type = {PENDING, RESPONDED, SENT};

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a new fragment for the given position each time it is called;
         * FragmentStatePagerAdapter may destroy a page and later call this again to recreate it.
         */
        @Override
        public MeetingFragment getItem(int position) {
            final MeetingFragment fragment = new MeetingFragment();
            final Bundle bundle = new Bundle();
            bundle.putString("type", type[position]);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every page is stale, so notifyDataSetChanged
            // recreates all of them instead of keeping the existing ones.
            return POSITION_NONE;
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    }
}
