/*
 * Relays between the detail view and the SponsorDetailInteractor that setInteractor creates.
 * fetchSponsor passes this presenter as the OnInteractor callback, and each callback goes
 * unchanged to the matching view method. getSponsor reads straight from the interactor, so the
 * presenter keeps no copy of the sponsor.
 */
package com.torbevo.sponsors;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.SponsorData;

import java.util.List;

public class SponsorDetailPresenter extends BasePresenter<SponsorDetailContract.View,SponsorDetailContract.Interactor> implements
        SponsorDetailContract.Presenter,SponsorDetailContract.OnInteractor{

    public SponsorDetailPresenter(SponsorDetailContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public SponsorDetailContract.Interactor setInteractor() {
        return new SponsorDetailInteractor();
    }


    @Override
    public void fetchSponsor(String eventId, Context context) {
        getInteractor().fetchData(eventId,context,this);
    }

    @Override
    public SponsorData getSponsor() {
        return getInteractor().getSponsor();
    }



    @Override
    public void onTabs(List<String> list) {
        getView().addTabs(list);
    }

    @Override
    public void onFragmentCount(int count) {
        getView().setFragmentCount(count);
    }



    @Override
    public void setSponsorData() {
        getView().setSponsorData();
    }
}
