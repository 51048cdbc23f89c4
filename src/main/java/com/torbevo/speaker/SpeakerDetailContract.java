/*
 * Contracts for the speaker detail screen, which pass data through three layers. The Presenter
 * asks the Interactor to load a speaker by id, the Interactor reports each result through
 * OnInteractor callbacks, and the Presenter passes each one on to the View. OnInteractor matches
 * the View setter for setter, with onTabs and onFragmentCount matching addTabs and
 * setFragmentCount, so forwarding is a direct pass-through.
 */
package com.torbevo.speaker;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.torbevo.activity_feed.common.IAFBaseInteractor;
import com.torbevo.activity_feed.common.IAFBaseOnInteraction;
import com.torbevo.activity_feed.common.IAFBasePresenter;
import com.torbevo.activity_feed.common.IAFBaseView;
import com.torbevo.data.SpeakerData;

import java.util.List;

public interface SpeakerDetailContract {
    interface Presenter extends IAFBasePresenter {
        /**
         * Results come back through OnInteractor callbacks, not through a return value, so callers
         * must not expect data right after this returns.
         */
        void fetchSpeaker(String speakerId, Context context);

        /**
         * Returns the speaker held by the interactor, which is set only once a fetch has run.
         */
        SpeakerData getSpeakerData();
    }

    interface OnInteractor extends IAFBaseOnInteraction {
        void onTabs(List<String> tabList);

        /**
         * In this package the count passed equals fragmentList.size(); both values are sent
         * together so the View does not have to work out the count.
         */
        void onFragmentCount(int count, List<Fragment> fragmentList);

        void setCompany(String company);

        void setSpeakerName(String name);

        void setImage(SpeakerData speaker);

        void setInitials(String initials);

        void setSpeakerImage(String imagePath);

        void setTitle(String s);
    }

    interface View extends IAFBaseView {
        void addTabs(List<String> tabList);

        void setFragmentCount(int count, List<Fragment> fragmentList);

        void setSpeakerImage(String imagePath);

        void setSpeakerName(String name);

        void setImage(SpeakerData speaker);

        void setInitials(String initials);

        void setTitle(String s);

        void setCompany(String company);
    }

    interface Interactor extends IAFBaseInteractor {
        /**
         * The implementation calls back on onInteractor synchronously, inside this call.
         */
        void fetchData(String speakerId, Context baseActivity, OnInteractor onInteractor);

        SpeakerData getSpeakerData();
    }
}
