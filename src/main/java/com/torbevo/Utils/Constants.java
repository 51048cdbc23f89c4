/*
 * Process-wide static settings shared by all code that reads them: the event id, device
 * identifiers and tokens, the event's theme color and PubNub keys are mutable, while the channel
 * name and attendee-login key are fixed.
 */
package com.torbevo.Utils;

public class Constants {
    // Event of a single-event build; multi-event builds set it from Preferences.getEventId()
    public static String EVENT_ID = "101";
    public static String DEVICE_ID;
    public static String DEVICE_TOKEN;
    public static String GOOGLE_DEVICE_TOKEN;
    public static final String CHANNEL_NAME = "Downloads";

    public static class EventResource {
        public static String eventColor;
    }

    public static class PubNubKeys {
        public static String Subscribe_Key;
        public static String Publish_Key;
    }

    public static class AttendeeData {
        public static final String ATTENDEE_LOGIN = "attendee_login";
    }
}
