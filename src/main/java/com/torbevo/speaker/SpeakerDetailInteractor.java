/*
 * Loads one speaker from the local database and turns it into display values for the detail
 * screen. It pushes the results through the OnInteractor callbacks in a fixed order: image, name,
 * title and company, then tabs and fragment count. The loaded speaker is kept in a field so
 * getSpeakerData can return it later. The tab list is built from event settings and from which
 * profile fields are filled in.
 */
package com.torbevo.speaker;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.torbevo.activity_feed.common.AFBaseInteractor;
import com.torbevo.backend.db.dao.SpeakerDAO;
import com.torbevo.data.SpeakerData;
import com.torbevo.fragments.AboutFragment;

import java.util.ArrayList;
import java.util.List;

public class SpeakerDetailInteractor extends AFBaseInteractor implements SpeakerDetailContract.Interactor {


    /**
     * Stays null until fetchData runs, and is replaced on each fetch.
     */
    private SpeakerData speaker;

    @Override
    public void fetchData(String speakerId, Context baseActivity, SpeakerDetailContract.OnInteractor onInteractor) {
        speaker = SpeakerDAO.getInstance(baseActivity).getSpeakerDetail(speakerId);
        StringBuilder speakername = new StringBuilder();

        // Name order follows an event setting, so Ada and Lovelace show as "Ada Lovelace" or as
        // "Lovelace, Ada".
        if (isNameOrderFirst(baseActivity)) {
            speakername.append(speaker.firstName).append(" ").append(speaker.lastName);
        } else {
            speakername.append(speaker.lastName).append(", ").append(speaker.firstName);
        }

        StringBuilder initials = new StringBuilder("");
        onInteractor.setImage(speaker);
        // Takes the upper-cased first letter of each non-empty name part, so "ada" and "lovelace"
        // give "AL", and a missing last name gives just "A".
        if (speaker.firstName != null && !speaker.firstName.equals(""))
            initials.append(speaker.firstName.substring(0, 1).toUpperCase());
        if (speaker.lastName != null && !speaker.lastName.equals("")) {
            initials.append(speaker.lastName.substring(0, 1).toUpperCase());
        }

        onInteractor.setSpeakerName(speakername.toString());
        onInteractor.setTitle(speaker.title);
        onInteractor.setCompany(speaker.company);

        // Contact details count toward the About tab only when the event setting is exactly "n".
        boolean showspeaker = getEventElement(baseActivity, "hide_speaker_info").equals("n");

        // About is shown when there is a bio, or when contact details are allowed and at least one
        // of website, email, Twitter, LinkedIn or phone is filled in.
        boolean showabout = !isTextEmpty(speaker.bio) || (showspeaker && (!(isTextEmpty(speaker.website) && isTextEmpty(speaker.email) && isTextEmpty(speaker.twitterId) && isTextEmpty(speaker.linkedin) && isTextEmpty(speaker.primaryPhone))));
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> tabName = new ArrayList<>();
        boolean showsession = !isListEmpty(speaker.sessions);

        // Sessions alone also bring up the About tab, and there is no separate sessions tab. With
        // neither condition met, both lists stay empty and the View gets zero tabs.
        if (showabout || showsession) {
            fragmentList.add(new AboutFragment());
            tabName.add(getLocale(baseActivity, "ABOUT"));
        }

        onInteractor.onTabs(tabName);
        onInteractor.onFragmentCount(fragmentList.size(), fragmentList);

    }

    @Override
    public SpeakerData getSpeakerData() {
        return speaker;
    }
}
