/*
 * Relays home-screen data between HomeInteractor and the view. fetchEventData hands the interactor
 * this presenter as its callback, and each on-method forwards its value unchanged to the matching
 * method of the view.
 */
package com.torbevo.home;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;

public class HomePresenter extends BasePresenter<HomeContract.View, HomeContract.Interactor> implements HomeContract.Presenter, HomeContract.OnInteraction {
    /**
     * make interaction between view and interactor
     *
     * @param baseView base view of class
     */
    public HomePresenter(HomeContract.View baseView) {
        super(baseView);
    }

    @NonNull
    @Override
    public HomeContract.Interactor setInteractor() {
        return new HomeInteractor();
    }

    @Override
    public void fetchEventData(Context context) {
        // HomeInteractor does all its work inside this call, so the view is filled before it
        // returns.
        getInteractor().fetchEventData(context, this);
    }

    @Override
    public void onEventDate(String date) {
        getView().showEventDate(date);
    }

    @Override
    public void onEventName(String name) {
        getView().showEventName(name);
    }

    @Override
    public void onVenue(String venue) {
        getView().showVenue(venue);
    }

    @Override
    public void onAddress(String address) {
        getView().showAddress(address);
    }

    @Override
    public void onDescription(String description) {
        getView().showDescription(description);
    }

    @Override
    public void onMap(String label, String url) {
        getView().showMap(label, url);
    }

    @Override
    public void onEventWebsite(String website) {
        // The names differ here: the view's method is eventWebsite, not showEventWebsite.
        getView().eventWebsite(website);
    }

    @Override
    public void onEventLogo(String logo) {
        getView().showEventLogo(logo);
    }

    @Override
    public void hideProgress() {
        getView().hideProgress();
    }

    @Override
    public void onAttendees(String attendees) {
    }

}
