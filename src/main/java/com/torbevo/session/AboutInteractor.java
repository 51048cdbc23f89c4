/*
 * Turns one entity object (an attendee, speaker, exhibitor, sponsor or session) into calls on an
 * AboutContract.OnInteractor that fill an About screen. fetchInfo runs four helpers in a fixed
 * order: contacts, description, resources and interests, so the callbacks arrive in that order.
 * Each helper branches on the runtime type of the object and emits nothing for a section that type
 * does not supply. When the object is the logged-in attendee, bio and interests come from the
 * stored attendee info instead of the passed object.
 */
package com.torbevo.session;

import android.content.Context;
import android.text.TextUtils;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.ExhibitorData;
import com.torbevo.data.Link;
import com.torbevo.data.ScheduleData;
import com.torbevo.data.SpeakerData;
import com.torbevo.data.SponsorData;
import com.torbevo.fragments.AboutContract;
import com.torbevo.prefs.Preferences;

import java.util.ArrayList;
import java.util.List;

public class AboutInteractor extends BaseInteractor implements AboutContract.Interactor {
    /**
     * Gathers up to five contact values from the object and decides whether to emit the contact
     * card header. It then reports each non-empty value separately.
     */
    private void fetchContacts(Object data, String type, Context context, AboutContract.OnInteractor interactor) {

        String web = null, linkedin = null, twitter = null, email = null, phone = null;
        // Only the attendee branch changes isAttendeeHide, so for other types it stays true and
        // the card depends on isContactHide alone.
        boolean isAttendeeHide = true;
        boolean isContactHide = false;

        if (data instanceof AttendeeData) {
            AttendeeData dta = (AttendeeData) data;
            web = ((AttendeeData) data).website;
            linkedin = dta.linkedin;
            twitter = dta.twitterId;
            email = dta.email;
            phone = dta.primaryPhone;
            isAttendeeHide = dta.hideContactInfo.equals("n");
            // With hideContactInfo "n", isContactHide is true unless the attendee is the current
            // user; any other value leaves both flags false.
            isContactHide = dta.hideContactInfo.equals("n") ? !Utility.isMe(context, dta.attendeeId) : false;
        } else if (data instanceof SpeakerData) {
            SpeakerData dta = (SpeakerData) data;
            web = dta.website;
            linkedin = dta.linkedin;
            email = dta.email;
            phone = dta.primaryPhone;
            twitter = dta.twitterId;
            isContactHide = dta.hideContactInfo.equals("n") ? true : false;
        } else if (data instanceof ExhibitorData) {
            ExhibitorData dta = (ExhibitorData) data;
            email = dta.contactEmail;
            phone = dta.contactPhone;
            // For exhibitors the flag comes from hideExhibitor, while sponsors keep isContactHide
            // false.
            isContactHide = dta.hideExhibitor.equals("n") ? true : false;
        } else if (data instanceof SponsorData) {
            SponsorData dta = (SponsorData) data;
            email = dta.contactEmail;
            phone = dta.contactPhone;
        }

        // Because && binds tighter than ||, this reads as (both flags and some non-empty value) or
        // a sponsor. A sponsor gets the card even with no email or phone. An attendee with "n"
        // viewing their own profile does not, since isContactHide is false for them.
        if (isContactHide && isAttendeeHide && (!isTextEmpty(web) || !isTextEmpty(linkedin) ||
                !isTextEmpty(twitter) || !isTextEmpty(email) || !isTextEmpty(phone)) || data instanceof SponsorData) {
            interactor.showContactCard(getLocale(context, "CONTACT_INFORMATION"));
        }

        // These calls do not depend on the card decision above, so values are reported even when
        // no card header was sent.
        if (!isTextEmpty(web)) {
            interactor.onShowWebsite(getLocale(context, "WEBSITE"), web);
        }

        if (!isTextEmpty(linkedin)) {
            interactor.onShowLinkedinProfile(getLocale(context, "LINKEDIN_TEXT"), linkedin);
        }

        if (!isTextEmpty(twitter)) {
            interactor.onShowTwitterProfile(getLocale(context, "TWITTER_TEXT"), twitter);
        }

        if (!isTextEmpty(email)) {
            interactor.onShowMailId(email);
        }

        if (!isTextEmpty(phone)) {
            interactor.onShowCallId(phone);
        }
    }

    /**
     * Picks a localized title and text by type and returns true when a description was reported.
     * Other types keep the literal "Description" title but have no text, so nothing is sent.
     */
    private boolean fetchDescription(Object data, String type, Context context, AboutContract.OnInteractor interactor) {

        String description = null;
        String title = "Description";

        if (data instanceof ScheduleData) {
            title = getLocale(context, "SESSION_SUMMARY");
            description = getData(data).summary;
        } else if (data instanceof AttendeeData) {
            description = ((AttendeeData) data).bio;
            // For the logged-in attendee, the bio is taken from the stored attendee info rather
            // than from the passed object.
            if (((AttendeeData) data).attendeeId.equals(Preferences.getInstances(context).getAttendeeId())) {
                description = getAttendeeInfo(context).bio;
            }
            title = getLocale(context, "ATTENDEE_BIO");
        } else if (data instanceof SponsorData) {
            title = getLocale(context, "DESCRIPTION");
            description = ((SponsorData) data).description;
        } else if (data instanceof ExhibitorData) {
            title = getLocale(context, "EXHIBITORS_DESCRIPTION");
            description = ((ExhibitorData) data).description;
        } else if (data instanceof SpeakerData) {
            title = getLocale(context, "SPEAKER_BIO");
            description = ((SpeakerData) data).bio;
        }

        if (description != null && !TextUtils.isEmpty(description)) {
            // Newlines become "</br>" for HTML display, so "a\nb" is sent as "a</br>b".
            interactor.onDescrition(title, description.replaceAll("\n", "</br>"));
            return true;
        }

        return false;
    }

    /**
     * Copies the link list for the object's type, skipping a null list. Attendees have no links,
     * and the callback fires only when at least one link exists.
     */
    private void fetchResourceList(Object data, String type, Context context, AboutContract.OnInteractor interactor) {

        String title = getLocale(context, "RESOURCES");
        List<Link> links = new ArrayList<>();

        if (data instanceof ScheduleData) {
            if (getData(data).sessionlinks != null) {
                links.addAll(getData(data).sessionlinks);
            }
        } else if (data instanceof SponsorData) {
            if (((SponsorData) data).sponsorlinks != null) {
                links.addAll(((SponsorData) data).sponsorlinks);
            }
        } else if (data instanceof ExhibitorData) {
            if (((ExhibitorData) data).exhibitorlinks != null) {
                links.addAll(((ExhibitorData) data).exhibitorlinks);
            }
        } else if (data instanceof SpeakerData) {
            if (((SpeakerData) data).speakerlinks != null) {
                links.addAll(((SpeakerData) data).speakerlinks);
            }
        }

        if (!isListEmpty(links)) {
            interactor.onResourceList(title, links);
        }
    }

    /**
     * Only attendees have interests. The emptiness check uses the passed object, but the logged-in
     * attendee's own card shows the interests from the stored info.
     */
    private void showInterest(Object object, String type, Context context, AboutContract.OnInteractor interactor) {
        if (object instanceof AttendeeData) {
            AttendeeData attendeeData = ((AttendeeData) object);
            if (!isTextEmpty(attendeeData.intrests)) {
                if (attendeeData.attendeeId.equals(Preferences.getInstances(context).getAttendeeId())) {
                    interactor.showInterestCard(getLocale(context, "INTERESTS"), getAttendeeInfo(context).intrests);
                } else {
                    interactor.showInterestCard(getLocale(context, "INTERESTS"), attendeeData.intrests);
                }
            }
        }
    }


    @Override
    public void fetchInfo(Object data, String type, Context context, AboutContract.OnInteractor interactor) {
        fetchContacts(data, type, context, interactor);
        fetchDescription(data, type, context, interactor);
        fetchResourceList(data, type, context, interactor);
        showInterest(data, type, context, interactor);
    }


    /**
     * A bare cast that throws ClassCastException for any other type; callers reach it only after
     * an instanceof ScheduleData check.
     */
    private ScheduleData getData(Object data) {
        return (ScheduleData) data;
    }
}
