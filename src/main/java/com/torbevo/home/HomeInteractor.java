/*
 * Reads the stored event's fields by key and reports them to OnInteraction synchronously, in the
 * order name, date, website, venue, address, description, map, logo. Name, website, description
 * and logo are skipped when empty. Date, venue, address and map are always reported, possibly
 * blank, and the view decides what to hide.
 */
package com.torbevo.home;

import android.content.Context;

import com.torbevo.backend.DateTime;
import com.torbevo.backend.mvp.BaseInteractor;

public class HomeInteractor extends BaseInteractor implements HomeContract.Interactor {
    @Override
    public void fetchEventData(Context context, HomeContract.OnInteraction onInteraction) {
        String eventName = getEventElement(context, "event_name");
        if (!isTextEmpty(eventName)) {
            onInteraction.onEventName(eventName);
        }

        String startDate = getEventElement(context, "start_date");
        String endDate = getEventElement(context, "end_date");

        // Both dates are formatted as "dd MMM". With both set the result looks like "05 Mar - 07
        // Mar"; with only an end date it starts with " - "; with neither it is empty.
        StringBuffer date = new StringBuffer();
        if (!isTextEmpty(startDate)) {
            date.append(DateTime.getInstance().formatDatTime(startDate, "dd MMM"));
        }
        if (!isTextEmpty(endDate)) {
            date.append(" - ");
            date.append(DateTime.getInstance().formatDatTime(endDate, "dd MMM"));
        }
        onInteraction.onEventDate(date.toString());

        String eventWebsiteUrl = getEventElement(context, "event_website_url");
        if (!isTextEmpty(eventWebsiteUrl)) {
            onInteraction.onEventWebsite(eventWebsiteUrl);
        }

        StringBuffer address = new StringBuffer();
        String venue = getEventElement(context, "address1");
        // address1 goes out as the venue, and the address string is built from the remaining
        // parts.
        onInteraction.onVenue(venue);

        String address2 = getEventElement(context, "address2");
        if (!isTextEmpty(address2)) {
            address.append(address2);
        }

        String city = getEventElement(context, "city");
        if (!isTextEmpty(city)) {
            // The separator is added only after a non-empty part, so with no address2, city X,
            // state Y, country Z and no zipcode, the result is "X, Y, Z".
            if (address.length() > 0) address.append(", ");
            address.append(city);
        }

        String state = getEventElement(context, "state");
        if (!isTextEmpty(state)) {
            if (address.length() > 0) address.append(", ");
            address.append(state);
        }

        String country = getEventElement(context, "country");
        if (!isTextEmpty(country)) {
            if (address.length() > 0) address.append(", ");
            address.append(country);
        }

        String zipcode = getEventElement(context, "zipcode");
        if (!isTextEmpty(zipcode)) {
            if (address.length() > 0) address.append(", ");
            address.append(zipcode);
        }
        onInteraction.onAddress(address.toString());

        String description = getEventElement(context, "description");
        if (!isTextEmpty(description)) {
            // Newlines become HTML breaks because HomeFragment renders the description with
            // Html.fromHtml.
            description = description.replaceAll("\n", "</br>");
            onInteraction.onDescription(description);
        }

        String mapUrl = getEventElement(context, "static_map_url");

        onInteraction.onMap(getLocale(context, "MAP"), mapUrl);

        String logo = getEventElement(context, "web_logo_image");
        if (!isTextEmpty(logo)) {
            onInteraction.onEventLogo(logo);
        }
    }
}
