/*
 * Base class for screen presenters that sit between a view and an interactor. Most presenter calls
 * delegate straight to the interactor. For banner work the presenter passes itself as the
 * listener, so results come back through onShowBanner and are forwarded to the view. The view
 * reference is held until destroyView clears it. After that, each view-facing callback checks for
 * null and does nothing, while interactor lookups keep working.
 */
package com.torbevo.backend.mvp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.data.AdData;
import com.torbevo.data.AttendeeData;

import java.util.List;

public abstract class BasePresenter<V extends IBaseView, I extends IBaseInteractor> implements IBasePresenter, IBaseOnInteraction {

    private V view;
    private I interactor;

    public BasePresenter(V view) {
        this.view = view;
        // setInteractor runs during construction, before subclass field initialisers run, so
        // implementations must not rely on subclass fields.
        interactor = setInteractor();
    }

    @NonNull
    public abstract I setInteractor();

    @Override
    public void showBanner(String appLocation, Context context) {
    }

    @Override
    public void handleReportsAndBanner(String[] trackStr, Context context) {
        // Passing this as the listener routes any loaded ads back to onShowBanner below.
        getInteractor().handleReportsAndBanner(trackStr, context, this);
    }

    public void handleBanner(String[] trackStr, Context context) {
        getInteractor().handleBanner(trackStr, context, this);
    }

    @Override
    public boolean isLoginRequired(Context context) {
        return getInteractor().isLoginRequired(context);
    }

    protected V getView() {
        return view;
    }

    protected I getInteractor() {
        return interactor;
    }

    @Override
    public void showMessage(String message, int type) {
        // Hides progress before showing the failure so the spinner does not stay up over the
        // message. The type is passed through unchanged to onFailure.
        if (view != null) {
            view.hideProgress();
            view.onFailure(message, type);
        }
    }

    @Override
    public void onShowBanner(List<AdData> adDataList) {
        if (view != null) {
            view.showBanner(adDataList);
        }
    }

    @Override
    public String getEventElement(Context context, String key) {
        return getInteractor().getEventElement(context, key);
    }

    @Override
    public boolean isLogin(Context context) {
        return getInteractor().islogin(context);
    }

    @Override
    public boolean isMenuEnabled(Context context, String key) {
        return getInteractor().isMenuEnabled(context, key);
    }

    @Override
    public void hideProgress() {
        if (view != null)
            view.hideProgress();
    }

    @Override
    public void showProgress(String msg) {
        if (view != null)
            view.showProgress(msg);
    }

    @Override
    public boolean isFirstName(Context context) {
        return getInteractor().isFirstName(context);
    }

    @Override
    public AttendeeData getAttendeeFromPref(Context context) {
        return getInteractor().getAttendeeInfo(context);
    }

    @Override
    public boolean isTrackPresent(Context context) {
        return getInteractor().isTrackPresent(context);
    }

    @Override
    public void showNoDataAvailable(@NonNull String message) {
        if (view != null)
            view.showEmptyView(message);
    }

    @Override
    public void destroyView() {
        // Call this when the view goes away so that later interactor callbacks leave it untouched.
        view = null;
    }

    @Override
    public String getLocale(Context context, String key) {
        return getInteractor().getLocale(context, key);
    }
}
