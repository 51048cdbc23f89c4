/*
 * Shows the schedule's tracks in a vertical list with dividers. setUp asks the presenter to fetch
 * them, showList fills a new adapter with the result, and tapping a row opens ScheduleListActivity
 * for that track's id. initViews must run before showList, because showList sets the adapter on
 * the list that initViews found.
 */
package com.torbevo.session;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.TrackData;
import com.mtssxdbc.R;

import java.util.List;

public class ScheduleTrackListFragment extends BaseFragment<ScheduleTrackListPresenter> implements ScheduleTrackListContract.View {
    private RecyclerView trackList;

    @Override
    public int getLayout() {
        return R.layout.layout_with_list;
    }

    @Override
    public void initViews(View view) {
        trackList = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        trackList.setLayoutManager(linearLayoutManager);
        trackList.addItemDecoration(new BaseRecyclerAdapter.DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) trackList.getLayoutParams();
        // Adds 10 pixels above and below the list; setMargins takes pixels, not
        // density-independent units.
        layoutParams.setMargins(0, 10, 0, 10);
        trackList.setLayoutParams(layoutParams);
        trackList.requestLayout();
    }

    @Override
    public void setUp() {
        getPresenter().fetchList(getActivity());
    }

    @Override
    public ScheduleTrackListPresenter setPresenter() {
        return new ScheduleTrackListPresenter(this);
    }

    @Override
    public void showList(List<TrackData> tracks) {
        // A new adapter is built on each call, so a second fetch replaces the rows rather than
        // appending to them.
        final TrackListAdapter trackListAdapter = new TrackListAdapter(getActivity());
        trackListAdapter.addAll(tracks);
        trackList.setAdapter(trackListAdapter);
        trackListAdapter.setOnClickListener(mListener);
    }


    @Override
    public String[] setScreenName() {
        return new String[]{"SCHEDULE_TRACK_VIEW", "schedule"};
    }

    @Override
    public void setThemeColors() {

    }

    private final BaseRecyclerAdapter.OnClick<TrackData> mListener = (trackData, position) ->
    {
        // Only the track id is passed; no "from" value of "maps" is set, so the activity does not
        // take its maps branch.
        Bundle arg = new Bundle();
        arg.putString(ScheduleListActivity.TRACK_ID, trackData.id);
        goToNextScreen(ScheduleListActivity.class, arg);
    };
}
