/*
 * Sticky-sectioned speaker list with one row type and layout. Each bind hands the item to a new
 * SetSpeakerData, configured with the image flag read at construction and the adapter's name
 * order.
 */
package com.torbevo.speaker;

import android.content.Context;
import android.view.View;

import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.data.SpeakerData;
import com.mtssxdbc.R;

import org.zakariya.stickyheaders.SectioningAdapter;

public class SpeakerAdapter extends BaseStickyAdapter<SpeakerData, BaseStickyAdapter.SpeakerHolder> {

    private boolean hideSpeakerImage = false;

    public SpeakerAdapter(Context context) {
        super(context);
        // Read once, so a later change to the event setting takes effect only in a new adapter.
        hideSpeakerImage = EventDAO.getInstance(context).getValue("hide_speaker_images").equals("y");
    }

    @Override
    protected SpeakerHolder getViewHolder(View view, int viewType) {
        return new SpeakerHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(SectioningAdapter.ItemViewHolder holder, SpeakerData item) {
        // A new binder is built for every bind.
        SetSpeakerData setSpeakerData = new SetSpeakerData(getContext());
        setSpeakerData.setAdapter(this);
        setSpeakerData.setHideSpeakerImage(hideSpeakerImage)
                .isFirstName(isFirstName())
                .setData(item, (SpeakerHolder) holder);
    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.layout_speaker_list_child;
    }
}
