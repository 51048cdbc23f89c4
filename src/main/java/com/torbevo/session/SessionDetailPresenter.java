/*
 * Sits between the session detail view and SessionDetailInteractor: view requests are delegated to
 * the interactor with this presenter as the OnInteractor callback, and each callback is passed to
 * the matching view method. doFav opens a progress dialog that only onFav closes, so the toggle
 * flow relies on the interactor reporting onFav on every path. Synchronous lookups such as
 * getScheduleData and getSessionTag return the interactor's value directly.
 */
package com.torbevo.session;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.torbevo.activity_feed.common.AFBasePresenter;
import com.torbevo.data.ScheduleData;

import java.util.List;

public class SessionDetailPresenter extends AFBasePresenter<SessionDetailContract.View, SessionDetailContract.Interactor> implements SessionDetailContract.Presenter, SessionDetailContract.OnInteractor
{


    public SessionDetailPresenter(SessionDetailContract.View view) {
        super(view);

    }

    @NonNull
    @Override
    public SessionDetailContract.Interactor setInteractor() {
        return new SessionDetailInteractor();
    }

    @Override
    public void doFav(String sessionId, int flag, Context context) {
        // Progress is shown before the call so the user waits until onFav hides it.
        showProgress(getLocale(context, "PLEASE_WAIT"));
        getInteractor().doFav(sessionId, flag, context, this);
    }

    @Override
    public void fetchData(String sessionId, Context context) {

        // No progress dialog here; the interactor answers through the callbacks below.
        getInteractor().fetchData(sessionId, context, this);
    }

    @Override
    public ScheduleData getScheduleData(String sessionId, Context context) {
        return getInteractor().getScheduleData(sessionId, context);
    }

    @Override
    public String getSessionTag(String sessionId, Context context) {
        return getInteractor().getSessionTag(sessionId, context);
    }

    @Override
    public void onEventName(String e) {
        getView().showEventName(e);
    }

    @Override
    public void onTrackName(String t) {
        getView().showTrack(t);
    }

    @Override
    public void onEventDate(String s) {
        getView().showDate(s);
    }

    @Override
    public void onEventTime(String s) {
        getView().showTime(s);
    }

    @Override
    public void onDressAttire(String s) {
        getView().showDressAttire(s);
    }

    @Override
    public void onSponsorName(String s) {
        getView().showSponsorName(s);
    }

    @Override
    public void onAdditionalInfo(String s) {
        getView().showAdditionalInfo(s);
    }

    @Override
    public void onEventLocatioin(String s) {
        getView().showLocation(s);
    }

    @Override
    public void onTabs(List<String> tabs) {
        getView().addTabs(tabs);
    }

    @Override
    public void onFragmentCount(int i, List<Fragment> fragments) {
        getView().setFragmentCount(i, fragments);
    }

    @Override
    public void onShowNotes() {
        getView().showNotes();
    }

    @Override
    public void onShowSocial() {
        getView().showSocial();
    }

    @Override
    public void onFav(Boolean isFav) {
        // Progress is hidden for every outcome; null, sent on failure or when a login is required,
        // leaves the calendar icon and its tag unchanged.
        hideProgress();
        if (isFav != null)
            getView().isFav(isFav);
    }
}
