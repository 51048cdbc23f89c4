/*
 * Shows one leaderboard from the string of entries passed in its arguments under "data", with no
 * presenter and no fetching of its own.
 */
package com.torbevo.leaderboard;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.LeaderData;
import com.torbevo.gamification.GameListAdapter;
import com.mtssxdbc.R;

import java.util.List;

public class LeaderboardFragment extends BaseFragment<Void> {
    private RecyclerView recyclerView;
    private GameListAdapter adapter;
    private TextView emptyView;
    @Override
    public Void setPresenter() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.DividerItemDecoration(getActivity(), 1));
        emptyView = (TextView) view.findViewById(R.id.emptyView);
    }

    @Override
    public void setUp() {
        // The Gson TypeToken keeps the generic element type, so each entry comes back as
        // LeaderData; the cast and the size check below expect the stored string to decode to a
        // list.
        List<LeaderData> list = (List<LeaderData>) Utility.getObj(getBundle().getString("data"), new TypeToken<List<LeaderData>>() {
        }.getType());
        // An empty list hides the recycler and shows the localised no-data text; otherwise a fresh
        // LeaderboardAdapter takes all entries in their stored order.
        if (list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
            emptyView.setVisibility(View.VISIBLE);
        } else {
            LeaderboardAdapter adapter = new LeaderboardAdapter(getActivity());
            adapter.addAll(list);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void setThemeColors() {
    }
}
