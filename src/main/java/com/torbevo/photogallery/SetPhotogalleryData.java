/*
 * Fills a sticky-list PhotoGalleryHolder from a gallery photo by parsing its image_url into a Uri
 * and showing it in mImage.
 */
package com.torbevo.photogallery;

import android.content.Context;
import android.net.Uri;

import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.setData.SetDataSticky;
import com.torbevo.data.PhotoGalleryData;

public class SetPhotogalleryData<T> extends SetDataSticky<PhotoGalleryData, BaseStickyAdapter.PhotoGalleryHolder, T>{
    public SetPhotogalleryData(Context context) {
        super(context);
    }

    @Override
    public void setData(PhotoGalleryData data, BaseStickyAdapter.PhotoGalleryHolder holder) {
        Uri uri = Uri.parse(data.image_url);
        holder.mImage.setImageURI(uri);
    }
}
