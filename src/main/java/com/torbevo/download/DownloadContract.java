/*
 * MVP contract for the downloads screen. The fragment (View) asks the Presenter to load, download
 * or search resources. The Presenter passes each request on to the Interactor with itself as the
 * OnInteration listener, and the Interactor answers through onListFetch, onDownload and
 * onDownloadComplete, which the Presenter relays to the View.
 */
package com.torbevo.download;

import android.content.Context;

import com.torbevo.backend.core.api_core.DownloadResponse;
import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.Link;

import java.util.List;

public interface DownloadContract {

    interface View extends IBaseView {
        void showList(List<Link> list);

        void onDownload(DownloadResponse response);

        void onDownloadComplete();
    }

    interface Presenter extends IBasePresenter {
        void fetchAllResourceFromServer(Context context);

        void downloadAllResources(Context context, List<Link> list);

        void searchResourceDb(Context context, String query);
    }

    interface Interactor extends IBaseInteractor {
        void fetchResourceList(Context context, OnInteration listener, boolean isFilter, String filterKey);

        void fetchAllResourceFromServer(Context context, OnInteration listener);

        void downloadAllResources(Context context, List<Link> list, OnInteration listener);

        void searchResourceDb(Context context, String query, OnInteration listener);
    }

    /**
     * Callbacks the Interactor raises back to the Presenter. They mirror the View's own methods,
     * so the Presenter can hand each result straight through.
     */
    interface OnInteration extends IBaseOnInteraction {
        void onListFetch(List<Link> list);

        void onDownload(DownloadResponse response);

        void onDownloadComplete();
    }
}
