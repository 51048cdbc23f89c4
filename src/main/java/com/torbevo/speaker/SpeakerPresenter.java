/*
 * Connects the speaker list View to SpeakerInteractor. The fetch methods pass their arguments
 * straight to the interactor and add this presenter as the callback, so results return through
 * showList and onCategoryFetch, which forward them to the View. The presenter keeps no state of
 * its own.
 */
package com.torbevo.speaker;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.SpeakerData;

import java.util.List;

public class SpeakerPresenter extends BasePresenter<SpeakerContract.View, SpeakerContract.Interactor> implements SpeakerContract.Presenter, SpeakerContract.OnInteractor {
    public SpeakerPresenter(SpeakerContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public SpeakerContract.Interactor setInteractor() {
        return new SpeakerInteractor();
    }

    @Override
    public void fetchList(Context baseActivity, String from, String id, String query, String spinnerType) {
        // The argument order matches the interactor's: query and then type.
        getInteractor().fetchList(baseActivity, from, id, query, spinnerType, this);

    }

    @Override
    public void fetchListByType(Context baseActivity, String from, String id, String spinnerType, String query, String type) {
        // Note the order here: spinnerType comes before query, the reverse of fetchList, and type
        // is the speaker type used for filtering.
        getInteractor().fetchListByType(baseActivity, from, id, spinnerType, query, type, this);

    }

    @Override
    public void showList(List<SpeakerData> allList) {
        getView().showList(allList);
    }

    @Override
    public void onCategoryFetch(List<String> categoryList) {
        // Category lists go to showTypeSpinner, which SpeakerFragment leaves empty.
        getView().showTypeSpinner(categoryList);

    }
}
