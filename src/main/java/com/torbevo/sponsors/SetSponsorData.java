/*
 * Fills one sponsor row's holder: the name goes straight into the text view, and the logo URL goes
 * with the hide flag to the inherited setImage. The flag must be set through the chained setter
 * before setData is called.
 */
package com.torbevo.sponsors;

import android.content.Context;

import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.setData.SetDataSticky;
import com.torbevo.data.SponsorData;

public class SetSponsorData<T> extends SetDataSticky<SponsorData, BaseStickyAdapter.SponsorHolder, T> {

    /**
     * Read only by setData; it stays false unless setHideSpeakerImage runs first.
     */
    private boolean hideSponsorImage = false;


    public SetSponsorData(Context context) {
        super(context);

    }

    @Override
    public void setData(SponsorData data, BaseStickyAdapter.SponsorHolder holder) {
        holder.name.setText(data.name);
       setImage(null, null,data.url,null,
                holder.img, hideSponsorImage);

    }

    public SetSponsorData setHideSpeakerImage(boolean hideSpeakerImage) {
        this.hideSponsorImage = hideSpeakerImage;
        return this;
    }

}
