/*
 * Connects the gallery view to PhotoGalleryInteractor and acts as the interactor's callback. Each
 * list request shows a progress message first, and onListFetch hides it and passes the list to the
 * view's showList. Download progress is passed unchanged to the view's onImageDownload, and
 * getAfData returns the interactor's answer directly.
 */
package com.torbevo.photogallery;

import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.torbevo.backend.core.api_core.DownloadResponse;
import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.AFData;
import com.torbevo.data.PhotoGalleryData;

import java.util.List;

public class PhotoGalleryPresenter extends BasePresenter<PhotoGalleryContract.View, PhotoGalleryContract.Interactor> implements PhotoGalleryContract.Presenter, PhotoGalleryContract.OnInteraction{

    public PhotoGalleryPresenter(PhotoGalleryContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public PhotoGalleryContract.Interactor setInteractor() {
        return new PhotoGalleryInteractor();
    }

    @Override
    public void fetchPhotosList(Context mContext) {
        // LOADING_IMAGES is used here, while prepareList and uploadPhoto show LOADING.
        getView().showProgress(getLocale(mContext, "LOADING_IMAGES"));
        getInteractor().fetchPhotosList(mContext, this);
    }

    @Override
    public void prepareList(Context mContext) {
        getView().showProgress(getLocale(mContext, "LOADING"));
        getInteractor().prepareList(mContext, this);
    }

    @Override
    public void uploadPhoto(Context mContext, String imagePath, String comment) {
        getView().showProgress(getLocale(mContext, "LOADING"));
        getInteractor().uploadPhoto(mContext, imagePath, comment, this);
    }

    @Override
    public AFData getAfData(Context context, String id) {
       return getInteractor().getAfData(context, id);
    }

    @Override
    public void downloadImage(Context context, PhotoGalleryData mData, NotificationManager mNotifyManager, NotificationCompat.Builder mBuilder) {
        getInteractor().downloadImage(context, mData, mNotifyManager, mBuilder, this);
    }

    @Override
    public void onListFetch(List<PhotoGalleryData> data) {
        // Called for every fetch and upload result, possibly on a worker thread.
        getView().hideProgress();
        getView().showList(data);
    }

    @Override
    public void onPhotoDownload(boolean complted, PhotoGalleryData mData, DownloadResponse response, NotificationManager mNotifyManager, NotificationCompat.Builder mBuilder) {
        // Called twice per download: first with completed false and a null response, then with
        // true and the response.
        getView().onImageDownload(complted, mData, response, mNotifyManager, mBuilder);
    }
}
