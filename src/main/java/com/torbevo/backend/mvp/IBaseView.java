/*
 * Contract each screen implements so a presenter can drive it. It covers progress and keyboard
 * handling, toolbar setup, messages and empty states, banners, fragment loading, navigation to
 * other screens, and starting or stopping background services.
 */
package com.torbevo.backend.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.torbevo.data.AdData;

import java.util.List;

public interface IBaseView {
    /**
     * Values for the type argument of onFailure, which BasePresenter.showMessage passes through
     * unchanged.
     */
    int SHOW_TOAST = 1;
    int SHOW_ALERT = 0;

    void setlocale();

    void hideKeyboard();

    void showProgress(String message);

    void hideProgress();

    void setToolbar();

    void onFailure(String message, int type);

    void showBanner(List<AdData> adDataList);

    void finishActivity();

    void startDataService(Bundle bundle);

    void startDataService();

    void switchEvent();

    void startPubNubService();

    void stopPubNubService();

    void activityResponse(int resultcode, Bundle bundle);

    void invalidateMenu();

    void loadFragment(Fragment fragment, Bundle bundle, String tag);

    void setToolbar(@NonNull String title);

    void setToolbar(@NonNull String title, boolean isBackArrow);

    void goToNextScreen(@NonNull Class<?> destinationClass, @Nullable Bundle param);

    /**
     * Variant of goToNextScreen that also takes a requestCode, for starting a screen that is
     * expected to return a result.
     */
    void goToNextScreen(@NonNull Class<?> destinationClass, @Nullable Bundle params, int requestCode);

    void bringActivityToFront(@NonNull Class<?> component, @Nullable Bundle params);

    void showToast(String message);

    void showAlert(@NonNull String message);

    void showEmptyView(@Nullable String message);
}
