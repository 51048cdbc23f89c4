/*
 * Shows the sessions tied to an attendee, speaker or map in a sticky-header list. setUp reads the
 * fragment arguments and asks the presenter for the list. showList then builds a fresh adapter
 * whose like/unlike mode depends on the "from" argument. ListWatcher refreshes re-run setUp, and
 * tapping a row opens SessionDetailActivity.
 */
package com.torbevo.fragments.session;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.data.ScheduleData;
import com.torbevo.session.ListWatcher;
import com.torbevo.session.SessionDetailActivity;
import com.torbevo.session.SessionListAdapter;
import com.mtssxdbc.R;

import java.util.List;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class SessionsFragment extends BaseFragment<SessionPresenter> implements SessionContract.View, ListWatcher.Watcher {

    private RecyclerView recyclerView;
    private Bundle bundle;
    /**
     * Only ever set to true in showList and never reset, so after one attendee or speaker list it
     * stays true for this fragment.
     */
    private boolean isLikeUnlike;

    /**
     * Reads isLikeUnlike when the row is tapped, not when the listener is created, so the detail
     * screen gets the value set by the latest showList.
     */
    private final BaseStickyAdapter.OnClick<ScheduleData> onItemClick = data -> {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putBoolean("enableClick", isLikeUnlike);
        bundle.putString("id", data.sessionId);
        goToNextScreen(SessionDetailActivity.class, bundle);
    };

    @Override
    public void setThemeColors() {

    }

    @Override
    public void initViews(View view) {
        // Registers with ListWatcher so refreshList can reload the list. onDestroyView removes the
        // registration.
        ListWatcher.getInstance().registerListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.SpaceDecoration(5, true));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void setUp() {
        bundle = getArguments();
        // Without arguments an empty Bundle stands in, so later getBoolean and getString calls
        // have a bundle to read from.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A list shown inside the about screen turns nested scrolling off; every other case turns
        // it on explicitly.
        if(bundle.getBoolean("isFromAbout")){
            recyclerView.setNestedScrollingEnabled(false);
        }else{
            recyclerView.setNestedScrollingEnabled(true);
        }
        // from defaults to "" so the interactor compares against a non-null string, but id may
        // still be null.
        getPresenter().fetchList(getActivity(), bundle.getString("from", ""), bundle.getString("id"));
    }

    @Override
    public SessionPresenter setPresenter() {
        return new SessionPresenter(this);
    }

    @Override
    public void showList(List<ScheduleData> list) {
        // A new adapter is built on each call, so a refresh replaces the whole list rather than
        // merging into it.
        SessionListAdapter adapter = new SessionListAdapter(getActivity());
        adapter.showHeaderflag(false);
        adapter.setOnClickListener(onItemClick);
        adapter.addAll(list);
        // Like/unlike is on only when no "from" argument exists at all; for example "maps" turns
        // it off.
        adapter.enableLikeUnlike(bundle.getString("from") == null);
        // Attendee and speaker lists force like/unlike on and also make the detail screen
        // clickable through isLikeUnlike.
        if("attendees".equals(bundle.getString("from")) || "speakers".equals(bundle.getString("from"))){
            adapter.enableLikeUnlike(true);
            isLikeUnlike = true;
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void refreshList() {
        // A refresh re-reads the arguments and fetches the whole list again.
        setUp();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ListWatcher.getInstance().unregisterListener(this);
    }
}
