/*
 * Gson model of one event's settings and content as the server sends them. Every field is a
 * String, coordinates, counts, dates and on/off flags included, so callers parse or compare text
 * themselves. Wire keys mix snake_case and camelCase and sometimes differ from the Java name. The
 * @SerializedName string, not the field name, must match the server, so renaming a field is
 * harmless but editing an annotation changes what gets parsed.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

public class EventData {
    @SerializedName("attendee_login_required")
    public String attendeeLoginRequired;
    @SerializedName("help_text")
    public String helpText;
    /**
     * timezone, gettimezone and time_zone_id are three separate keys, each read on its own.
     */
    @SerializedName("timezone")
    public String timezone;
    /**
     * gettimezone is the only field with an initializer; Gson creates the object through its
     * no-arg constructor, so it stays "" when the key is absent while every other field stays
     * null.
     */
    @SerializedName("gettimezone")
    public String gettimezone="";
    @SerializedName("event_code")
    public String eventCode;
    @SerializedName("button_color")
    public String buttonColor;
    @SerializedName("app_text_color")
    public String appTextColor;
    @SerializedName("web_logo_image")
    public String webLogoImage;
    @SerializedName("top_nav_img")
    public String topNavImg;
    /**
     * latitude and longitude come as text and must be parsed before use as numbers.
     */
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("register_url")
    public String registerUrl;
    /**
     * The Java name pubnubSubscriberKey differs from the key pubnub_subscribe_key it reads.
     */
    @SerializedName("pubnub_subscribe_key")
    public String pubnubSubscriberKey;
    @SerializedName("enable_activity_feed")
    public String enableActivityFeed;
    @SerializedName("menu_icon_shade")
    public String menuIconShade;
    @SerializedName("name_order")
    public String nameOrder;
    @SerializedName("login_required")
    public String loginRequired;
    /**
     * noOfAttendees is a count carried as text.
     */
    @SerializedName("no_of_attendees")
    public String noOfAttendees;
    @SerializedName("color_theme")
    public String colorTheme;

    @SerializedName("name")
    public String name;

    @SerializedName("app_entry_message")
    public String appEntryMessage;
    @SerializedName("state")
    public String state;
    @SerializedName("registration_required")
    public String registrationRequired;
    @SerializedName("nav_image")
    public String navImage;
    @SerializedName("enable_sponsor_note")
    public String enableSponsorNote;
    @SerializedName("pubnub_publish_key")
    public String pubnubPublishKey;
    @SerializedName("event_id")
    public String eventId;
    @SerializedName("hide_attendee_images")
    public String hideAttendeeImages;
    @SerializedName("hide_attendee_contact_info")
    public String hideAttendeeContactInfo;
    /**
     * This field reads key isLoginRequirdForLogistics4, while the numbered fields for 1, 2, 3 and
     * 5 read keys that end in their own number; all five keys use the spelling Requird.
     */
    @SerializedName("isLoginRequirdForLogistics4")
    public String isLoginRequiredForLogistic;
    @SerializedName("tracks")
    public String tracks;
    @SerializedName("is_discussionboard_moderator_on")
    public String isDiscussionboardModeratorOn;
    @SerializedName("zipcode")
    public String zipcode;
    @SerializedName("is_location_based_meeting")
    public String isLocationBasedMeeting;
    @SerializedName("app_background_image")
    public String appBackgroundImage;
    @SerializedName("enable_exhibitor_note")
    public String enableExhibitorNote;
    /**
     * start_date and end_date are kept as raw strings in whatever format the server sends.
     */
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("country")
    public String country;
    @SerializedName("mycalendar_login_required")
    public String mycalendarLoginRequired;
    @SerializedName("organization_id")
    public String organizationId;
    @SerializedName("myschedule_login_enabled")
    public String myscheduleLoginEnabled;
    @SerializedName("allowed_to_post_feed")
    public String allowedToPostFeed;
    @SerializedName("hide_speaker_contact_info")
    public String hideSpeakerContactInfo;
    @SerializedName("enable_create_meeting")
    public String enableCreateMeeting;
    @SerializedName("venue")
    public String venue;
    @SerializedName("city")
    public String city;
    @SerializedName("longitude")
    public String longitude;
    /**
     * isTimeShown is filled from the key TimeShownForEventList, whose name is unlike the field's.
     */
    @SerializedName("TimeShownForEventList")
    public String isTimeShown;
    @SerializedName("end_date")
    public String endDate;
    @SerializedName("sub_org_id")
    public String subOrgId;
    @SerializedName("image")
    public String image;
    /**
     * loginPwdForLogistics1 to loginPwdForLogistics5 use their key names unchanged as field names.
     */
    @SerializedName("loginPwdForLogistics4")
    public String loginPwdForLogistics4;
    @SerializedName("show_myschedule_button")
    public String showMyscheduleButton;
    @SerializedName("isLoginRequirdForLogistics2")
    public String isLoginRequiredForLogistic2;
    @SerializedName("about_text")
    public String aboutText;
    @SerializedName("loginPwdForLogistics1")
    public String loginPwdForLogistics1;
    @SerializedName("loginPwdForLogistics2")
    public String loginPwdForLogistics2;

    @SerializedName("showUBInSessionList")
    public String showUBInSessionList;
    @SerializedName("hide_speaker_images")
    public String hideSpeakerImages;
    @SerializedName("loginPwdForLogistics3")
    public String loginPwdForLogistics3;
    @SerializedName("download_login_req")
    public String downloadLoginReq;
    @SerializedName("notes_login_required")
    public String notesLoginRequired;
    @SerializedName("static_map_url")
    public String staticMapUrl;
    @SerializedName("survey_login_req")
    public String surveyLoginReq;
    @SerializedName("large_image")
    public String largeImage;
    @SerializedName("event_website_url")
    public String eventWebsiteUrl;
    @SerializedName("hide_sponsor_images")
    public String hideSponsorImages;
    @SerializedName("isLoginRequirdForLogistics3")
    public String isLoginRequiredForLogistic3;
    @SerializedName("isLoginRequirdForLogistics1")
    public String isLoginRequiredForLogistic1;
    @SerializedName("description")
    public String description;
    @SerializedName("show_notes_button")
    public String showNotesButton;
    @SerializedName("sort_order")
    public String sortOrder;
    @SerializedName("show_attendee_sessions")
    public String showAttendeeSessions;
    /**
     * twitterCountLimit is a number carried as text.
     */
    @SerializedName("twitterCountLimit")
    public String twitterCountLimit;
    @SerializedName("hashtag")
    public String hashtag;
    @SerializedName("locale")
    public String locale;
    @SerializedName("close_registration")
    public String closeRegistration;
    @SerializedName("show_schedule_button")
    public String showScheduleButton;
    @SerializedName("loginPwdForLogistics5")
    public String loginPwdForLogistics5;
    @SerializedName("showSessionHeaderText")
    public String showSessionHeaderText;
    @SerializedName("address1")
    public String address1;
    @SerializedName("address2")
    public String address2;
    @SerializedName("isLoginRequirdForLogistics5")
    public String isLoginRequiredForLogistic5;
    @SerializedName("hide_mkt")
    public String hideMkt;
    @SerializedName("background_image")
    public String backgroundImage;
    @SerializedName("hide_view_all_button")
    public String hideViewAllButton;
    @SerializedName("hide_exhibitor_images")
    public String hideExhibitorImages;
    /**
     * time_zone_id is stored as text like every other field here.
     */
    @SerializedName("time_zone_id")
    public String timeZoneId;
    @SerializedName("social_section_text")
    public String socialSectionText;
    @SerializedName("show_survey_results")
    public String showSurveyResults;
    @SerializedName("hide_gma")
    public String hideGma;
    @SerializedName("about_section_text")
    public String aboutSectionText;
    @SerializedName("photo_gallery_moderator_enable")
    public String photoGalleryModeratorEnable;
}
