/*
 * Fetches games and leaderboards over the network and hands the results to the presenter's
 * callbacks. Each path ends in exactly one of the two callbacks, carrying an empty list on no
 * network, on failure or when there are no games, along with a localised message. A single game
 * skips the game list and fetches its board directly. Leaderboards are sorted and given progress
 * values before delivery.
 */
package com.torbevo.leaderboard;

import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.apis.LeaderBoardPostAPI;
import com.torbevo.backend.apis.LeaderboardAPI;
import com.torbevo.backend.core.Compare;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.Data;
import com.torbevo.data.GameData;
import com.torbevo.data.LeaderData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeaderboardInteractor extends BaseInteractor implements LeaderboardContract.Interactor {

    @Override
    public void fetchGameList(Context context, LeaderboardContract.OnInteractor listener) {
        if (Utility.hasNetwork(context)) {
            LeaderBoardPostAPI api = new LeaderBoardPostAPI(context);
            api.setListener(response -> {
                if (response.isSuccess) {
                    // With exactly one game, its board is fetched at once with fromFragment true,
                    // so the view shows it in place and onGameListFetch is never called.
                    if (((List<GameData>) response.response).size() == 1) {
                        fetchLeaderList(context, ((List<GameData>) response.response).get(0).gameId, true, listener);
                    } else if (((List<GameData>) response.response).size() > 1) {
                        listener.onGameListFetch((List<GameData>) response.response);
                    } else {
                        listener.onGameListFetch(new ArrayList<>());
                        listener.showMessage(getLocale(context, "RESULT_NOT_FOUND"), 0);
                    }
                } else {
                    listener.onGameListFetch(new ArrayList<>());
                    // The server's failure description is used when one came back; otherwise the
                    // generic localised error text is shown.
                    listener.showMessage((response.failure != null) ? response.failure.description : getLocale(context, "INTERNAL_SERVER_ERROR"), 0);
                }
            });
            api.hit();
        } else {
            listener.onGameListFetch(new ArrayList<>());
            listener.showMessage(getLocale(context, "PLEASE_CHECK_INTERNET_CONNECTION"), 0);
        }
    }

    @Override
    public void fetchLeaderList(Context context, String meetingId, boolean fromFragment, LeaderboardContract.OnInteractor listener) {
        if (Utility.hasNetwork(context)) {
            LeaderboardAPI api = new LeaderboardAPI(context);
            api.setListener(response -> {
                if (response.isSuccess) {
                    // The entries sit in the list field of the Data wrapper and are sorted and
                    // given progress in place before the callback.
                    listener.onLeaderListFetch(calculateProgressRate((List<LeaderData>) ((Data) response.response).list), fromFragment);
                } else {
                    listener.onLeaderListFetch(new ArrayList<>(), fromFragment);
                    listener.showMessage(getLocale(context, "INTERNAL_SERVER_ERROR"), 0);
                }
            });
            api.hit(meetingId);
        } else {
            listener.onLeaderListFetch(new ArrayList<>(), fromFragment);
            listener.showMessage(getLocale(context, "PLEASE_CHECK_INTERNET_CONNECTION"), 0);
        }
    }

    /**
     * Sorts in place with Compare and sets each entry's progress as a whole percentage of the
     * first entry's score; the first always gets 100. Example: a first score of 250 and another of
     * 100 give 100 * 100 / 250 = 40, and 249 gives 99 because integer division truncates. Every
     * totalPoints must parse as an int, or parseInt throws NumberFormatException.
     */
    private List<LeaderData> calculateProgressRate(List<LeaderData> list) {
        Collections.sort(list, new Compare(LeaderData.class));
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                list.get(i).progress = 100;
            } else {
                int x = Integer.parseInt(list.get(0).totalPoints);
                int y = Integer.parseInt(list.get(i).totalPoints);
                // A top score of zero leaves everyone else without progress
                list.get(i).progress = x == 0 ? 0 : y * 100 / x;
            }
        }
        return list;
    }
}
