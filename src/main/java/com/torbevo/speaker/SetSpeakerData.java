/*
 * Binds one SpeakerData to a sticky-list row (layout_speaker_list_child): the name in the event's
 * name order, title and company, and the photo or the initials.
 */
package com.torbevo.speaker;

import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.setData.SetDataSticky;
import com.torbevo.data.SpeakerData;

public class SetSpeakerData<T> extends SetDataSticky<SpeakerData, BaseStickyAdapter.SpeakerHolder, T> {

    private boolean hideSpeakerImage = false;
    /**
     * Defaults to first-name-first when isFirstName is never called.
     */
    private boolean isFirstName = true;

    public SetSpeakerData(Context context) {
        super(context);
    }

    @Override
    public void setData(SpeakerData data, BaseStickyAdapter.SpeakerHolder holder) {
        holder.heading.setText(Utility.getAttendeeName(getContext(), data.firstName, data.lastName));
        // Joins title and company with a comma and two spaces only when both are non-blank. For
        // example, "Chair" and "Board" give "Chair,  Board", while "Chair" alone gives "Chair" and
        // two blanks give "".
        String title = data.title == null ? "" : data.title.trim();
        String company = data.company == null ? "" : data.company.trim();
        if (!title.equals("") && !company.equals(""))
            title = title + ",  " + company;
        else
            title = title + company;
        holder.subHeading.setText(title);
        // Only the initials and image order follow isFirstName. The heading always comes from
        // Utility.getAttendeeName.
        if (!isFirstName)
            setImage(data.lastName, data.firstName, data.largeImage, holder.initials_textView, holder.img, hideSpeakerImage);
        else
            setImage(data.firstName, data.lastName, data.largeImage, holder.initials_textView, holder.img, hideSpeakerImage);
    }

    /**
     * Both setters return this so calls can be chained before setData.
     */
    public SetSpeakerData setHideSpeakerImage(boolean hideSpeakerImage) {
        this.hideSpeakerImage = hideSpeakerImage;
        return this;
    }

    public SetSpeakerData isFirstName(boolean isFirstName) {
        this.isFirstName = isFirstName;
        return this;
    }
}
