/*
 * Declares the four roles of the leaderboard MVP flow: the view, the presenter it calls, the
 * interactor that does the fetching, and the callback the interactor answers on. The fromFragment
 * flag travels through the presenter, the interactor and the callback unchanged, and reaches the
 * view as inFragment, where it chooses whether the board is shown in place or in a new screen.
 */
package com.torbevo.leaderboard;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.GameData;
import com.torbevo.data.LeaderData;

import java.util.List;

public interface LeaderboardContract {
    interface View extends IBaseView {
        void showLeaderBoard(List<LeaderData> list, boolean inFragment);
        void showGameList(List<GameData> list);
    }

    interface OnInteractor extends IBaseOnInteraction {
        void onLeaderListFetch(List<LeaderData> list, boolean fromFragment);
        void onGameListFetch(List<GameData> list);
    }

    interface Interactor extends IBaseInteractor {
        void fetchLeaderList(Context context, String meetingId, boolean fromFragment, OnInteractor listener);
        void fetchGameList(Context context, OnInteractor listener);
    }

    interface Presenter extends IBasePresenter {
        void fetchLeaderList(Context context, String meetingId, boolean fromFragment);
        void fetchGameList(Context context);
    }
}
