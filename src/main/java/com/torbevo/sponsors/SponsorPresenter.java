/*
 * Connects the sponsor screen to its data. View requests go to a new SponsorInteractor, and the
 * presenter, acting as that interactor's callback, passes each returned list back to the view.
 */
package com.torbevo.sponsors;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.SponsorData;

import java.util.List;

public class SponsorPresenter extends BasePresenter<SponsorContract.View, SponsorContract.Interactor> implements SponsorContract.Presenter, SponsorContract.OnInteractor {

    public SponsorPresenter(SponsorContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public SponsorContract.Interactor setInteractor() {
        return new SponsorInteractor();
    }

    @Override
    public void fetchList(Context context, String query) {
        // Passes itself as the callback, so the result arrives in showList below.
        getInteractor().fetchList(context,query,this);
    }

    @Override
    public void showList(List<SponsorData> list) {
        getView().showList(list);
    }
}
