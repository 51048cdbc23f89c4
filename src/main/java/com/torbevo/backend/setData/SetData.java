/*
 * Abstract base for binding a model of type T into a RecyclerView view holder, with helpers that
 * reach the adapter of type K by casting it to BaseRecyclerAdapter. Subclasses implement setData
 * and must call setAdapter before using notifyDataSetChanged, getPosition, getItem, getCount,
 * remove or addAll, since each helper casts the stored adapter and fails with NullPointerException
 * while it is unset or ClassCastException if it is another type. setImage fills an initials label
 * and a Fresco image view.
 */
package com.torbevo.backend.setData;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;

import java.util.Collection;

public abstract class SetData<T, VH extends RecyclerView.ViewHolder, K> {
    private Context mContext;
    private K mAdpater;

    public SetData(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    protected K getAdapter() {
        return mAdpater;
    }

    public void setAdapter(K adapter) {
        this.mAdpater = adapter;
    }

    public abstract void setData(T modelData, VH viewHolder);

    protected void notifyDataSetChanged() {
        ((BaseRecyclerAdapter) mAdpater).notifyDataSetChanged();
    }

    protected int getPosition(T modelData) {
        return ((BaseRecyclerAdapter) mAdpater).getPosition(modelData);
    }

    protected T getItem(int position) {
        return (T) ((BaseRecyclerAdapter) mAdpater).getItem(position);
    }

    protected int getCount() {
        return ((BaseRecyclerAdapter) mAdpater).getItemCount();
    }

    protected void remove(T datamodel) {
        ((BaseRecyclerAdapter) mAdpater).remove(datamodel);
    }

    protected void addAll(Collection<? extends T> mItemModelList) {
        ((BaseRecyclerAdapter) mAdpater).addAll(mItemModelList);
    }

    /**
     * Initials are the upper-cased first letter of firstName followed by the lower-cased first
     * letter of lastName, so "ada" and "lovelace" give "Al"; a null or empty name adds nothing.
     */
    protected void setImage(final String firstName, String lastName, String image, TextView view, SimpleDraweeView draweeView, boolean fromFb) {
        String text = "";
        if (firstName != null && !firstName.equals("")) {
            text = firstName.substring(0, 1).toUpperCase();
        }
        if (lastName != null && !lastName.equals("")) {
            text += lastName.substring(0, 1).toLowerCase();
        }
        // The initials view may be null, but draweeView is always dereferenced below.
        if (view != null) {
            view.setText(text);
        }
        // Facebook images and a null or empty path clear the image with an empty URI; otherwise
        // the path is appended to the fixed base URL with no separator, so it must carry its own
        // leading slash.
        if (fromFb || image == null || image.equals("")) {
            draweeView.setImageURI("");
        } else {
            draweeView.setImageURI(Uri.parse("https://conf.example/conf/v1/main" + image));
        }
    }
}
