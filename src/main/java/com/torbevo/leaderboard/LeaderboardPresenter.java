/*
 * Joins the leaderboard view to LeaderboardInteractor. Each fetch shows a localised please-wait
 * progress before asking the interactor, and each callback hides that progress before passing the
 * list to the view.
 */
package com.torbevo.leaderboard;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.GameData;
import com.torbevo.data.LeaderData;

import java.util.List;

public class LeaderboardPresenter extends BasePresenter<LeaderboardContract.View, LeaderboardContract.Interactor> implements LeaderboardContract.OnInteractor, LeaderboardContract.Presenter {
    public LeaderboardPresenter(LeaderboardContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public LeaderboardContract.Interactor setInteractor() {
        return new LeaderboardInteractor();
    }

    @Override
    public void onLeaderListFetch(List<LeaderData> list, boolean fromFragment) {
        getView().hideProgress();
        getView().showLeaderBoard(list, fromFragment);
    }

    @Override
    public void fetchLeaderList(Context context, String meetingId, boolean fromFragment) {
        getView().showProgress(getLocale(context, "PLEASE_WAIT"));
        // Passes itself as the callback, so the result comes back through onLeaderListFetch with
        // fromFragment unchanged.
        getInteractor().fetchLeaderList(context, meetingId, fromFragment, this);
    }

    @Override
    public void fetchGameList(Context context) {
        getView().showProgress(getLocale(context, "PLEASE_WAIT"));
        getInteractor().fetchGameList(context, this);
    }

    @Override
    public void onGameListFetch(List<GameData> list) {
        getView().hideProgress();
        getView().showGameList(list);
    }
}
