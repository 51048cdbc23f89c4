/*
 * Relays the map list request from the view to a VMInteractor and relays the loaded list back,
 * acting both as the contract presenter and as the interactor's callback.
 */
package com.torbevo.maps;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.Link;

import java.util.List;

/**
 * Class that provides communication between View and Interactor
 */
public class VMPresenter extends BasePresenter<VMContract.View, VMContract.Interactor> implements VMContract.Presenter, VMContract.OnInteractor {

    public VMPresenter(VMContract.View view) {
        super(view);
    }

    @Override
    public void fetchList(Context context) {
        // Passes itself as the callback, so the result arrives in showList below and goes on to
        // the view.
        getInteractor().fetchList(context, this);
    }

    @Override
    public void fetchListFromServer(Context context) {
    }

    @NonNull
    @Override
    public VMContract.Interactor setInteractor() {
        return new VMInteractor();
    }

    @Override
    public void showList(List<Link> linkList) {
        getView().showList(linkList);
    }
}
