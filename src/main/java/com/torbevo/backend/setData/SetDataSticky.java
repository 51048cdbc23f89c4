/*
 * Sticky-header counterpart of SetData: subclasses bind T into a
 * BaseStickyAdapter.ListItemViewHolder, and the adapter K stored by setAdapter is cast to
 * BaseStickyAdapter by notifyDataSetChanged, getCount and addAll, so it must be set and of that
 * type first. Position lookup asks the view holder through getItemAndSectionPos instead of the
 * adapter, and setImage delegates entirely to Utility.setImage.
 */
package com.torbevo.backend.setData;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseStickyAdapter;

import java.util.Collection;

public abstract class SetDataSticky<T, VH extends BaseStickyAdapter.ListItemViewHolder, K> {
    private Context mContext;
    private K mAdpater;

    public SetDataSticky(Context context) {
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
        ((BaseStickyAdapter) mAdpater).notifyDataSetChanged();
    }

    protected Object[] getItemAndSectionPos(VH modelData) {
        return modelData.getItemAndSectionPos();
    }

    protected int getCount() {
        return ((BaseStickyAdapter) mAdpater).getItemCount();
    }

    protected void addAll(Collection<? extends T> mItemModelList) {
        ((BaseStickyAdapter) mAdpater).addAll(mItemModelList);
    }

    protected void setImage(final String firstName, String lastName, String image, TextView view, SimpleDraweeView draweeView, boolean fromFb) {
        Utility.setImage(firstName, lastName, image, view, draweeView, fromFb);
    }
}
