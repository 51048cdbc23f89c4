/*
 * Keeps the app's session and settings as key/value pairs in one private SharedPreferences file:
 * the logged-in attendee and their user JSON, the chosen event, locale, device id and push token,
 * alert and unread counters, theme colour, cached JSON lists and messaging keys. Each getter reads
 * its key with a fixed default: null for most strings, "en-us" for the locale, "0" for the
 * counters, "" for read alerts and false for the flags. Each setter writes through one of the two
 * put overloads. storeValue/getStoredValue and isLoggedIn/setLoggedIn take keys from the caller
 * but use the same file.
 */
package com.torbevo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store over one SharedPreferences file.
 */
public class Preferences {
    private static final String FILE = "torbevo_prefs";
    /**
     * These strings are the keys on disk, so changing one leaves values saved under the old key
     * unreadable. A caller key passed to the generic methods that equals one of these reads or
     * overwrites the same entry.
     */
    private static final String ATTENDEE_ID = "attendee_id", USER_INFO = "user_info", APP_VISITED = "app_visited",
            EVENT_ID = "event_id", LOCALE = "locale", DEVICE_ID = "device_id", DEVICE_TOKEN = "device_token",
            ALERT_COUNT = "alert_count", ALERT_READ = "alert_read", ALERT_NOTIFICATION = "alert_notification",
            UNREAD_MESSAGES = "unread_messages", THEME_COLOR = "theme_color",
            EXHIBITOR_CATEGORY = "exhibitor_category", INTERESTS = "interests",
            PUBNUB_PUBLISH_KEY = "pubnub_publish_key", PUBNUB_SUBSCRIBE_KEY = "pubnub_subscribe_key";
    private final SharedPreferences preferences;

    private Preferences(Context context) {
        // The wrapper holds the application context's preferences, not the passed screen.
        // MODE_PRIVATE keeps the file to this app.
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Android keeps one SharedPreferences per file, so each wrapper reads the same values. */
    public static Preferences getInstances(Context context) {
        return new Preferences(context);
    }

    private void put(String key, String value) {
        // apply updates the in-memory values at once, so a getter called right after sees the new
        // value, and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Null when nobody is logged in. */
    public String getAttendeeId() {
        return preferences.getString(ATTENDEE_ID, null);
    }

    public void setAttendeeId(String attendeeId) {
        put(ATTENDEE_ID, attendeeId);
    }

    public String getUserInfo() {
        return preferences.getString(USER_INFO, null);
    }

    public void saveUserInfo(String json) {
        put(USER_INFO, json);
    }

    public void logout() {
        // Clears only the login pair in one edit, so getAttendeeId returns null afterwards. Event,
        // locale, device token, theme and flags survive a logout.
        preferences.edit().remove(ATTENDEE_ID).remove(USER_INFO).apply();
    }

    public boolean isAppVisited() {
        return preferences.getBoolean(APP_VISITED, false);
    }

    public void setIsAppVisited(boolean visited) {
        put(APP_VISITED, visited);
    }

    public String getEventId() {
        return preferences.getString(EVENT_ID, null);
    }

    public void setEventId(String eventId) {
        put(EVENT_ID, eventId);
    }

    public String getLocale() {
        return preferences.getString(LOCALE, "en-us");
    }

    public void setLocale(String locale) {
        put(LOCALE, locale);
    }

    public String getDeviceID() {
        return preferences.getString(DEVICE_ID, null);
    }

    public void setDeviceID(String deviceId) {
        put(DEVICE_ID, deviceId);
    }

    public String getDeviceToken() {
        return preferences.getString(DEVICE_TOKEN, null);
    }

    public void saveDeviceToken(String token) {
        put(DEVICE_TOKEN, token);
    }

    public String getAlertCount() {
        // Counters are kept as strings, so callers parse them. Nothing here checks that the value
        // is numeric.
        return preferences.getString(ALERT_COUNT, "0");
    }

    public void setAlertCount(String count) {
        put(ALERT_COUNT, count);
    }

    /** "~"-separated ids of alerts read while offline. */
    public String getAlertRead() {
        return preferences.getString(ALERT_READ, "");
    }

    /** Appends the given ids; "" clears them. */
    public void setReadAlertOffline(String alertIds) {
        // The ids are concatenated with no separator added, so callers must include the "~"
        // themselves. For example, stored "12~" plus "15~" gives "12~15~". alertIds must not be
        // null, since isEmpty is called on it.
        put(ALERT_READ, alertIds.isEmpty() ? "" : getAlertRead() + alertIds);
    }

    public boolean getAlertNoitificationStatus() {
        return preferences.getBoolean(ALERT_NOTIFICATION, false);
    }

    public void setAlertNotifcationStatus(boolean status) {
        put(ALERT_NOTIFICATION, status);
    }

    public String getUnreadMessages() {
        return preferences.getString(UNREAD_MESSAGES, "0");
    }

    public void setUnreadMessageCount(String count) {
        put(UNREAD_MESSAGES, count);
    }

    public String getThemeColor() {
        return preferences.getString(THEME_COLOR, null);
    }

    public void setThemeColor(String color) {
        put(THEME_COLOR, color);
    }

    public String getExhibitorCategory() {
        return preferences.getString(EXHIBITOR_CATEGORY, null);
    }

    public void setExhibitorCategory(String json) {
        put(EXHIBITOR_CATEGORY, json);
    }

    public String getInterests() {
        return preferences.getString(INTERESTS, null);
    }

    public void setInterest(String json) {
        put(INTERESTS, json);
    }

    public String getPubnubPublishKey() {
        return preferences.getString(PUBNUB_PUBLISH_KEY, null);
    }

    public void setPubnubPublishKey(String key) {
        put(PUBNUB_PUBLISH_KEY, key);
    }

    public String getPubnubSubscribeKey() {
        return preferences.getString(PUBNUB_SUBSCRIBE_KEY, null);
    }

    public void setPubnubSubscribeKey(String key) {
        put(PUBNUB_SUBSCRIBE_KEY, key);
    }

    public void storeValue(String key, String value) {
        put(key, value);
    }

    public String getStoredValue(String key) {
        return preferences.getString(key, null);
    }

    /**
     * The boolean sits under the caller's key and is independent of getAttendeeId. A missing key
     * reads as false. A key that holds a String makes getBoolean throw ClassCastException.
     */
    public boolean isLoggedIn(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setLoggedIn(String key, boolean loggedIn) {
        put(key, loggedIn);
    }
}
