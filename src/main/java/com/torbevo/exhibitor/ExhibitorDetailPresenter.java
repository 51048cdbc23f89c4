/*
 * Connects the exhibitor-detail view to its interactor. Requests from the view go to the
 * interactor with the presenter as the result listener, and each result is passed unchanged to the
 * matching view method. The presenter declares no fields; the loaded record lives in the
 * interactor created by setInteractor.
 */
package com.torbevo.exhibitor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.torbevo.activity_feed.common.AFBasePresenter;
import com.torbevo.data.ExhibitorData;

import java.util.List;

public class ExhibitorDetailPresenter extends AFBasePresenter<ExhibitorDetailContract.View, ExhibitorDetailContract.Interactor>
        implements ExhibitorDetailContract.Presenter, ExhibitorDetailContract.OnInteractor {
    public ExhibitorDetailPresenter(ExhibitorDetailContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public ExhibitorDetailContract.Interactor setInteractor() {
        // Creates the interactor that caches the loaded record; getExhibitorData reads it from
        // there.
        return new ExhibitorDetailInteractor();
    }

    @Override
    public void fetchExhibitor(String id, Context context) {
        // Passes this as the OnInteractor, so the interactor's callbacks return here and then go
        // on to the view.
        getInteractor().fetchData(id, context, this);
    }


    @Override
    public ExhibitorData getExhibitorData() {
        return getInteractor().getExhibitorData();
    }


    @Override
    public void doFav(String exhibitorId, boolean isFav, Context context) {
        // The interactor confirms the new state through isFav below, which updates the view's icon
        // and tag.
        getInteractor().doFav(exhibitorId, isFav, context, this);
    }

    @Override
    public void onTabs(List<String> titles) {
        getView().addTabs(titles);
    }

    @Override
    public void onFragmentCount(List<Fragment> data) {
        getView().setFragmentCount(data);
    }

    @Override
    public void setExhibitorImage(String url) {
        getView().setExhibitorImage(url);
    }

    @Override
    public void setExhibitorName(String name) {
        getView().setExhibitorName(name);
    }

    @Override
    public void setBooth(String location, String booth) {
        getView().setBooth(location, booth);
    }

    @Override
    public void isFav(boolean isFav) {
        getView().isFav(isFav);
    }

}
