/*
 * Connects the About view to AboutInteractor. fetchInfo hands the entity, type and context to the
 * interactor with this presenter as callback, and each callback is passed unchanged to the
 * matching view method. The presenter keeps no state of its own, so the view receives calls in
 * exactly the order the interactor makes them. onDescrition goes to showDescription, and
 * showContactCard and showInterestCard go to view methods of the same names.
 */
package com.torbevo.session;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.Link;
import com.torbevo.fragments.AboutContract;

import java.util.List;

public class AboutPresenter extends BasePresenter<AboutContract.View, AboutContract.Interactor> implements AboutContract.Presenter, AboutContract.OnInteractor {

    public AboutPresenter(AboutContract.View view) {
        super(view);
    }


    @NonNull
    @Override
    public AboutContract.Interactor setInteractor() {
        return new AboutInteractor();
    }

    @Override
    public void onShowWebsite(String title, String url) {
        getView().showWebsite(title, url);
    }

    @Override
    public void onShowLinkedinProfile(String title, String url) {
        getView().showLinkedinProfile(title, url);
    }

    @Override
    public void onShowTwitterProfile(String title, String url) {
        getView().showTwitterProfile(title, url);
    }

    @Override
    public void onShowCallId(String number) {
        getView().onShowCallId(number);
    }

    @Override
    public void onShowMailId(String mail) {
        getView().onShowMailId(mail);
    }

    /**
     * The interactor has already replaced newlines with "</br>", so the view receives HTML-ready
     * text.
     */
    @Override
    public void onDescrition(String title, String description) {
        getView().showDescription(title, description);
    }

    @Override
    public void onResourceList(String title, List<Link> list) {
        getView().showResources(title, list);
    }

    @Override
    public void showContactCard(String title) {
        getView().showContactCard(title);
    }

    @Override
    public void showInterestCard(String title, String interests) {
        getView().showInterestCard(title, interests);
    }


    @Override
    public void fetchInfo(Object data, String type, Context context) {
        getInteractor().fetchInfo(data, type, context, this);
    }
}
