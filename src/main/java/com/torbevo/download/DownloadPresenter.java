/*
 * Presenter for the downloads screen. It shows a progress message, forwards each request to
 * DownloadInteractor with itself as the listener, and turns the interactor's callbacks into View
 * calls. Each callback checks that a view is still attached, because the answer may arrive after
 * the fragment is gone. Search shows no progress, and each per-file onDownload leaves the progress
 * open until onDownloadComplete hides it.
 */
package com.torbevo.download;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.core.api_core.DownloadResponse;
import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.Link;

import java.util.List;

public class DownloadPresenter extends BasePresenter<DownloadContract.View, DownloadContract.Interactor>
        implements DownloadContract.Presenter, DownloadContract.OnInteration {

    public DownloadPresenter(DownloadContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public DownloadContract.Interactor setInteractor() {
        return new DownloadInteractor();
    }

    @Override
    public void fetchAllResourceFromServer(Context context) {
        getView().showProgress(getLocale(context, "LOADING"));
        getInteractor().fetchAllResourceFromServer(context, this);
    }

    @Override
    public void downloadAllResources(Context context, List<Link> list) {
        getView().showProgress(getLocale(context, "DOWNLOAD_IN_PROGRESS"));
        getInteractor().downloadAllResources(context, list, this);
    }

    @Override
    public void searchResourceDb(Context context, String query) {
        // No progress dialog here, because search runs on each keystroke. The answer comes back
        // through onListFetch, the same path as a server fetch.
        getInteractor().searchResourceDb(context, query, this);
    }

    @Override
    public void onListFetch(List<Link> list) {
        if (getView() != null) {
            getView().hideProgress();
            getView().showList(list);
        }
    }

    @Override
    public void onDownload(DownloadResponse response) {
        // The progress dialog stays up through each per-file callback. Only onDownloadComplete
        // hides it.
        if (getView() != null)
            getView().onDownload(response);
    }

    @Override
    public void onDownloadComplete() {
        if (getView() != null) {
            getView().hideProgress();
            getView().onDownloadComplete();
        }
    }
}
