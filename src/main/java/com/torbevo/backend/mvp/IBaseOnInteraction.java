/*
 * Callbacks an interactor uses to report back to its presenter: messages, banner ads, progress
 * state and empty results.
 */
package com.torbevo.backend.mvp;

import android.support.annotation.NonNull;

import com.torbevo.data.AdData;

import java.util.List;

public interface IBaseOnInteraction {
    void showMessage(String message, int type);

    void onShowBanner(List<AdData> adDataList);

    void showProgress(@NonNull String message);

    void hideProgress();

    void showNoDataAvailable(@NonNull String message);
}
