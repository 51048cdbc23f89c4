package com.torbevo.about;

import android.content.Context;

import com.torbevo.backend.mvp.BaseInteractor;

/**
 * This is an interactor class which reads the about text
 * of the event and hands it to the listener.
 */

public class AboutInteractor extends BaseInteractor implements AboutContract.Interactor {

    @Override
    public void fetchData(Context context, AboutContract.OnInteractor listener) {
        String text = getEventElement(context, "about_section_text");
        if (!isTextEmpty(text)) {
            listener.setDescription(text);
        }
    }
}
