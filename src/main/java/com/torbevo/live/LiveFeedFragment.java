/*
 * Shows the event's live-feed links as a list sorted by docOrder and opens a tapped link in
 * WebViewActivity. On setUp the presenter reads the stored list, while the refresh menu item asks
 * it to download from the server first. Both paths end in showList, which either shows the empty
 * text or builds a fresh LogisticsAdapter. initViews must run before setUp because setUp writes
 * into emptyText.
 */
package com.torbevo.live;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.Link;
import com.torbevo.logistics.LogisticsAdapter;
import com.torbevo.maps.VMContract;
import com.mtssxdbc.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveFeedFragment extends BaseFragment<LiveFeedPresenter> implements VMContract.View {

    private TextView emptyText;
    private RecyclerView recyclerView;

    /**
     * Hands the tapped link to WebViewActivity as a "url" and a "header" extra; the same listener
     * instance is attached to every adapter built in showList.
     */
    private final BaseRecyclerAdapter.OnClick<Link> listener = (link, position) -> {
        Bundle bundle = new Bundle();
        bundle.putString("url", link.url);
        bundle.putString("header", link.name);
        goToNextScreen(WebViewActivity.class, bundle);
    };

    @Override
    public void initViews(View v) {
        emptyText = v.findViewById(R.id.emptyView);
        recyclerView = v.findViewById(R.id.recyclerView);

        LinearLayoutManager mgr = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mgr);
        // The divider takes the manager's orientation, so it matches the vertical layout a default
        // LinearLayoutManager uses.
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.DividerItemDecoration(getActivity(), mgr.getOrientation()));
    }

    @Override
    public void setUp() {
        // Without this call onCreateOptionsMenu is never invoked and the refresh item does not
        // appear.
        setHasOptionsMenu(true);
        emptyText.setText(getLocale("NO_DATA_AVAILABLE"));
            // Reads only the locally stored links; the server is contacted only from the refresh
            // item.
            getPresenter().fetchList(getActivity());
    }

    @Override
    public LiveFeedPresenter setPresenter() {
        return new LiveFeedPresenter(this);
    }

    @Override
    public void showList(List<Link> data) {
        // An empty list hides the RecyclerView and shows the localized no-data text instead.
        if (data.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Sorts the caller's list in place by ascending docOrder, so every docOrder must be
            // non-null; for example, orders 3, 1, 2 are displayed as 1, 2, 3.
            Collections.sort(data, new Comparator<Link>() {
                public int compare(Link v1, Link v2) {
                    return v1.docOrder.compareTo(v2.docOrder);
                }
            });
            // A new adapter replaces the previous one on every call, so a refresh rebuilds the
            // whole list rather than appending to it.
            LogisticsAdapter adapter = new LogisticsAdapter(getActivity(), Link.class);
            adapter.addAll(data);
            recyclerView.setAdapter(adapter);
            adapter.setOnClickListener(listener);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void setThemeColors() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh_live, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refreshLive:
                // Without a network the server is not contacted and only a toast is shown; either
                // way the item counts as handled.
                if (Utility.hasNetwork(getContext()))
                    getPresenter().fetchListFromServer(getActivity());
                else showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                return true;
        }

        // Any other menu item is left to default handling.
        return false;
    }

    @Override
    public String[] setScreenName() {
        return new String[] {"LIVE_VIEW", "live"};
    }
}
