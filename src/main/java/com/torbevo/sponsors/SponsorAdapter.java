/*
 * Sticky-header adapter for the sponsor list, inflating layout_sponsor_list_child for every row.
 * It reads the hide-images setting once, when it is built. For each row it creates a new
 * SetSponsorData, links it to this adapter, passes it that flag and has it fill the row's holder.
 */
package com.torbevo.sponsors;

import android.content.Context;
import android.view.View;

import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.data.SponsorData;
import com.mtssxdbc.R;

import org.zakariya.stickyheaders.SectioningAdapter;

public class SponsorAdapter extends BaseStickyAdapter<SponsorData,BaseStickyAdapter.SponsorHolder> {

    boolean hideSponsorImage=false;

    public SponsorAdapter( Context mContext) {
        super(mContext);
        // The setting is read only here, so a change shows only in a new adapter; getValue must
        // not return null, as equals is called on its result.
        hideSponsorImage = EventDAO.getInstance(mContext).getValue("hide_sponsor_images").equals("y");

    }

    @Override
    protected SponsorHolder getViewHolder(View view, int type) {
        return new SponsorHolder(view);

    }

    @Override
    protected void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, SponsorData item) {
        // A fresh binder per row; the cast below relies on getViewHolder creating every holder as
        // a SponsorHolder.
        SetSponsorData setData=new SetSponsorData(getContext());
        setData.setAdapter(this);
        setData.setHideSpeakerImage(hideSponsorImage).setData(item,(SponsorHolder) viewHolder);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.layout_sponsor_list_child;
    }

}
