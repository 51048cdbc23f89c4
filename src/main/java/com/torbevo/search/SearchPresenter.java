/*
 * Relays a search between view and model. fetchData passes the query to a SearchInteractor with
 * this presenter as callback, and onListFetch forwards the resulting category map unchanged to the
 * view's showList.
 */
package com.torbevo.search;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

public class SearchPresenter extends BasePresenter<SearchContract.View, SearchContract.Interactor> implements SearchContract.Presenter, SearchContract.OnInteraction {

    public SearchPresenter(SearchContract.View view) {
        super(view);
    }

    @Override
    public void fetchData(Context context, String query) {
        getInteractor().fetchData(context, query, this);
    }

    @NonNull
    @Override
    public SearchContract.Interactor setInteractor() {
        return new SearchInteractor();
    }

    @Override
    public void onListFetch(Map<String, List<Object>> list) {
        getView().showList(list);
    }
}
