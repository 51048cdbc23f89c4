/*
 * Connects the speaker detail View to its interactor. fetchSpeaker hands the interactor this
 * presenter as the callback, so every result the interactor produces comes back through the
 * OnInteractor methods here. Each of those methods passes its value unchanged to the matching View
 * method, and the presenter keeps no state of its own.
 */
package com.torbevo.speaker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.torbevo.activity_feed.common.AFBasePresenter;
import com.torbevo.data.SpeakerData;

import java.util.List;

public class SpeakerDetailPresenter extends AFBasePresenter<SpeakerDetailContract.View, SpeakerDetailContract.Interactor> implements SpeakerDetailContract.Presenter, SpeakerDetailContract.OnInteractor {


    public SpeakerDetailPresenter(SpeakerDetailContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public SpeakerDetailContract.Interactor setInteractor() {
        // Supplies the concrete interactor to the base presenter, which getInteractor then
        // returns.
        return new SpeakerDetailInteractor();
    }

    @Override
    public void fetchSpeaker(String speakerId, Context baseActivity) {
        // Passing this as the callback is what sends the interactor's results to the forwarding
        // methods below and from there to the View.
        getInteractor().fetchData(speakerId, baseActivity, this);

    }

    @Override
    public SpeakerData getSpeakerData() {
        // Reads the speaker the interactor kept from its last fetch, so before fetchSpeaker this
        // gives whatever the interactor holds at that point.
        return getInteractor().getSpeakerData();
    }

    @Override
    public void onTabs(List<String> tabList) {
        // The callback names differ from the View's names (onTabs goes to addTabs, onFragmentCount
        // to setFragmentCount), but the arguments pass through unchanged.
        getView().addTabs(tabList);
    }

    @Override
    public void onFragmentCount(int count, List<Fragment> fragmentList) {
        getView().setFragmentCount(count, fragmentList);
    }

    @Override
    public void setSpeakerImage(String imagePath) {
        getView().setSpeakerImage(imagePath);
    }

    @Override
    public void setSpeakerName(String name) {
        getView().setSpeakerName(name);
    }

    @Override
    public void setTitle(String s) {
        getView().setTitle(s);
    }

    @Override
    public void setCompany(String company) {
        getView().setCompany(company);
    }

    @Override
    public void setInitials(String initials) {
        getView().setInitials(initials);
    }

    @Override
    public void setImage(SpeakerData speaker) {
        getView().setImage(speaker);
    }
}
