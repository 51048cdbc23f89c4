/*
 * Shows sessions as a swipeable pager with one page per date, filtered by an optional track and
 * search query. setUp reads the arguments and then asks the presenter for the date list. The
 * presenter answers through showDate, which fills the pager titles and picks today's page or the
 * next later date. Each page is a PagerFragment that reads trackId and searchQuery from this
 * parent and loads its own sessions through the parent's presenter, so every change to those
 * fields is followed by notifyDataSetChanged to recreate the pages. In check-in mode a tap returns
 * the session as a tag and closes the activity; otherwise it opens the detail screen.
 */
package com.torbevo.session;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.activities.DataFetchService;
import com.torbevo.activities.Gridhome;
import com.torbevo.activity_feed.new_post.TagListener;
import com.torbevo.backend.BasePagerAdapter;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.backend.functional_interfaces.TriConsumer;
import com.torbevo.data.AdData;
import com.torbevo.data.ScheduleData;
import com.torbevo.data.TagData;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class SessionList extends BaseFragment<ScheduleListPresenter> implements ScheduleListContract.View, ListWatcher.Watcher {
    public ViewPager viewPager;
    public ViewPagerAdapter adapter;
    /**
     * Current search text; null or empty means no filter. Pages read it only when they are
     * created.
     */
    private String searchQuery = "";
    /**
     * Track filter passed to the presenter; null means all tracks ("0" from the arguments and
     * "All" from setTrackId both become null).
     */
    private String trackId;
    /**
     * Check-in mode: a tap returns a tag instead of opening details, and page changes leave the
     * toolbar alone.
     */
    private boolean isFromCheckin = false;
    private TextView emptyView;
    private TextView staticText;
    /**
     * Static and written by every PagerFragment as it builds its view, so it holds the date of the
     * page created last, not necessarily the visible one.
     */
    static String dateNew;
    private ImageView banner2;
    private boolean enableBack;
    private SearchView searchView;
    /**
     * Set from the "NoTracks" argument; only then is the options menu enabled and the search field
     * inflated.
     */
    private boolean fromGridHome = false;

    @Override
    public void initViews(View v) {
        emptyView = (TextView) v.findViewById(R.id.emptyView);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.setViewPager(viewPager);
        viewPager.setAdapter(adapter);
        staticText = (TextView) v.findViewById(R.id.static_text);
        banner2 = (ImageView) v.findViewById(R.id.banner2);
        // Keeps one neighbouring page on each side in memory besides the visible one.
        viewPager.setOffscreenPageLimit(1);
        // The adapter listens to its own pager so page changes can update the toolbar and close
        // the search view.
        viewPager.addOnPageChangeListener(adapter);
    }

    @Override
    public void setUp() {
        // Must run first: it fills trackId and the mode flags that fetchDateList and later page
        // creation depend on.
        getData();
        emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
        // The header text is made visible only when the event setting "showSessionHeaderText" is
        // "y" in any case.
        if(EventDAO.getInstance(getContext()).getValue(
                "showSessionHeaderText").equalsIgnoreCase("y"))
            staticText.setVisibility(View.VISIBLE);
        // The result comes back through showDate.
        getPresenter().fetchDateList(trackId, getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The search field exists only when opened with "NoTracks"; its input flows through
        // querylistener into setSearchQuery.
        if (fromGridHome) {
            menuInflater.inflate(R.menu.menu_sessionlist, menu);
            MenuItem searchItem = menu.findItem(R.id.search);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setOnQueryTextListener(querylistener);
            searchView.setVisibility(View.VISIBLE);
        }
        // The update button is visible only when the "showUBInSessionList" setting is "y" in any
        // case, and hidden for any other value.
        menu.findItem(R.id.update).setVisible(EventDAO.getInstance(getContext()).getValue("showUBInSessionList").equalsIgnoreCase("y") ? true : false);

    }

    @Override
    public ScheduleListPresenter setPresenter() {
        return new ScheduleListPresenter(this);
    }

    /**
     * Pages read searchQuery only in onCreateView, so this notify, which recreates every page, is
     * what applies the new filter.
     */
    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps the "All" choice to null, the no-filter value, then recreates the pages for the new
     * track.
     */
    public void setTrackId(String trackId) {
        this.trackId = trackId.equals("All") ? null : trackId;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showBanner(List<AdData> adData) {
        super.showBanner(adData);
    }

    @Override
    public void showDate(List<String> list) {
        // Today's date in the same "MMM-dd-yyyy" form as the titles, so it can be looked up in the
        // list directly.
        String currentDate = DateTime.getInstance().formatDatTime(DateTime.getInstance().currentTime(), "yyyy-MM-dd", "MMM-dd-yyyy");
        // With no dates the empty message replaces the pager.
        if (list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        } else {
            // Titles are set before a page is chosen so setCurrentItem indexes into the new list.
            adapter.addTitles(list);
            if (list.contains(currentDate)) {
                int i = list.indexOf(currentDate);
                viewPager.setCurrentItem(i);
            } else {
                // Today has no sessions: select the next date after today, if any
                List<String> list1 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Converted to "yyyyMMdd" because fixed-width digits sort as text in calendar
                    // order, which "MMM-dd-yyyy" does not.
                    list1.add(DateTime.getInstance().formatDatTime(list.get(i), "MMM-dd-yyyy", "yyyyMMdd"));
                }
                String current = DateTime.getInstance().formatDatTime(currentDate, "MMM-dd-yyyy", "yyyyMMdd");
                // Today is added among the session dates so its sorted position shows which date
                // follows it.
                list1.add(current);
                Collections.sort(list1);
                int pos = list1.indexOf(current);
                // Example: session dates A, B, C with today between B and C sort to A, B, today,
                // C; pos is 2, so pos+1 picks C, which converts back and is found at index 2 of
                // list. When today sorts last no later date exists, and when it sorts first no
                // page is set here.
                if (!(pos == list1.size() - 1)) {
                    if (pos != 0) {
                        viewPager.setCurrentItem(list.indexOf(DateTime.getInstance().formatDatTime(list1.get(pos + 1), "yyyyMMdd", "MMM-dd-yyyy")));
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<String> fetchTrackList(Context context) {
        return getPresenter().fetchTrackList(context);
    }

    @Override
    public void refreshList() {
        // Asks the presenter for the dates again for the current track; the answer replaces the
        // titles through showDate.
        getPresenter().fetchDateList(trackId, getActivity());
    }

    @Override
    public void setThemeColors() {
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_session_list;
    }

    @Override
    public void handleListeners(boolean isInit) {
        super.handleListeners(isInit);
        // Registration is undone in onDestroyView, so the watcher only holds this fragment while
        // its view exists.
        ListWatcher.getInstance().registerListener(this);
    }

    private void getData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The check-in flag travels under the key "for".
            isFromCheckin = bundle.getBoolean("for", false);
            // A missing track id becomes "" and stays non-null; only "0" is mapped to null,
            // meaning all tracks.
            trackId = bundle.getString("track_id", "");
            trackId = trackId.equals("0") ? null : trackId;
            enableBack = bundle.getBoolean("enableBack", false);
            fromGridHome = bundle.getBoolean("NoTracks", false);
            if (fromGridHome == true || "MTSS x DBC".equalsIgnoreCase("BigIEvents")) {
                // Without this call onCreateOptionsMenu is not invoked for this fragment.
                this.setHasOptionsMenu(true);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ListWatcher.getInstance().unregisterListener(this);
    }

    /**
     * One pager page: a sticky-header list of the sessions for a single date. It must be a child
     * of SessionList, whose presenter, trackId and searchQuery it reads directly.
     */
    public static class PagerFragment extends Fragment {
        private static final String TAG = "PagerFragment";
        private RecyclerView recyclerView;
        private SessionListAdapter listAdapter;
        private boolean isForCheckin = false;

        /**
         * In check-in mode the tapped session becomes a "session" tag and the activity closes;
         * otherwise the session and its id are passed to the detail screen.
         */
        private final BaseStickyAdapter.OnClick<ScheduleData> onItemClick = (object) -> {
            Bundle bundle = new Bundle();
            if (isForCheckin) {
                TagData tagData = new TagData();
                tagData.tagId = object.sessionId;
                tagData.tagType = "session";
                tagData.tagName = object.name;
                TagListener.getInstance().setTag(tagData);
                getActivity().finish();
            } else {
                bundle.putSerializable("data", object);
                bundle.putString("id", object.sessionId);
                ((SessionList) getParentFragment()).goToNextScreen(SessionDetailActivity.class, bundle);
            }
        };

        /**
         * Expands or collapses a parent session's children, using params[0] as a String key and
         * params[1] and params[2] as Integer positions. Nothing happens when the parent has no
         * children. sessionId must parse as an int, since it is passed to changeState, which
         * forwards it to every later row bind.
         */
        private final TriConsumer<Object[], ScheduleData, Boolean> parentRector = (params, mainParentData, isAdd) -> {
            List<ScheduleData> childList = ((ScheduleListPresenter) ((SessionList) getParentFragment()).getPresenter()).fetchChildSessions(mainParentData.sessionId, getActivity());
            if (!childList.isEmpty()) {
                if (isAdd) {
                    listAdapter.addInSection((Integer) params[1], (String) params[0], childList);
                    listAdapter.notifySectionDataSetChanged((Integer) params[2]);
                    listAdapter.changeState(true, Integer.parseInt(mainParentData.sessionId), 0);
                } else {
                    listAdapter.removeFromSection((Integer) params[1], (Integer) params[2], (String) params[0], childList);
                    listAdapter.changeState(false, Integer.parseInt(mainParentData.sessionId), 0);
                }
            }
        };

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new BaseRecyclerAdapter.SpaceDecoration(0, true));
            // The flag comes from the pager adapter, which copies the parent's isFromCheckin.
            isForCheckin = getArguments().getBoolean("isforCheckin");
            String date = getArguments().getString("date");
            // Overwrites the shared static with this page's date.
            dateNew = date;
            listAdapter = new SessionListAdapter(getActivity());
            listAdapter.showHeaderflag(false);
            listAdapter.enableParentChildFuntionality(true);
            listAdapter.setParentReactor(parentRector);
            listAdapter.setOnClickListener(onItemClick);
            // A non-empty query sets the adapter's hideParentChildSearch flag; a null or empty
            // query clears it.
            if (((SessionList) getParentFragment()).searchQuery != null && !((SessionList) getParentFragment()).searchQuery.equals(""))
                listAdapter.setHideParentChildSearch(true);
            else
                listAdapter.setHideParentChildSearch(false);
            // Sessions are fetched once, for this date, track and query; a later filter change
            // reaches this page only because the parent adapter recreates it.
            listAdapter.addAll(((ScheduleListPresenter) ((SessionList) getParentFragment()).getPresenter())
                    .fetchList(((SessionList) getParentFragment()).
                                    trackId,
                            ((SessionList) getParentFragment()).searchQuery, date, getActivity()));
            recyclerView.setAdapter(listAdapter);
            return view;
        }
    }

    /**
     * Creates one PagerFragment per date title and updates the toolbar and search state as the
     * user moves between pages.
     */
    public class ViewPagerAdapter extends BasePagerAdapter implements ViewPager.OnPageChangeListener {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("position", position + "");
            // The page gets its date as "yyyy-MM-dd", converted from the "MMM-dd-yyyy" title.
            bundle.putString("date", DateTime.getInstance()
                    .formatDatTime(getPageTitle(position)
                                    .toString()
                            , "MMM-dd-yyyy", "yyyy-MM-dd"));
            bundle.putBoolean("isforCheckin", isFromCheckin);
            Fragment fragment = new PagerFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        // Pages are rebuilt on every change, so a new search or track shows at once
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The toolbar title is the "schedule" menu name, with a back action only when
            // enableBack is set; check-in mode leaves the toolbar untouched.
            if (!isFromCheckin) {
                if (enableBack == true){
                    setToolbar(MenuDAO.getInstance(getActivity()).getMenuName("schedule"), true);
                }
                else{
                    setToolbar(MenuDAO.getInstance(getActivity()).getMenuName("schedule"), false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            try {
                // Under Gridhome nothing happens. Any other host is cast to ScheduleListActivity,
                // its search view is closed and the query cleared, and any exception, such as a
                // failed cast, is caught and printed. No notify follows, so the cleared query
                // reaches only pages created afterwards.
                if (getActivity() instanceof Gridhome) {

                } else {
                    ((ScheduleListActivity) getActivity()).closeSearchView();
                    searchQuery = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filters as the user types; returning false on submit leaves submission to the default
     * handling.
     */
    private final SearchView.OnQueryTextListener querylistener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newQuery) {
            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            String newerText = newQuery;
            if (newerText != null){
                // Removes -, +, ., ^, : and commas; for example "a.b-c " becomes "abc ", and the
                // trim below turns it into "abc".
                newerText = newerText.replaceAll("[-+.^:,]","");

            }
            // A query left empty after stripping becomes null, which clears the filter.
            newQuery = newerText != null && newerText.length() > 0 ? newerText : null;

            // The keyboard is hidden when the query is cleared and requested again otherwise.
            if (newQuery == null) {
                if (null != mgr)
                    if (null != getActivity().getCurrentFocus())
                        mgr.hideSoftInputFromWindow(getActivity().getCurrentFocus().
                                getWindowToken(), 0);
            } else {
                if (getActivity() != null && getActivity().getCurrentFocus() != null)
                    mgr.showSoftInput(getActivity().getCurrentFocus(), 0);
            }
            if (newQuery != null && newQuery.contains(" ")) {
                newQuery = newQuery.trim();
                if (getActivity().getCurrentFocus() != null)
                    mgr.showSoftInput(getActivity().getCurrentFocus(), 0);
            }
            // Recreates every page with the new query.
            setSearchQuery(newQuery);
            return true;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Update needs a network: it shows progress, starts DataFetchService and moves to
        // Gridhome. Without a network only a localized toast appears.
        if (item.getItemId() == R.id.update) {
            if (Utility.hasNetwork(getContext())) {
                showProgress("Updating");
                Intent intent = new Intent(getActivity(), DataFetchService.class);
                getActivity().startService(intent);
                goToNextScreen(Gridhome.class, null);
            } else {
                showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));

            }
        }
        // Returns false for every item, including update, so the event is not reported as
        // consumed.
        return false;
    }

    @Override
    public String[] setScreenName() {
        // Without tracks the screen name is a fixed schedule track-view pair instead of the base
        // value.
        boolean isTrackPresent = getPresenter().isTrackPresent(getActivity());
        if (isTrackPresent) {
            return super.setScreenName();
        } else
            return new String[]{"SCHEDULE_TRACK_VIEW", "schedule"};
    }

}
