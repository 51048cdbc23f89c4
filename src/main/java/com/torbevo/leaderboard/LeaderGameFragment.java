/*
 * Shows the games that have leaderboards and routes the user to one. On setUp the presenter
 * fetches the games and calls back showGameList with the list. When exactly one game exists, it
 * skips the list and calls showLeaderBoard with inFragment true, so the board replaces this screen
 * in place. Tapping a game fetches its board with inFragment false, which opens
 * LeaderboardActivity instead. Every route passes the entries on as a string under the key "data".
 */
package com.torbevo.leaderboard;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.GameData;
import com.torbevo.data.LeaderData;
import com.torbevo.gamification.GameListAdapter;
import com.mtssxdbc.R;

import java.util.List;

public class LeaderGameFragment extends BaseFragment<LeaderboardPresenter> implements LeaderboardContract.View {

    private RecyclerView recyclerView;
    private GameListAdapter adapter;
    private TextView emptyView;

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.DividerItemDecoration(getActivity(), 1));
        emptyView = (TextView) view.findViewById(R.id.emptyView);
    }

    @Override
    public void setUp() {
        getPresenter().fetchGameList(getActivity());
    }

    @Override
    public LeaderboardPresenter setPresenter() {
        return new LeaderboardPresenter(this);
    }

    /**
     * Created along with the fragment, but getPresenter only runs when a row is tapped; the game's
     * gameId fills the meetingId argument.
     */
    private final BaseRecyclerAdapter.OnClick<GameData> listener = (gameData, position) -> getPresenter().fetchLeaderList(getActivity(), gameData.gameId, false);


    @Override
    public void showLeaderBoard(List<LeaderData> list, boolean inFragment) {
        // An empty result always opens LeaderboardActivity, whatever inFragment says, and the
        // fragment there shows the no-data text.
        if (list.size() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("data", Utility.toString(list));
            goToNextScreen(LeaderboardActivity.class, bundle);
        } else {
            if (inFragment) {
                LeaderboardFragment frag = new LeaderboardFragment();
                Bundle bundle = new Bundle();
                bundle.putString("data", Utility.toString(list));
                loadFragment(frag, bundle, frag.getClass().getName());
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("data", Utility.toString(list));
                goToNextScreen(LeaderboardActivity.class, bundle);
            }
        }
    }

    @Override
    public void showGameList(List<GameData> list) {
        if (list.size() > 0) {
            // The adapter is rebuilt on each call and gets its click listener after setAdapter;
            // the "from" value comes from this fragment's own arguments.
            adapter = new GameListAdapter(getActivity(), getBundle().getString("from"));
            adapter.addAll(list);
            recyclerView.setAdapter(adapter);
            adapter.setOnClickListener(listener);
        } else {
            // With nothing to pick from, the list is hidden and the localised empty text is shown
            // in its place.
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
        }
    }

    @Override
    public void setThemeColors() {
    }

    @Override
    public String[] setScreenName() {
        return new String[]{"", "leaderboard"};
    }
}
