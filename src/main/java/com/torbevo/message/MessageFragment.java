/*
 * Shows the user's messages as two swipeable tabs, one for received and one for sent messages,
 * each a list read from the local database. Loading starts in setUp with a presenter refresh. When
 * that refresh finishes, setPagerAdapter builds the pager and its tabs. Each page fragment asks
 * the parent's presenter for its folder's messages. Typing in the search box stores the query in
 * the pager adapter and forces every page to be rebuilt with it. The static INBOX label is shared
 * state: it names the first tab and is what the interactor compares a folder against to choose the
 * inbox query.
 */
package com.torbevo.message;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.data.MessageData;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.ListWatcher;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment<MessagePresenter> implements MessageContract.View, ListWatcher.Watcher {

    private ViewPager viewPager;
    private SearchView searchView;
    /**
     * Reassigned in getLayout to the localized label. The tab titles, each page's "folder"
     * argument and MessageInteractor's folder check all read this one value, so they stay equal to
     * each other.
     */
    public static String INBOX = "Inbox";
    private static String SENT = "Sent";
    private ViewPagerAdapter adapter;
    private TextView inboxCounter;
    /**
     * Result code that makes onActivityResult reload the unread counter; it has the same value as
     * the MESSAGE_DETAIL request code.
     */
    public static final int RESULT_NONE = 0x01;
    public static final int MESSAGE_DETAIL = 0x01;
    private TabLayout tabLayout;
    private PagerFragment loadingPage;

    @Override
    public int getLayout() {
        // Swaps the folder labels for their localized text before the pager adapter copies them
        // into its titles. Changing them after the adapter is built would make titles and folder
        // checks disagree.
        INBOX = getLocale("INBOX");
        SENT = getLocale("SENT");
        return R.layout.layout_message_list;
    }

    @Override
    public void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout=(TabLayout)view.findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);

        // The title strip and the unread counter start hidden; the counter is shown later once a
        // nonzero unread count is known.
        PagerTitleStrip mTitleStrip = (PagerTitleStrip) view.findViewById(R.id.pager_header);
        mTitleStrip.setVisibility(View.GONE);
        inboxCounter = (TextView) view.findViewById(R.id.counter);
        inboxCounter.setVisibility(View.GONE);
    }

    @Override
    public void setUp() {
        setHasOptionsMenu(true);

        // Registered here and unregistered in onDetach, so the fragment receives list
        // notifications only while it is attached.
        ListWatcher.getInstance().registerListener(this);
        // Starts the network refresh. The pager is not built here but in setPagerAdapter, which
        // the presenter calls once the refresh thread finishes.
        getPresenter().refreshList(getActivity(), INBOX);

    }

    @Override
    public MessagePresenter setPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public void addMessage(MessageData messageData) {

    }

    @Override
    public void showMessageCount(String count) {

    }

    @Override
    public void hideMessageCount() {

    }

    @Override
    public void showMessageList(List<MessageData> data) {
        loadingPage.setList(data);
    }

    @Override
    public void refreshList() {
        // Because getItemPosition returns POSITION_NONE, this notification recreates both pages,
        // and each one re-reads its list from the database.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored unread count must be a decimal integer string; "0" hides the counter and any
        // other number shows it.
        if (Integer.parseInt(Preferences.getInstances(getActivity()).getUnreadMessages()) == 0) {
            inboxCounter.setVisibility(View.GONE);
        } else {
            inboxCounter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_NONE) {
            // The counter text is refreshed before its visibility, so it is never shown with the
            // old number.
            inboxCounter.setText(Preferences.getInstances(getActivity()).getUnreadMessages());
            if (Integer.parseInt(Preferences.getInstances(getActivity()).getUnreadMessages()) == 0) {
                inboxCounter.setVisibility(View.GONE);
            } else {
                inboxCounter.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ListWatcher.getInstance().unregisterListener(this);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_attendeelist, menu);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        SearchManager manager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(manager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(querylistener);
        menu.findItem(R.id.refresh).setVisible(true);
        // Despite its name, this is true when the attendee is not hidden. Refresh and search are
        // offered only then, which overrides the setVisible(true) just above.
        boolean AttendeeHidden = !Utility.isAttendeeHidden(getActivity());
        menu.findItem(R.id.refresh).setVisible(AttendeeHidden);
        menu.findItem(R.id.search).setVisible(AttendeeHidden);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                setToolbar("messages");
                hideKeyboard();
                if (Utility.hasNetwork(getContext())) {
                    // Passes the current page's title as the folder. Page 0 gives INBOX and page 1
                    // gives SENT.
                    getPresenter().refreshList(getActivity(), adapter.getPageTitle(viewPager.getCurrentItem()).toString());
                } else {
                    showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                }
                return true;
        }
        return false;

    }

    /**
     * One pager page: a list of a single folder's messages. If the attendee is hidden, it shows an
     * unhide prompt instead.
     */
    public static class PagerFragment extends Fragment {
        private boolean isInbox;
        private boolean isLoading;
        private RecyclerView recyclerView;
        private TextView unhideLiteral;
        /**
         * Opens the thread in MessageDetail, passing whether this page is the inbox, and requests
         * a result under MESSAGE_DETAIL.
         */
        private final BaseRecyclerAdapter.OnClick<MessageData> onItemClick = (data, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("threadId", data.threadId);
            bundle.putBoolean("isInboxFolder", isInbox);
            Intent intent = new Intent(getActivity(), MessageDetail.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, MessageFragment.MESSAGE_DETAIL);
        };

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            unhideLiteral = (TextView) view.findViewById(R.id.unhideLiteral);
            TextView emptyView = (TextView) view.findViewById(R.id.emptyView);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(manager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

            boolean AttendeeHidden = Utility.isAttendeeHidden(getActivity());

            // When hidden, the page returns early without reading the folder arguments or loading
            // any messages.
            if (AttendeeHidden) {
                view.findViewById(R.id.containerUnhideAttendee).setVisibility(View.VISIBLE);
                unhideLiteral.setText(LocaleDAO.getInstance(getContext()).getValue("PLEASE_UNHIDE_YOUR_ACCOUNT"));
                recyclerView.setVisibility(View.GONE);
                return view;
            }
            view.findViewById(R.id.containerUnhideAttendee).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            String folder = getArguments().getString("folder");
            // Decides whether the adapter and MessageDetail treat this page as the inbox; any
            // other folder counts as sent.
            isInbox = folder.equals(INBOX);
            // search query handed over by ViewPagerAdapter
            String searchQuery = getArguments().getString("searchQuery");
            // The cast requires this page to be a child of MessageFragment, which holds because
            // the pager adapter is built on getChildFragmentManager. An empty query becomes null,
            // meaning no filter.
            List<MessageData> response = ((MessageFragment) getParentFragment()).getPresenter()
                    .fetchMessagesList(getActivity(), folder, searchQuery.equals("") ? null : searchQuery);

            // Chooses between the list and the "no data" text from the first fetch; the adapter
            // below is filled by a second, identical fetch.
            if (response.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setText(LocaleDAO.getInstance(getActivity()).getValue("NO_DATA_AVAILABLE"));
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            MessageAdapter adapter = new MessageAdapter(getActivity(), isInbox);
            adapter.addAll(((MessageFragment) getParentFragment()).getPresenter()
                    .fetchMessagesList(getActivity(), folder, searchQuery.equals("") ? null : searchQuery));
            adapter.setOnClickListener(onItemClick);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0 && !isLoading && (manager.getChildCount() + manager.findFirstVisibleItemPosition() >= manager.getItemCount())) {
                        isLoading = true;
                        ((MessageFragment) getParentFragment()).loadingPage = PagerFragment.this;
                        ((MessageFragment) getParentFragment()).getPresenter().loadMoreMsgs(getActivity(), folder);
                    }
                }
            });
            return view;

        }

        public void setList(List<MessageData> list) {
            // an answer that brings no more threads means there is nothing more to load
            isLoading = list.size() == recyclerView.getAdapter().getItemCount();
            ((MessageAdapter) recyclerView.getAdapter()).getList().clear();
            ((MessageAdapter) recyclerView.getAdapter()).addAll(list);
        }
    }

    /**
     * Supplies the two folder pages in a fixed order: index 0 is INBOX and index 1 is SENT. It
     * also carries the current search text into every page it creates.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        private List<String> titles = new ArrayList<>();
        /**
         * Holds only the most recently created page.
         */
        private PagerFragment frag;
        /**
         * Starts as "" so that pages built before any search receive an empty query, which the
         * page turns into null.
         */
        private String search = "";

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            titles.add(INBOX);
            titles.add(SENT);
        }
        @Override
        public Object instantiateItem(View container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("folder", titles.get(position));
            // Read when the page is created, so a new query reaches a page only once
            // notifyDataSetChanged recreates it.
            bundle.putString("searchQuery", search);

            frag = new PagerFragment();
            frag.setArguments(bundle);
            return frag;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, so notifyDataSetChanged destroys and rebuilds each page
            // instead of keeping the old ones.
            return PagerAdapter.POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }


        @Override
        public void onPageSelected(int position) {
        }

        public void setSearch(String search) {
            this.search = search;
        }

    }

    @Override
    public void setPagerAdapter() {
        // Called on the main thread after the refresh thread finishes. It recreates the adapter,
        // so every call starts again on the first tab with an empty search.
        if (Integer.parseInt(Preferences.getInstances(getActivity()).getUnreadMessages()) == 0) {
            inboxCounter.setVisibility(View.GONE);
        } else {
            inboxCounter.setVisibility(View.VISIBLE);
        }
        inboxCounter.setText(Preferences.getInstances(getActivity()).getUnreadMessages());
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps both pages alive at once.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(adapter);

        tabLayout.setupWithViewPager(viewPager);
        // When the tab strip's first child is a LinearLayout, it draws a 2-by-1 divider in the
        // indicator colour between tabs, inset by 10 on each end.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.colorTabIndicator));
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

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


        ListWatcher.getInstance().notifyList();
    }

    private final SearchView.OnQueryTextListener querylistener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            // The adapter stores the text, then rebuilds both pages so each filters its folder by
            // it. Re-selecting the chosen tab keeps the user on the same folder.
            adapter.setSearch(s);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
            return true;
        }
    };

    @Override
    public void setThemeColors() {
        tabLayout.setTabTextColors(Color.GRAY, getThemeColor());
        // The counter's background must be a GradientDrawable for this cast to succeed.
        GradientDrawable drawable = (GradientDrawable) inboxCounter.getBackground();
        drawable.setColor(getThemeColor());

    }

    @Override
    public String[] setScreenName() {
        return new String[]{"", "messages"};
    }
}// end of MessageFragment class
