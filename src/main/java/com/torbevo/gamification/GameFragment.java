/*
 * Shows the player's games and tracks their progress. setUp either shows an unhide prompt or loads
 * the games and subscribes to GameUpdateModel. showList opens the question screen directly for a
 * single game, lists several games, or shows an empty message. Status broadcasts then update the
 * stored game objects so completed games get a tick and open a score dialog instead.
 */
package com.torbevo.gamification;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.data.GameData;
import com.mtssxdbc.R;

import java.util.List;

public class GameFragment extends BaseFragment<GamePresenter> implements GameContract.View, GameUpdateModel.GameUpdateModelInterface {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private GameListAdapter adapter;
    /**
     * Holds the same GameData objects the adapter displays, so changes made in updateGameStatus
     * show up after notifyDataSetChanged.
     */
    private List<GameData> games;
    private Toolbar toolbar;
    private TextView unhideLiteral;

    private final BaseRecyclerAdapter.OnClick<GameData> listener = (data, position) -> {
        // A game whose gameComplete is "1" shows its final score. Any other value opens
        // GameQuestionActivity with the game under the "game" key.
        if (data.gameComplete.equals("1")) {
            showGameCompletedDialog(data.totalScore);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("game", data);
            goToNextScreen(GameQuestionActivity.class, bundle);
        }
    };

    @Override
    public void setThemeColors() {
        viewsColorList.add(toolbar);
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        unhideLiteral = (TextView) view.findViewById(R.id.unhideLiteral);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void setUp() {
        // A hidden attendee sees only the unhide prompt. No games are fetched and no update
        // listener is registered in that case.
        if (Utility.isAttendeeHidden(getActivity())) {
            getView().findViewById(R.id.containerUnhideAttendee).setVisibility(View.VISIBLE);
            unhideLiteral.setText(getLocale("PLEASE_UNHIDE_YOUR_ACCOUNT"));
        } else {
            getPresenter().fetchGames(getActivity());
            GameUpdateModel.getInstance().addListener(this);
        }
    }

    @Override
    public GamePresenter setPresenter() {
        return new GamePresenter(this);
    }

    @Override
    public void showList(List<GameData> list) {
        games = list;
        // With exactly one game, its questions open in place, marked with isGameSingle. adapter
        // then stays unset.
        if (games.size() == 1) {
            QuestionsFragment fragment = new QuestionsFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isGameSingle", true);
            bundle.putSerializable("game", games.get(0));
            loadFragment(fragment, bundle, fragment.getClass().getName());
        } else if (games.size() > 1) {
            // The "from" argument reaches the adapter, which hides completion ticks when it equals
            // "leaderboard".
            adapter = new GameListAdapter(getActivity(),getBundle().getString("from"));
            adapter.addAll(games);
            recyclerView.setAdapter(adapter);
            adapter.setOnClickListener(listener);
        } else {
            // An empty list, which the interactor also sends on failure or when there is no
            // network, hides the list and shows the no-data text.
            recyclerView.setVisibility(View.GONE);
            emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showGameCompletedDialog(String score) {
        String message = getLocale("GAME_COMPLETED_SUCCESSFULLY") + "\n";
        message += getLocale("YOUR_FINAL_SCORE") + " : " + score;
        CustomDialog.getDialog(getActivity()).singledBtnDialog(true).show(message);
    }


    @Override
    public void updateGameStatus(String totalScore, int position, String questionId, String gameId, boolean isGameComplete, String score, String totalTimeTaken) {
        // Updates happen only in list mode, the one case where adapter exists.
        if (games.size() > 1) {
            for (int i = 0; i < games.size(); i++) {
                if (games.get(i).gameId.equals(gameId)) {
                    for (int j = 0; j < games.get(i).questionsList.size(); j++) {
                        if (games.get(i).questionsList.get(j).questionId.equals(questionId)) {
                            games.get(i).questionsList.get(j).queComplete = "1";
                        }
                    }
                    // Round-trips the score through an int, so "007" is stored as "7"; a
                    // non-numeric totalScore throws NumberFormatException.
                    int sum = Integer.parseInt(totalScore);
                    games.get(i).totalScore = "" + sum;
                    // The list is redrawn only when the whole game completes, because only then
                    // does the tick shown by GameListAdapter change.
                    if (isGameComplete) {
                        games.get(i).gameComplete = "1";
                        adapter.notifyDataSetChanged();
                    }
                    // Stops at the first game with a matching gameId.
                    break;
                }
            }
        }
    }

    @Override
    public void qrSent(String code) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, matching the registration made in setUp.
        GameUpdateModel.getInstance().removeListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public String[] setScreenName() {
        return new String[]{"GAME", "game"};
    }
}
