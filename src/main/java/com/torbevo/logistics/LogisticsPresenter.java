/*
 * Connects the fragment to LogisticsInteractor. fetchList passes the presenter itself as the
 * callback, so onListFetch gets the DAO result and sends it straight to the view's showList.
 * Because the interactor answers synchronously, showList runs before fetchList returns.
 */
package com.torbevo.logistics;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.Link;

import java.util.List;

public class LogisticsPresenter extends BasePresenter<LogisticsContract.View, LogisticsContract.Interactor> implements LogisticsContract.Presenter,LogisticsContract.OnInteraction  {


    public LogisticsPresenter(LogisticsContract.View view) {
        super(view);
    }


    @NonNull
    @Override
    public LogisticsContract.Interactor setInteractor() {
        return new LogisticsInteractor();
    }


    @Override
    public void onListFetch(List<Link> data) {
        getView().showList(data);
    }

    @Override
    public void fetchList(Context context,String type,String searchText) {
        getInteractor().fetchList(context,type,searchText,this);
    }
}
