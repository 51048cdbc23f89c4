/*
 * A simpler date pager for the sessions of one track, with no search, no check-in mode and no date
 * preselection. setUp reads the track id and asks the presenter for dates. showDate replaces the
 * page titles, and each page loads its sessions from the parent's presenter with a null query.
 * Pages use a plain vertical list with dividers.
 */
package com.torbevo.session;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.data.ScheduleData;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.List;

public class SessionListFragment extends BaseFragment<ScheduleListPresenter> implements ScheduleListContract.View {
    private ViewPager viewPager;
    /**
     * Null means all tracks; an argument of "0" is mapped to it.
     */
    private String trackId;
    public ViewPagerAdapter adapter;

    @Override
    public void initViews(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(adapter);
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void setUp() {
        // Runs before the date request so the track filter is already in place.
        getData();
        getPresenter().fetchDateList(trackId, getActivity());
    }

    public void getData() {
        Bundle bundle = getArguments();
        trackId = bundle.getString("track_id");
        // "0" becomes null, the all-tracks value.
        trackId = trackId.equals("0") ? null : trackId;
    }

    @Override
    public ScheduleListPresenter setPresenter() {
        return new ScheduleListPresenter(this);
    }

    @Override
    public void showDate(List<String> list) {
        // Titles are replaced, not appended; the notify then rebuilds the pages for the new count.
        adapter.addTitles(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<String> fetchTrackList(Context context) {
        return getPresenter().fetchTrackList(getActivity());
    }

    @Override
    public void setThemeColors() {

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_session_list;
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * Dates in "MMM-dd-yyyy" form; getCount and getPageTitle read this list, so it must hold
         * the new dates before notifyDataSetChanged.
         */
        private List<String> titleDates = new ArrayList<>();
        /**
         * Holds the page that getItem created last, not necessarily the visible one.
         */
        public PagerFragment frag;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("position", position + "");
            // The title is converted to "yyyy-MM-dd" for the page's query.
            bundle.putString("date", DateTime.getInstance()
                    .formatDatTime(titleDates.get(position)
                            , "MMM-dd-yyyy", "yyyy-MM-dd"));
            frag = new PagerFragment();
            frag.setArguments(bundle);
            return frag;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public int getCount() {
            return titleDates.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleDates.get(position);
        }

        public void addTitles(List<String> titles) {
            titleDates.clear();
            titleDates.addAll(titles);
        }
    }

    public static class PagerFragment extends Fragment {
        private static final String TAG = "PagerFragment";
        private RecyclerView recyclerView;
        private SessionListAdapter listAdapter;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            recyclerView.setLayoutManager(layoutManager);
            String position = getArguments().getString("position");
            String date = getArguments().getString("date");
            listAdapter = new SessionListAdapter(getActivity());
            listAdapter.showHeaderflag(false);
            // The query is always null here, so each page shows every session for its date and
            // track.
            listAdapter.addAll(((ScheduleListPresenter) ((SessionListFragment) getParentFragment()).getPresenter())
                    .fetchList(((SessionListFragment) getParentFragment()).trackId, null, date, getActivity()));
            recyclerView.setAdapter(listAdapter);
            return view;
        }

        /**
         * Adds the sessions through addAll; listAdapter only exists after onCreateView has run.
         */
        public void setAdapter(List<ScheduleData> list) {
            listAdapter.addAll(list);
        }
    }
}
