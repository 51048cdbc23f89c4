/*
 * Declares the MVP contract for the game feature. It covers loading the game list, sending a
 * scanned QR code, and sending a QR answer for one question of a game. The interactor reports back
 * through OnInteractor, which the presenter implements before it updates the View.
 */
package com.torbevo.gamification;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.GameData;

import java.util.List;

public interface GameContract {
    interface Interactor extends IBaseInteractor {
        void fetchGames(Context context, OnInteractor onInteractor);

        void sendQRData(Context context, String qrCode, OnInteractor onInteractor);

        /**
         * position is passed through to the status broadcast unchanged, so listeners can tell
         * which question row was answered.
         */
        void sendGameQRData(Context context, String gameId, String questionId, String qrCode, int position, OnInteractor onInteractor);
    }

    interface View extends IBaseView {

        void showList(List<GameData> list);

        /**
         * Receives the QR code that the server accepted.
         */
        void qrSent(String code);
    }

    interface Presenter extends IBasePresenter {
        void fetchGames(Context context);

        void sendQRData(Context context, String qrCode);

        void sendGameQRData(Context context, String gameId, String questionId, String qrCode, int position);
    }

    public interface OnInteractor extends IBaseOnInteraction {
        void showList(List<GameData> list);

        void qrSent(String code);
    }

}
