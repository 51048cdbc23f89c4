/*
 * Fetches the photo gallery image list with a POST to a fixed endpoint, and when the call
 * completes stores a successful, non-null result through PhotoGalleryDAO.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.PhotoGalleryDAO;
import com.torbevo.data.PhotoGalleryData;

import java.util.List;

public class PhotoGalleryAPI extends BaseRunnable<List<PhotoGalleryData>> {
    public PhotoGalleryAPI(Context context) {
        super(context);
    }

    @Override
    public void onCompleted(ApiResponse<List<PhotoGalleryData>> apiResponse) {
        super.onCompleted(apiResponse);
        // Both checks are needed because a successful call can still carry a null list, and only a
        // non-null list is handed to the DAO.
        if (apiResponse.isSuccess && apiResponse.response != null) {
            PhotoGalleryDAO.getInstance(getContext()).insert(apiResponse.response);
        }
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... values) {
        return "/photo_gallery_images.php?";
    }

}
