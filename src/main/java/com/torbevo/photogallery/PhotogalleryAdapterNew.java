/*
 * Binds gallery photos into a sticky-header list, loading each item's image_url into the holder's
 * image view; every view type uses the same child layout.
 */
package com.torbevo.photogallery;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.data.PhotoGalleryData;
import com.mtssxdbc.R;

import org.zakariya.stickyheaders.SectioningAdapter;

public class PhotogalleryAdapterNew extends BaseStickyAdapter<PhotoGalleryData, BaseStickyAdapter.PhotoGalleryHolder> {

    private Context context;

    public PhotogalleryAdapterNew(Context c) {
        super(c);
        context = c;
    }

    @Override
    protected PhotoGalleryHolder getViewHolder(View v, int type) {
        return new PhotoGalleryHolder(v);
    }

    @Override
    protected void onBindItemViewHolder(SectioningAdapter.ItemViewHolder holder, PhotoGalleryData data) {
        Uri uri = Uri.parse(data.image_url);
        // The holder made by getViewHolder is cast back to PhotoGalleryHolder to reach mImage.
        PhotoGalleryHolder mHolder = (PhotoGalleryHolder) holder;
        mHolder.mImage.setImageURI(uri);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.layout_photogallery_child;
    }
}
