package com.torbevo.home;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;

public interface HomeContract {
    interface Presenter extends IBasePresenter {
        /**
         * fetch event data
         */
        void fetchEventData(Context context);
    }

    interface View extends IBaseView {
        /**
         * show event Name
         *
         * @param name event name
         */
        void showEventName(String name);

        /**
         * show event date
         *
         * @param date event date
         */
        void showEventDate(String date);

        /**
         * show venue
         *
         * @param venue venue
         */
        void showVenue(String venue);

        /**
         * show address of event
         *
         * @param address event address
         */
        void showAddress(String address);

        /**
         * set event description
         *
         * @param description event description
         */
        void showDescription(String description);

        /**
         * static map url
         *
         * @param label map label
         * @param url   static url of map
         */
        void showMap(String label, String url);

        /**
         * set event website
         *
         * @param website event launch url
         */
        void eventWebsite(String website);

        /**
         * show event logo
         *
         * @param logo event logo
         */
        void showEventLogo(String logo);

        /**
         * show attendees
         *
         * @param attendees attendees
         */
        void showAttendees(String attendees);

    }

    interface Interactor extends IBaseInteractor {
        /**
         * fetch event data
         */
        void fetchEventData(Context context, OnInteraction onInteraction);
    }

    interface OnInteraction extends IBaseOnInteraction {
        /**
         * date of event
         *
         * @param date event date
         */
        void onEventDate(String date);

        /**
         * event name
         *
         * @param name event name
         */
        void onEventName(String name);

        /**
         * event venue
         *
         * @param venue venue
         */
        void onVenue(String venue);

        /**
         * event address
         *
         * @param address event address
         */
        void onAddress(String address);

        /**
         * event description
         *
         * @param description description
         */
        void onDescription(String description);

        /**
         * map static URL
         *
         * @param label map label
         * @param url   static image url
         */
        void onMap(String label, String url);

        /**
         * event Website url
         *
         * @param website website launch url
         */
        void onEventWebsite(String website);

        /**
         * event logo
         *
         * @param logo launch event logo
         */
        void onEventLogo(String logo);

        /**
         * attendees of the event
         *
         * @param attendees attendees string
         */
        void onAttendees(String attendees);

    }
}
