/*
 * Loads, uploads and downloads gallery photos for the presenter, using PhotoGalleryDAO as the
 * local store and reporting through the OnInteraction listener. When online, a fetch clears the
 * store, runs the gallery APIs on a new thread and then reads the store back; offline it only
 * reads the store. The last list read or built is kept in mPhotoGalleryList, so an upload can add
 * its photo at the front and hand the list back.
 */
package com.torbevo.photogallery;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.apis.Download;
import com.torbevo.backend.apis.PhotoGalleryAPI;
import com.torbevo.backend.apis.UploadPhotoGalleryImageAPI;
import com.torbevo.backend.apis.activity_feed.AFPhotoGalleryAPI;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.DownloadResponse;
import com.torbevo.backend.core.api_core.IDownloadUpdater;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.FeedDAO;
import com.torbevo.backend.db.dao.PhotoGalleryDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AFData;
import com.torbevo.data.Link;
import com.torbevo.data.PhotoGalleryData;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryInteractor extends BaseInteractor implements PhotoGalleryContract.Interactor{
    /**
     * Replaced on every fetch; a successful unmoderated upload adds to its front.
     */
    private List<PhotoGalleryData> mPhotoGalleryList = new ArrayList<>();

    @Override
    public void fetchPhotosList(Context context, PhotoGalleryContract.OnInteraction listener){
        if(Utility.hasNetwork(context)) {
            // Runs on the caller's thread before the worker starts, so the store is already empty
            // while the APIs run.
            PhotoGalleryDAO.getInstance(context).clearData();
            List mApis = new ArrayList<>();
            mApis.add(new PhotoGalleryAPI(context));
            mApis.add(new AFPhotoGalleryAPI(context));
            new Thread(() -> {
                new PhotoGalleryAPI(context).executeOnExecutor(mApis);
                mPhotoGalleryList = PhotoGalleryDAO.getInstance(context).getPhotoGalleryList();
                // onListFetch is called on this worker thread, not the main thread.
                listener.onListFetch(mPhotoGalleryList);
            }).start();
        } else {
            // Offline, the cached list is reported at once on the caller's thread.
            mPhotoGalleryList = PhotoGalleryDAO.getInstance(context).getPhotoGalleryList();
            listener.onListFetch(mPhotoGalleryList);
        }
    }

    @Override
    public void prepareList(Context context, PhotoGalleryContract.OnInteraction listener){
        mPhotoGalleryList = PhotoGalleryDAO.getInstance(context).getPhotoGalleryList();
        listener.onListFetch(mPhotoGalleryList);
    }

    @Override
    public void uploadPhoto(Context context, String imagePath, String comment, PhotoGalleryContract.OnInteraction listener) {
        UploadPhotoGalleryImageAPI mAPI = new UploadPhotoGalleryImageAPI(context);
        mAPI.setListener(response -> {
            // On success the list is reloaded from the store; the returned photo is added and
            // stored only when moderation is off, otherwise the user is told it awaits approval.
            if(response.isSuccess) {
                mPhotoGalleryList = PhotoGalleryDAO.getInstance(context).getPhotoGalleryList();
                if(!isModeratorOn(context)) {
                    PhotoGalleryData data = (PhotoGalleryData) response.response;
                    listener.showMessage(getLocale(context, "THANX_FOR_UPLOADING"), 0);
                    // Index 0 puts the new photo first in the list.
                    mPhotoGalleryList.add(0, data);
                    PhotoGalleryDAO.getInstance(context).insert(data);
                }else {
                    listener.showMessage(getLocale(context, "ADMIN_APPROVAL_FOR_IMAGE"), 0);
                }
            } else {
                // The second argument is 1 here and 0 for the success messages.
                listener.showMessage(getLocale(context, "ERROR_IN_UPLOADING_PHOTO"), 1);
            }
            // Runs in every case, so after a failure the view gets the previous list again.
            listener.onListFetch(mPhotoGalleryList);
        });
        // Path and comment are passed as a two-element array, in that order.
        mAPI.uploadImage(new String[]{imagePath, comment});
    }

    @Override
    public void downloadImage(Context context, PhotoGalleryData mData, NotificationManager mNotifyManager, NotificationCompat.Builder mBuilder, PhotoGalleryContract.OnInteraction mListener){
        Link link = new Link();
        link.section = "PhotoGallery";
        // The photo's image_url is appended to a fixed base address.
        link.url = "http://photos.example/main/" + mData.image_url;
        // Reports a start, with completed false and no response, before the download begins.
        mListener.onPhotoDownload(false, mData, null, mNotifyManager, mBuilder);
        Download mDonwload = new Download(context);
        mDonwload.setListener(new IDownloadUpdater<DownloadResponse>() {
            @Override
            public void onCompleted(ApiResponse<DownloadResponse> response) {
                mListener.onPhotoDownload(true, mData, (DownloadResponse) response, mNotifyManager, mBuilder);
            }
            @Override
            public void onUpdate(DownloadResponse response) {}
        });
        mDonwload.download(new Link[]{link});
    }

    @Override
    public AFData getAfData(Context context, String id){
        List<AFData> dataList = new ArrayList<>();
        dataList.addAll(FeedDAO.getInstnce(context).fetchFeedList("photogallery_af", null, false, id, false));
        // An empty AFData is returned when no feed item matches the id.
        return dataList.isEmpty() ? new AFData() : dataList.get(0);
    }

    @Override
    public boolean isModeratorOn(Context context) {
        // True only when the event value isModeratorAvailable is exactly "y".
        return EventDAO.getInstance(context).getValue("isModeratorAvailable").equals("y") ? true : false;
    }
}
