/*
 * Hosts the calendar screen, which shows favorite sessions and meetings as tabs with one pager
 * page per date. The presenter's interactor reads local date lists and calls back addTabs and
 * dateList; selecting a tab reloads the date titles for that type, and each PagerFragment reads
 * the parent's selected tab to decide which list to show for its date. Titles are kept as
 * MMM-dd-yyyy and converted back to yyyy-MM-dd when a page asks for its data. refreshList
 * reconciles tabs and pages after the underlying lists change.
 */
package com.torbevo.calendar;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbevo.Utils.Utility;
import com.torbevo.activities.LoginActivity;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.calendar.invitation.InvitationActivity;
import com.torbevo.data.MeetingData;
import com.torbevo.data.ScheduleData;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.ListWatcher;
import com.torbevo.session.SessionDetailActivity;
import com.torbevo.session.SessionListAdapter;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class CalendarFragment extends BaseFragment<CalendarPresenter> implements CalendarContract.View, View.OnClickListener, ListWatcher.Watcher {

    private RecyclerView recyclerView;
    private PagerTabStrip pagerTabStrip;
    private TabLayout tablayout;
    private ViewPager viewPager;
    public View fragView;
    public TextView emptyView;
    private ViewPagerAdapter adapter;
    /**
     * Set in setUp from a stored flag, and read by onCreateOptionsMenu to show or hide the add
     * item.
     */
    private boolean canCreateMeeting = false;
    private Button btnInvitation;
    /**
     * Static, so the localized labels assigned in initViews are shared with every PagerFragment,
     * which compares the selected tab's text against MY_SCHEDULE; any other text is treated as
     * meetings.
     */
    private static String MY_MEETING = "My Meetings";
    private static String MY_SCHEDULE = "My Schedule";

    public CalendarFragment() {
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(btnInvitation);
        tablayout.setTabTextColors(Color.GRAY, getThemeColor());
    }

    @Override
    public void initViews(View view) {
        // Labels must be localized before addTabs runs, since tab text is matched against them
        // later.
        MY_MEETING=getLocale("MY_MEETING");
        MY_SCHEDULE=getLocale("MY_SCHEDULE");
        fragView = view;
        btnInvitation = view.findViewById(R.id.invitationBtn);
        tablayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        pagerTabStrip = view.findViewById(R.id.pager_header);
        // The first child of a TabLayout is the strip holding the tab views; giving it a divider
        // drawable draws a 2x1 pixel line between neighbouring tabs.
        View root = tablayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.colorTabIndicator));
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        // Registered before any tab is added, so the selection of the first added tab reaches
        // tabListener.
        tablayout.addOnTabSelectedListener(tabListener);
        emptyView = view.findViewById(R.id.emptyView);
    }

    @Override
    public void setUp() {
        setHasOptionsMenu(true);
        getPresenter().loadDataFromServer(getActivity());
        // The feature is on only when the stored value is "y" or "Y"; any other value hides the
        // invitation button and the add menu item.
        canCreateMeeting = EventDAO.getInstance(getContext()).getValue("enbaleCreateMeeting").equalsIgnoreCase("y");
        btnInvitation.setText(getLocale("VIEW_INVITATION"));
        if (canCreateMeeting) {
            btnInvitation.setVisibility(View.VISIBLE);
        } else {
            btnInvitation.setVisibility(View.GONE);
        }

    }

    @Override
    public void handleListeners(boolean enable) {
        super.handleListeners(enable);
        // Paired with unregisterListener in onDestroyView.
        ListWatcher.getInstance().registerListener(this);
        btnInvitation.setOnClickListener(this);
    }

    @Override
    public CalendarPresenter setPresenter() {
        return new CalendarPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_calendar;
    }

    @Override
    public void addTabs(List<Class> mData) {
        // With a single content type there is nothing to switch between, so the tab bar is hidden
        // while its one tab still drives page content.
        tablayout.setVisibility(mData.size() > 1 ? View.VISIBLE : View.GONE);
        for (Class cls : mData) {
            // The label is what later decides the data type, so ScheduleData gets MY_SCHEDULE and
            // every other class gets MY_MEETING.
            tablayout.addTab(tablayout.newTab().setText(cls == ScheduleData.class ? MY_SCHEDULE : MY_MEETING));

        }
    }

    @Override
    public void dateList(List<String> dateList) {

        // Today in the same MMM-dd-yyyy form as the titles, so it can be looked up in the title
        // list directly.
        String today = DateTime.getInstance().formatDatTime(DateTime.getInstance().currentTime(), "yyyy-MM-dd", "MMM-dd-yyyy");
        if (dateList.isEmpty()) {
            // No dates for the selected type: tabs are cleared and the interactor rebuilds them
            // from the current local data.
            tablayout.removeAllTabs();
            getPresenter().loadData(getActivity());
        } else {
            final List<String> formatChangeList = new ArrayList<>();
            for (int i = 0; i < dateList.size(); i++) {
                formatChangeList.add(DateTime.getInstance().formatDatTime(dateList.get(i), "yyyy-MM-dd", "MMM-dd-yyyy"));
            }
            // Replaces every page title; pages are rebuilt on the following notifyDataSetChanged
            // because getItemPosition returns POSITION_NONE.
            adapter.addTitles(formatChangeList);
            if (formatChangeList.contains(today)) {
                final int finalIndex = formatChangeList.indexOf(today);
                // Posting with zero delay runs the selection after the pager has taken in the new
                // page count, so the index of today's page is in range.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(finalIndex);
                        adapter.notifyDataSetChanged();

                    }
                }, 0);
            } else {
                // Today has no entries: select the first date after today, if any lies within the list
                List<String> tempList = new ArrayList<>();
                for (int i = 0; i < formatChangeList.size(); i++) {
                    // Converted to yyyyMMdd because month names do not sort chronologically, while
                    // these digit strings sort in date order as plain text.
                    tempList.add(DateTime.getInstance().formatDatTime(formatChangeList.get(i), "MMM-dd-yyyy", "yyyyMMdd"));
                }
                String today1 = DateTime.getInstance().formatDatTime(today, "MMM-dd-yyyy", "yyyyMMdd");
                tempList.add(today1);
                Collections.sort(tempList);
                final int pos = tempList.indexOf(today1);
                // Selection happens only when today lands strictly between two listed dates; e.g.
                // with dates d0<d1<d2 and today after d0, the sorted list is [d0, today, d1, d2],
                // pos is 1, so d1 at tempList index 2 is converted back and its page (index 1) is
                // selected. When pos is 0 or the last index, the pager stays where it is.
                if (pos != (tempList.size() - 1) && pos != 0) {
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(formatChangeList.indexOf(DateTime.getInstance().formatDatTime(tempList.get(pos + 1), "yyyyMMdd", "MMM-dd-yyyy")));
                            adapter.notifyDataSetChanged();

                        }
                    }, 0);
                }
            }
            // Runs immediately so the new titles show even when no page is selected by the posted
            // task.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showInvitationBtn() {
        btnInvitation.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invitationBtn:
                // A stored attendee id counts as logged in; otherwise login is opened with extras
                // naming this screen and the invitation target.
                if (Preferences.getInstances(getActivity()).getAttendeeId() != null) {
                    goToNextScreen(InvitationActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "mycalendar");
                    bundle.putString("for", "ViewAllInvitation");
                    goToNextScreen(LoginActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_send_message, menu);
        menu.findItem(R.id.add).setVisible(canCreateMeeting);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        Bundle bundle = new Bundle();
        // A null "data" extra tells the meeting screen to start a new meeting rather than edit
        // one.
        bundle.putSerializable("data", null);
        switch (item.getItemId()) {
            case R.id.add:
                // Checks run in order: network, then login, then whether the attendee is hidden;
                // only a visible, logged-in attendee with network reaches the meeting screen.
                if (Utility.hasNetwork(getContext())) {
                    if (getPresenter().isLogin(getActivity())) {
                        if (!Utility.isAttendeeHidden(getActivity())) {
                            goToNextScreen(MeetingActivity.class, bundle);
                        } else {
                            Toast.makeText(getActivity(), getLocale("PLEASE_UNHIDE_YOUR_ACCOUNT"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        bundle.putString("from", "mycalendar");
                        bundle.putString("for", "Meeting");
                        goToNextScreen(LoginActivity.class, bundle);
                    }
                } else {
                    showToast(LocaleDAO.getInstance(getContext()).getValue("PLEASE_CHECK_INTERNET_CONNECTION"));
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public String[] setScreenName() {
        return new String[]{"MEETING_LIST_VIEW", "mycalendar"};
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ListWatcher.getInstance().unregisterListener(this);
    }

    @Override
    public void showEmptyView(@Nullable String message) {
        // The message argument is ignored; only the empty view is toggled against the pager.
        showEmptyView(fragView, viewPager, emptyView, true);
    }

    private void hideEmptyView() {
        showEmptyView(fragView, viewPager, emptyView, false);
    }

    /**
     * Builds one PagerFragment per title; titles are the MMM-dd-yyyy strings from addTitles, and
     * callers must call notifyDataSetChanged afterwards.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> titleDates = new ArrayList<>();
        /**
         * Holds only the most recently created page.
         */
        private PagerFragment frag;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Bundle b = new Bundle();
            // The page receives its date back in yyyy-MM-dd, the form the presenter's list queries
            // are given.
            b.putString("date", DateTime.getInstance().formatDatTime(titleDates.get(i), "MMM-dd-yyyy", "yyyy-MM-dd"));
            b.putBoolean("isFromCalendar", true);
            frag = new PagerFragment();
            frag.setArguments(b);
            return frag;
        }

        @Override
        public int getCount() {
            return titleDates.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleDates.get(position);
        }

        public void addTitles(List<String> list) {
            titleDates.clear();
            titleDates.addAll(list);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as changed, so each notifyDataSetChanged recreates all pages
            // and they reread the selected tab and their lists.
            return POSITION_NONE;
        }
    }

    /**
     * One date's list, of sessions or meetings depending on the parent's selected tab; it casts
     * getParentFragment() to CalendarFragment, so it must be hosted by that fragment's pager.
     */
    public static class PagerFragment extends Fragment {

        private RecyclerView recyclerView;
        private SessionListAdapter listAdapter;
        private MeetingAdapter meetingAdapter;
        /**
         * Opens the session detail with both the session and its sessionId.
         */
        private final BaseStickyAdapter.OnClick<ScheduleData> onItemClick = data -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            bundle.putString("id", data.sessionId);
            ((CalendarFragment) getParentFragment()).bringActivityToFront(SessionDetailActivity.class, bundle);
        };
        private final BaseStickyAdapter.OnClick<MeetingData> onMeetingItemClick = data -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            ((CalendarFragment) getParentFragment()).goToNextScreen(MeetingDetailActivity.class, bundle);
        };

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
            recyclerView = view.findViewById(R.id.recyclerView);
            StickyHeaderLayoutManager manager = new StickyHeaderLayoutManager();
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new BaseRecyclerAdapter.SpaceDecoration(0, true));
            Class<?> cls = null;
            String date = getArguments().getString("date");
            TabLayout tablayout = ((CalendarFragment) getParentFragment()).tablayout;
            // With no selected tab the page cannot tell which list to show, so the parent switches
            // to its empty view and the base implementation's view is returned instead of the
            // inflated layout.
            if (tablayout.getTabAt(tablayout.getSelectedTabPosition()) != null) {
                cls = tablayout.getTabAt(tablayout.getSelectedTabPosition()).getText().equals(MY_SCHEDULE) ? ScheduleData.class : MeetingData.class;
            } else {
                ((CalendarFragment) getParentFragment()).showEmptyView("");
                return super.onCreateView(inflater, container, savedInstanceState);
            }
            if (cls == ScheduleData.class) {
                listAdapter = new SessionListAdapter(getActivity());
                listAdapter.setOnClickListener(onItemClick);
                listAdapter.enableLikeUnlike(false);
                listAdapter.showHeaderflag(false);
                listAdapter.setDisableAddToCalendar(true);
                // The unchecked cast relies on fetchList returning ScheduleData items for
                // ScheduleData.class; like-toggling, headers and add-to-calendar are turned off
                // for this list.
                listAdapter.addAll((Collection<ScheduleData>) ((CalendarPresenter) ((CalendarFragment) getParentFragment()).getPresenter()).fetchList(getActivity(), date, cls));
                recyclerView.setAdapter(listAdapter);
            } else if (cls == MeetingData.class) {
                meetingAdapter = new MeetingAdapter(getActivity());
                meetingAdapter.addAll((Collection<MeetingData>) ((CalendarPresenter) ((CalendarFragment) getParentFragment()).getPresenter()).fetchList(getActivity(), date, cls));
                meetingAdapter.setOnClickListener(onMeetingItemClick);
                meetingAdapter.showHeaderflag(false);
                recyclerView.setAdapter(meetingAdapter);
            }
            return view;
        }
    }

    @Override
    public void refreshList() {
        // Number of content types with at least one date: 0, 1 or 2.
        int tabs = getPresenter().fetchTabCount(getActivity());
        if (tabs == 0) {
            tablayout.removeAllTabs();
            showEmptyView("");
        } else if (tabs == tablayout.getTabCount()) {
            Class<?> cls = tablayout.getTabAt(tablayout.getSelectedTabPosition()).getText().equals(MY_SCHEDULE) ? ScheduleData.class : MeetingData.class;
            List<String> date = ((CalendarPresenter) getPresenter()).fetchDateList(getActivity(), cls);
            List<String> dateList = new ArrayList<>();
            for (int i = 0; i < date.size(); i++) {
                dateList.add(DateTime.getInstance().formatDatTime(date.get(i), "yyyy-MM-dd", "MMM-dd-yyyy"));
            }
            adapter.addTitles(dateList);
            adapter.notifyDataSetChanged();
        } else {
            hideEmptyView();
            // Tab count changed: tabs are rebuilt through loadData and the previous position is
            // reselected when it still exists; getTabAt returns null for a position that is out of
            // range.
            int selectedPos = tablayout.getSelectedTabPosition();
            tablayout.removeAllTabs();
            getPresenter().loadData(getActivity());
            TabLayout.Tab selectedTab = tablayout.getTabAt(selectedPos);
            if (selectedTab != null) {
                selectedTab.select();
            }
        }
    }

    private final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Class<?> cls = tab.getText().equals(MY_SCHEDULE) ? ScheduleData.class : MeetingData.class;
            // The interactor answers through showDateList, which lands in dateList and replaces
            // the pages' titles for this type.
            getPresenter().fetchDate(getActivity(), cls);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
}
