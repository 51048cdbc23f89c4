/*
 * MVP contract for the photo gallery. The View and Presenter can fetch the photo list from the
 * server, build it from local data, upload a photo with a comment, look up an activity-feed item
 * by id, and download an image. Downloads carry a NotificationManager and
 * NotificationCompat.Builder down to the Interactor and back through onPhotoDownload, so each
 * progress report can update the same notification.
 */
package com.torbevo.photogallery;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.torbevo.backend.core.api_core.DownloadResponse;
import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AFData;
import com.torbevo.data.PhotoGalleryData;

import java.util.List;

public interface PhotoGalleryContract {

    interface View extends IBaseView {
        void showList(List<PhotoGalleryData> list);

        /**
         * isCompleted tells the final report apart from progress updates. The same manager and
         * builder come back each time, so the view updates one notification rather than posting
         * new ones.
         */
        void onImageDownload(boolean isCompleted, PhotoGalleryData data, DownloadResponse response, NotificationManager notificationManager, NotificationCompat.Builder builder);

        void showDownloadNotification(PhotoGalleryData data);
    }

    interface Presenter extends IBasePresenter {
        void fetchPhotosList(Context context);

        void prepareList(Context context);

        void uploadPhoto(Context context, String imagePath, String comment);

        /**
         * This is a direct lookup that returns its result instead of using a callback, unlike the
         * other Presenter methods.
         */
        AFData getAfData(Context context, String id);

        void downloadImage(Context context, PhotoGalleryData data, NotificationManager notificationManager, NotificationCompat.Builder builder);
    }

    interface Interactor extends IBaseInteractor {
        void fetchPhotosList(Context context, OnInteraction listener);

        void prepareList(Context context, OnInteraction listener);

        void uploadPhoto(Context context, String imagePath, String comment, OnInteraction listener);

        AFData getAfData(Context context, String id);

        void downloadImage(Context context, PhotoGalleryData data, NotificationManager notificationManager, NotificationCompat.Builder builder, OnInteraction listener);

        /**
         * Exists only on the Interactor, so only the presenter can ask whether moderation is on.
         * The View is never asked directly.
         */
        boolean isModeratorOn(Context context);
    }

    interface OnInteraction extends IBaseOnInteraction {
        void onListFetch(List<PhotoGalleryData> list);

        void onPhotoDownload(boolean isCompleted, PhotoGalleryData data, DownloadResponse response, NotificationManager notificationManager, NotificationCompat.Builder builder);
    }
}
