/*
 * Relays each exhibitor request from the view to `ExhibitorInteractor`, passing itself as the
 * callback. Results come back through `showList` and `onFav` and are forwarded to the view.
 * `fetchCategory` returns its list synchronously instead of through the callback.
 */
package com.torbevo.exhibitor;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.ExhibitorData;

import java.util.List;

/**
 * Presenter for the exhibitor list.
 */

public class ExhibitorListPresenter
        extends BasePresenter<ExhibitorContract.View, ExhibitorContract.Interactor>
        implements ExhibitorContract.Presenter, ExhibitorContract.OnInteractor {


    public ExhibitorListPresenter(ExhibitorContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public ExhibitorContract.Interactor setInteractor() {
        return new ExhibitorInteractor();
    }

    @Override
    public List<String> fetchCategory(Context context) {
        return getInteractor().fetchCategory(context,this);
    }

    @Override
    public void fetchList(Context context, String category,String from,String id, String query) {
        getInteractor().fetchList(context,category,from,id,query,this);
    }

    @Override
    public void fetchList(Context context, String category, String from, String id, boolean isFromFav, String query) {
        // The view's overload puts `isFromFav` before `query` and the interactor's puts it after,
        // so the arguments are reordered here.
        getInteractor().fetchList(context, category, from, id, query, isFromFav, this);
    }

    @Override
    public void doFav(Context context, boolean isFav, int position) {
        getInteractor().doFav(context,isFav,position,this);
    }

    @Override
    public void showList(List<ExhibitorData> exhibitorList) {
        getView().showList(exhibitorList);
    }

    @Override
    public void onFav(boolean isFav, int position) {
        getView().onFav(isFav,position);
    }
}
