/*
 * Declares the MVP contract for a detail ("about") screen as four nested interfaces: View,
 * Presenter, Interactor and OnInteractor. The presenter's fetchInfo takes the detail object, a
 * record id and a Context. The interactor's fetchInfo takes the same three values plus an
 * OnInteractor listener. OnInteractor's nine callbacks have the same parameter shapes as the
 * View's nine display methods, so a presenter can relay each result to the matching view call.
 */
package com.torbevo.fragments;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.Link;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public interface AboutContract {

    interface View extends IBaseView {
        void showDescription(String title, String discription);

        void showLinkedinProfile(String title, String linkedin);

        void showTwitterProfile(String title, String twiter);

        void showWebsite(String title, String website);

        void showResources(String title, List<Link> resourceList);

        void onShowCallId(String callId);

        void onShowMailId(String mailId);

        void showInterestCard(String header, String interest);

        void showContactCard(String para);
    }


    interface Presenter extends IBasePresenter {
        /**
         * data is the detail object to read from and id is the record key; results arrive through
         * the View methods.
         */
        void fetchInfo(@NonNull Object data, @NonNull String id, @NonNull Context context);
    }

    interface Interactor extends IBaseInteractor {
        /**
         * Results for this request are reported through listener, not returned.
         */
        void fetchInfo(@NonNull Object data, @NonNull String id, @NonNull Context context, @NonNull OnInteractor listener);
    }

    interface OnInteractor extends IBaseOnInteraction {
        void onDescrition(String title, String discription);

        void onShowLinkedinProfile(String title, String linkedin);


        void onShowTwitterProfile(String title, String twiter);

        void onShowWebsite(String title, String website);

        void onResourceList(String title, List<Link> resourceList);

        void onShowCallId(String callId);

        void onShowMailId(String mailId);

        void showInterestCard(String header, String interest);

        void showContactCard(String one);
    }

}
