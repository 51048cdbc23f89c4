/*
 * Connects GameFragment with GameInteractor. It shows progress before a request and hides it when
 * a list or a QR confirmation returns. As OnInteractor, it receives the interactor's results
 * itself.
 */
package com.torbevo.gamification;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.GameData;

import java.util.List;

public class GamePresenter extends BasePresenter<GameContract.View, GameContract.Interactor> implements GameContract.Presenter, GameContract.OnInteractor {
    public GamePresenter(GameContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public GameContract.Interactor setInteractor() {
        return new GameInteractor();
    }

    @Override
    public void showList(List<GameData> list) {
        // Progress is hidden before the view swaps in the list, which balances the showProgress in
        // fetchGames.
        hideProgress();
        getView().showList(list);
    }

    @Override
    public void qrSent(String code) {
        // A successful QR send only ends the progress state and passes nothing on to the view.
        hideProgress();
    }

    @Override
    public void fetchGames(Context context) {
        showProgress(getLocale(context, "LOADING"));
        getInteractor().fetchGames(context, this);
    }

    @Override
    public void sendQRData(Context context, String qrcode) {
        // No progress is shown here, unlike the other two requests.
        getInteractor().sendQRData(context, qrcode, this);
    }

    @Override
    public void sendGameQRData(Context context, String gameId, String questionId, String qrCode, int position) {
        // Shows progress through the view directly. The success branch in the interactor later
        // calls hideProgress.
        getView().showProgress(getLocale(context, "PLEASE_WAIT"));
        getInteractor().sendGameQRData(context, gameId, questionId, qrCode, position, this);
    }
}
