/*
 * Calls the game APIs and turns their asynchronous responses into OnInteractor callbacks. A game
 * list load reports an empty list on failure as well as success, so the view always gets an
 * answer. A question answer that succeeds is broadcast through GameUpdateModel to every registered
 * listener instead of being returned to the caller.
 */
package com.torbevo.gamification;

import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.apis.GameAnswerAPI;
import com.torbevo.backend.apis.GameListAPI;
import com.torbevo.backend.apis.QRCodeAPI;
import com.torbevo.backend.mvp.BaseInteractor;

import java.util.ArrayList;

public class GameInteractor extends BaseInteractor implements GameContract.Interactor {

    @Override
    public void fetchGames(Context context, GameContract.OnInteractor onInteractor) {
        // Without a network, an empty list is reported followed by a message. The presenter's
        // showList still hides the progress shown by fetchGames.
        if (Utility.hasNetwork(context)) {
            GameListAPI api = new GameListAPI(context);
            api.setListener(response -> {
                if (response.isSuccess) {
                    onInteractor.showList(response.response);
                } else {
                    // The empty list comes first so the view shows its empty state, and then the
                    // server's description appears, or a generic error when there is none.
                    onInteractor.showList(new ArrayList<>());
                    onInteractor.showMessage(response.failure != null ? response.failure.description
                            : getLocale(context, "INTERNAL_SERVER_ERROR"), 0);
                }
            });
            api.hit();
        } else {
            onInteractor.showList(new ArrayList<>());
            onInteractor.showMessage(getLocale(context, "PLEASE_CHECK_INTERNET_CONNECTION"), 0);
        }
    }

    @Override
    public void sendQRData(Context context, String qrcode, GameContract.OnInteractor onInteractor) {
        // Unlike fetchGames, this sends without checking the network first.
        QRCodeAPI api = new QRCodeAPI(context);
        api.setListener(response -> {
            if (response.isSuccess) {
               onInteractor.qrSent(qrcode);
            } else {
                onInteractor.showMessage(response.failure != null ? response.failure.description
                        : getLocale(context, "INTERNAL_SERVER_ERROR"), 0);
            }
        });
        api.hit(qrcode);
    }

    @Override
    public void sendGameQRData(Context context, String gameId, String questionId, String qrCode, int position, GameContract.OnInteractor onInteractor) {
        GameAnswerAPI api = new GameAnswerAPI(context);
        api.setListener(response -> {
            // Outcomes are checked in this order: request failure, then status "1" for a counted
            // answer, then an already-scanned code, then a timeout, then a generic error.
            if (!response.isSuccess) {
                onInteractor.showMessage(response.failure != null ? response.failure.description
                        : getLocale(context, "INTERNAL_SERVER_ERROR"), 0);
            } else if (response.response.status.equalsIgnoreCase("1")) {
               // Only this branch calls hideProgress explicitly before broadcasting.
               onInteractor.hideProgress();
                // Any gameComplete value other than "1" counts as not complete.
                boolean isGameComplete = response.response.gameComplete.equals("1");
                GameUpdateModel.getInstance().updateGameStatus(response.response.totalScore, position, questionId,
                        gameId, isGameComplete, response.response.score,response.response.totalTimeTaken);
            } else if (response.response.alreadyScan.equalsIgnoreCase("1")) {
               onInteractor.showMessage(getLocale(context, "ALREADY_SCAN"), 0);
            } else if (response.response.timeOut.equalsIgnoreCase("1")) {
                onInteractor.showMessage(getLocale(context, "TIMED_OUT"), 0);
            } else {
                onInteractor.showMessage(response.failure!=null?response.failure.description:getLocale(context, "INTERNAL_SERVER_ERROR"), 0);
            }
        });
        api.hit(questionId, gameId, qrCode);
    }
}
