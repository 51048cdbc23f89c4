/*
 * Recycler adapter that shows each PhotoGalleryData as a thumbnail. Taps are forwarded to the base
 * adapter's listener, together with the item and its position.
 */
package com.torbevo.photogallery;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.PhotoGalleryData;
import com.mtssxdbc.R;

public class PhotoGalleryAdapter extends BaseRecyclerAdapter<PhotoGalleryData,PhotoGalleryAdapter.Holder> {
    public PhotoGalleryAdapter(Context context) {
        super(context);
    }

    @Override
    public PhotoGalleryAdapter.Holder getViewHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Only thumb_image is loaded here; the detail pager later replaces the thumbnail with
        // image_url.
        String imagePath = "http://cdn.example/main/" +getItem(position).thumb_image;
        Uri imageUri = Uri.parse(imagePath);
        holder.mImage.setImageURI(imageUri);
    }

    @Override
    public int getLayout(int pos) {
        return R.layout.layout_photogallery_child;
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView mImage;
        /**
         * The holder is itself the click listener for the whole row.
         */
        public Holder(View itemView) {
            super(itemView);
            mImage = (SimpleDraweeView) itemView.findViewById(R.id.galleryPhoto);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it reflects moves made since binding. It is
            // NO_POSITION (-1) while the item is being removed.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            getListener().onClick(getItem(position), position);
        }
    }
}
