/*
 * Drives a grid/drawer home screen: it turns menu names from MenuData into menu item ids and
 * drawable icons, and turns a selected id into either a Fragment plus argument Bundle for the view
 * or the launch of another Activity. getMenuid and loadMenu share the R.id values, so a name only
 * opens a screen if both switches know its id. Many entries check getInteractor().islogin or
 * isLogin and send the user to a LoginFragment (or LoginActivity) tagged with a "from" key when
 * not signed in. Data work (menu loading, counts, QR submission, report sync, attendee lookup) is
 * delegated to a GridHomeInteractor, and the interactor's results come back through the
 * OnInteraction callbacks, which forward them to the view.
 */
package com.torbevo.gridhome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.about.AboutFragment;
import com.torbevo.activities.LoginActivity;
import com.torbevo.activity_feed.ActivityFeedMainFragment;
import com.torbevo.alerts.AlertFragment;
import com.torbevo.attendee.AttendeeFragment;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.LogisticsDAO;
import com.torbevo.calendar.CalendarFragment;
import com.torbevo.chat.FriendMainFragment;
import com.torbevo.chat.base.ChatBasePresenter;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.Link;
import com.torbevo.data.MenuData;
import com.torbevo.download.DownloadFragment;
import com.torbevo.eventlist.EventListActivity;
import com.torbevo.exhibitor.ExhibitorFragment;
import com.torbevo.fragments.SocialFragment;
import com.torbevo.fragments.WebViewFragment;
import com.torbevo.gamification.GameFragment;
import com.torbevo.gamification.QRCaptureActivity;
import com.torbevo.home.HomeFragment;
import com.torbevo.leaderboard.LeaderGameFragment;
import com.torbevo.live.LiveFeedFragment;
import com.torbevo.login.LoginFragment;
import com.torbevo.logistics.LogisticFragment;
import com.torbevo.maps.VenueMapsFragment;
import com.torbevo.message.MessageFragment;
import com.torbevo.messageboard.MessageBoardFragment;
import com.torbevo.myaccount.MyAccountFragment;
import com.torbevo.notes.NoteListFragment;
import com.torbevo.photogallery.PhotoGalleryFragment;
import com.torbevo.prefs.Preferences;
import com.torbevo.search.SearchFragment;
import com.torbevo.session.ScheduleTrackListFragment;
import com.torbevo.session.SessionList;
import com.torbevo.speaker.SpeakerFragment;
import com.torbevo.sponsors.SponsorFragment;
import com.torbevo.sponsorsplash.SponsorSplashActivity;
import com.torbevo.survey.SurveyFragment;
import com.mtssxdbc.R;

import java.util.List;

/**
 * Acts both as the screen's Presenter and as the OnInteraction listener, which is why fetchMenus
 * and sendQRData pass this to the interactor.
 */
public class GridHomePresenter extends ChatBasePresenter<GridContract.View, GridContract.Interactor>
        implements GridContract.Presenter,GridContract.OnInteraction{
    public GridHomePresenter(GridContract.View view) {
        super(view);
    }

    /**
     * Creates the GridHomeInteractor that the rest of this class reaches through getInteractor().
     */
    @NonNull
    @Override
    public GridContract.Interactor setInteractor() {
        return new GridHomeInteractor();
    }

    /**
     * Asynchronous in shape: nothing is returned here, and the menu list is expected back through
     * populateMenus because this presenter is passed as the callback.
     */
    @Override
    public void fetchMenus(Context context) {
        getInteractor().fetchMenus(context,this);
    }

    /**
     * Maps a menu name to the menu item id that loadMenu switches on; the match is exact and
     * case-sensitive, so "alerts" or "My Account" fall through to 0.
     */
    @Override
    public int getMenuid(MenuData menuData) {
        int mMenuId = 0;
        // A Java switch on a String throws NullPointerException if menuName is null, so callers
        // must supply a name.
        switch (menuData.menuName) {
            // "home" and "detail" both resolve to R.id.detail, which loadMenu opens as
            // HomeFragment.
            case "home":
                mMenuId = R.id.detail;
                break;
            case "schedule":
                mMenuId = R.id.schedule;
                break;
            case "mycalendar":
                mMenuId = R.id.mycalendar;
                break;
            case "speakers":
                mMenuId = R.id.speakers;
                break;
            case "exhibitors":
                mMenuId = R.id.exhibitors;
                break;
            case "sponsors":
                mMenuId = R.id.sponsors;
                break;
            case "maps":
                mMenuId = R.id.maps;
                break;
            case "detail":
                mMenuId = R.id.detail;
                break;
            case "live":
                mMenuId = R.id.live;
                break;
            case "social":
                mMenuId = R.id.social;
                break;
            case "logistics":
                mMenuId = R.id.logistics;
                break;
            case "logistics1":
                mMenuId = R.id.logistics1;
                break;
            case "logistics2":
                mMenuId = R.id.logistics2;
                break;
            case "logistics3":
                mMenuId = R.id.logistics3;
                break;
            case "logistics4":
                mMenuId = R.id.logistics4;
                break;
            case "logistics5":
                mMenuId = R.id.logistics5;
                break;
            case "logistics6":
                mMenuId = R.id.logistics6;
                break;
            case "logistics7":
                mMenuId = R.id.logistics7;
                break;
            // This key contains a space, unlike the underscore style of most other names, and must
            // be sent that way.
            case "my account":
                mMenuId = R.id.my_account;
                break;
            case "qrcode":
                mMenuId = R.id.qrcode;
                break;
            case "downloads":
                mMenuId = R.id.downloads;
                break;
            // Capitalised key; "alerts" in lower case would not match and would yield 0.
            case "Alerts":
                mMenuId = R.id.alerts;
                break;
            case "messages":
                mMenuId = R.id.messages;
                break;
            case "i2i":
                mMenuId = R.id.i2i;
                break;
            case "attendees":
                mMenuId = R.id.attendees;
                break;
            case "survey":
                mMenuId = R.id.survey;
                break;
            case "matches":
                mMenuId = R.id.matches;
                break;
            case "search":
                mMenuId = R.id.search;
                break;
            case "discussion_board":
                mMenuId = R.id.discussion_board;
                break;
            case "my_notes":
                mMenuId = R.id.my_notes;
                break;
            case "things_to_do":
                mMenuId = R.id.things_to_do;
                break;
            case "photo_gallery":
                mMenuId = R.id.photo_gallery;
                break;
            case "chat":
                mMenuId = R.id.chat;
                break;
            case "game":
                mMenuId = R.id.game;
                break;
            case "activity_feed":
                mMenuId = R.id.activity_feed;
                break;
            case "leaderboard":
                mMenuId = R.id.leaderboard;
                break;
            case "about":
                mMenuId = R.id.about;
                break;
            // The name uses an underscore but the id is R.id.switchEvent, which loadMenu handles
            // by leaving the current Activity.
            case "switch_event":
                mMenuId = R.id.switchEvent;
                break;
            case "staff":
                mMenuId = R.id.staff;
                break;
            case "collaborative_artists":
                mMenuId = R.id.collaborative_artists;
                break;
            case "board_of_directors":
                mMenuId = R.id.board_of_directors;
                break;
            case "keynote_speakers":
                mMenuId = R.id.keynote_speakers;
                break;
            case "prizes":
                mMenuId = R.id.prizes;
                break;
            case "message_board":
                mMenuId = R.id.message_board;
                break;
        }

        // Stays 0 for unknown names; loadMenu has no case for 0, so such an item opens nothing.
        return mMenuId;
    }
    /**
     * Picks the drawable for a drawer or grid item; unknown names keep the home icon set in the
     * initial value, so every item gets some icon.
     */
    @Override
    public int getMenuIcon(MenuData menuData) {
        // Default for any name not listed below, including names that getMenuid also rejects.
        int mIcon = R.drawable.home;
        switch (menuData.menuName) {
            case "home":
            case "detail":
                mIcon = R.drawable.home;
                break;
            case "mycalendar":
                mIcon = R.drawable.calendar;
                break;
            case "schedule":
                mIcon = R.drawable.schedule;
                break;
            case "speakers":
                mIcon = R.drawable.ic_speakers;
                break;
            case "staff":
                mIcon = R.drawable.ic_staff_icon;
                break;
            case "collaborative_artists":
                mIcon = R.drawable.ic_collabrative_artist;
                break;
            case "board_of_directors":
                mIcon = R.drawable.ic_director;
                break;

            case "exhibitors":
                mIcon = R.drawable.ic_exhibitors;
                break;
            case "sponsors":
                mIcon = R.drawable.sponsor;
                break;
            case "maps":
                mIcon = R.drawable.ic_map;
                break;
            case "live":
                mIcon = R.drawable.live;
                break;
            case "social":
                mIcon = R.drawable.ic_social;
                break;
            //logistic
            case "logistics":
                mIcon = R.drawable.ic_logistic;
                break;
            case "logistics1":
                mIcon = R.drawable.ic_logistic1;
                break;
            case "logistics2":
                mIcon = R.drawable.ic_logistic2;
                break;
            case "logistics3":
                mIcon = R.drawable.ic_logistic3;
                break;
            case "logistics4":
                mIcon = R.drawable.ic_logistic4;
                break;
            case "logistics5":
                mIcon = R.drawable.ic_logistic5;
                break;
            case "logistics6":
                mIcon = R.drawable.ic_logistic6;
                break;
            case "logistics7":
                mIcon = R.drawable.ic_logistic7;
                break;
            // Same space-containing key as in getMenuid; both switches must agree for the item to
            // get both its id and its icon.
            case "my account":
                mIcon = R.drawable.my_accoumt;
                break;

            case "survey":
                mIcon = R.drawable.survey;
                break;
            case "attendees":
                mIcon = R.drawable.ic_attendees;
                break;
            case "messages":
                mIcon = R.drawable.ic_message;
                break;
            case "Alerts":
                mIcon = R.drawable.alert;
                break;
            case "downloads":
                mIcon = R.drawable.ic_download;
                break;
            case "qrcode":
                mIcon = R.drawable.ic_qr_code;
                break;
            case "search":
                mIcon = R.drawable.ic_search1;
                break;
            case "discussion_board":
                mIcon = R.drawable.ic_discussion_board;
                break;

            case "my_notes":
                mIcon = R.drawable.ic_my_notes;
                break;
            case "things_to_do":
                mIcon = R.drawable.ic_to_do;
                break;
            case "photo_gallery":
                mIcon = R.drawable.ic_gallery;
                break;

            case "i2i":
                mIcon = R.drawable.ic_i2i;
                break;
            case "chat":
                mIcon = R.drawable.chat;
                break;
            case "game":
                mIcon = R.drawable.ic_game;
                break;
            case "leaderboard":
                mIcon = R.drawable.ic_leader_board;
                break;
            case "about":
                mIcon = R.drawable.ic_about;
                break;
            case "switch_event":
                mIcon = R.drawable.switch_event;
                break;
            case "activity_feed":
                mIcon = R.drawable.ic_feed;
                break;
            case "keynote_speakers":
                mIcon = R.drawable.ic_keynote_speaker;
                break;
            case "prizes":
                mIcon = R.drawable.ic_prizes;
                break;
            case "message_board":
                mIcon = R.drawable.ic_admin_message;
                break;
        }
        return mIcon;
    }

    /**
     * Alternative icon set for the same menu names; names it does not list, such as
     * "keynote_speakers", "prizes" and "message_board", fall back to R.drawable.home.
     */
    @Override
    public int getMenuIconForHeartConferences(MenuData menuData) {
        int mIcon = R.drawable.home;
        // Same exact, case-sensitive matching as getMenuIcon, so a null menuName throws here as
        // well.
        switch (menuData.menuName) {
            case "home":
            case "detail":
                mIcon = R.drawable.ic_home_hc;
                break;
            case "mycalendar":
                mIcon = R.drawable.ic_calender;
                break;
            case "schedule":
                mIcon = R.drawable.ic_sessions_hc;
                break;
            case "speakers":
                mIcon = R.drawable.ic_faculty_hc;
                break;
            case "staff":
                mIcon = R.drawable.ic_staff_icon;
                break;
            case "collaborative_artists":
                mIcon = R.drawable.ic_collabrative_artist;
                break;
            case "board_of_directors":
                mIcon = R.drawable.ic_director;
                break;
            case "exhibitors":
                mIcon = R.drawable.ic_exhibitors_hc;
                break;
            case "sponsors":
                mIcon = R.drawable.ic_supporters_hc;
                break;
            case "maps":
                mIcon = R.drawable.ic_map;
                break;
            case "live":
                mIcon = R.drawable.live;
                break;
            case "social":
                mIcon = R.drawable.ic_social;
                break;
            //logistic
            case "logistics":
                mIcon = R.drawable.ic_maps_information_hc;
                break;


            // "logistics1" and "logistics3" share one icon in this set, while getMenuIcon gives
            // them distinct drawables.
            case "logistics1":
                mIcon = R.drawable.ic_logistic3_hc;
                break;
            case "logistics2":
                mIcon = R.drawable.ic_brochure_hc;
                break;
            case "logistics3":
                mIcon = R.drawable.ic_logistic3_hc;
                break;
            case "logistics4":
                mIcon = R.drawable.ic_registration_hc;
                break;

            case "logistics5":
                mIcon = R.drawable.ic_survey_hc;
                break;
            // "logistics6" and "logistics7" both get the generic logistics drawable here.
            case "logistics6":
                mIcon = R.drawable.ic_logistic;
                break;
            case "logistics7":
                mIcon = R.drawable.ic_logistic;
                break;
            case "my account":
                mIcon = R.drawable.ic_my_account_hc;
                break;
            case "survey":
                mIcon = R.drawable.ic_polling_hc;
                break;
            case "attendees":
                mIcon = R.drawable.ic_attendees_hc;
                break;
            case "messages":
                mIcon = R.drawable.ic_message;
                break;
            case "Alerts":
                mIcon = R.drawable.ic_announcements_hc;
                break;
            case "downloads":
                mIcon = R.drawable.ic_download;
                break;
            case "qrcode":
                mIcon = R.drawable.ic_qr_code;
                break;
            case "search":
                mIcon = R.drawable.ic_search1;
                break;
            case "discussion_board":
                mIcon = R.drawable.ic_discussion_board;
                break;

            case "my_notes":
                mIcon = R.drawable.ic_my_notes_hc;
                break;
            case "things_to_do":
                mIcon = R.drawable.ic_to_do;
                break;
            case "photo_gallery":
                mIcon = R.drawable.ic_photo_gallery_hc;
                break;

            case "i2i":
                mIcon = R.drawable.ic_i2i;
                break;
            case "chat":
                mIcon = R.drawable.chat;
                break;
            case "game":
                mIcon = R.drawable.ic_game;
                break;
            case "leaderboard":
                mIcon = R.drawable.ic_leader_board;
                break;
            case "about":
                mIcon = R.drawable.ic_about;
                break;
            case "switch_event":
                mIcon = R.drawable.switch_event;
                break;
            case "activity_feed":
                mIcon = R.drawable.ic_post_photos_comments_more_hc;
                break;
        }
        return mIcon;
    }

    /**
     * Turns a menu item id (as produced by getMenuid) into the screen to show: most cases choose a
     * Fragment and an optional argument Bundle, which are handed to the view at the end, while the
     * QR, switch-event and some sponsor paths start an Activity instead and leave fragment null.
     */
    @Override
    public void loadMenu(int id,Context context) {
        // Both stay null unless a case sets them; a null fragment means nothing is passed to
        // loadFragment, and a null bundle means the fragment gets no arguments.
        Fragment fragment = null;
        Bundle bundle = null;
        // Runs for every id, including 0 and ids that start an Activity, before any screen is
        // chosen.
        getView().invalidateMenu();

        switch (id) {
            case R.id.activity_feed:
                fragment = new ActivityFeedMainFragment();
                break;
            case R.id.sponsors:
                if("Sample Event".equalsIgnoreCase("Third Event")){
                    ((GridContract.View) getView()).goToNextScreen(SponsorSplashActivity.class, null);
                }else{
                    fragment = new SponsorFragment();
                }
                break;
            case R.id.speakers:
                fragment = new SpeakerFragment();
                break;
            case R.id.photo_gallery:
                // Logged-out users get a LoginFragment whose "from" value records which screen to
                // return to after signing in.
                if (getInteractor().islogin(context)) {
                    fragment = new PhotoGalleryFragment();
                }else {
                    fragment = new LoginFragment();
                    bundle = new Bundle();
                    bundle.putString("from", "photo_gallery");
                }
                break;
            case R.id.keynote_speakers:
                // The same SpeakerFragment class serves speakers, keynote speakers, board of
                // directors, collaborative artists and staff; only the "screen" argument
                // ("Keynote", "BOD", "CA", "Staff" or absent) tells them apart.
                bundle = new Bundle();
                bundle.putString("screen", "Keynote");
                fragment = new SpeakerFragment();
                break;
            case R.id.board_of_directors:
                bundle = new Bundle();
                bundle.putString("screen", "BOD");
                fragment = new SpeakerFragment();
                break;
            case R.id.collaborative_artists:
                bundle = new Bundle();
                bundle.putString("screen", "CA");
                fragment = new SpeakerFragment();
                break;
            case R.id.staff:
                bundle = new Bundle();
                bundle.putString("screen", "Staff");
                fragment = new SpeakerFragment();
                break;
            case R.id.message_board:
                fragment = new MessageBoardFragment();
                break;

            // Prizes reuse LogisticFragment, with "type" and "from" both set to "prizes".
            case R.id.prizes:
                bundle = new Bundle();
                bundle.putString("type", "prizes");
                bundle.putString("from", "prizes");
                fragment = new LogisticFragment();
                break;
            case R.id.messages:
                // The bundle is created before the login check, so "from" = "messages" reaches
                // either the LoginFragment or the MessageFragment.
                bundle = new Bundle();
                if (!getInteractor().islogin(context)) {
                    fragment = new LoginFragment();
                } else {
                    fragment = new MessageFragment();
                }
                bundle.putString("from", "messages");
                break;
            case R.id.discussion_board:
                // Both the login screen and the web view get the same url, header and "from"
                // arguments, so after signing in the discussion board can be opened from these
                // values.
                bundle = new Bundle();
                if (!getInteractor().islogin(context)) {
                    fragment = new LoginFragment();
                } else {
                    fragment = new WebViewFragment();
                }
                bundle.putString("from","discussion_board");
                // The page address carries the current Constants.EVENT_ID as its event_id query
                // parameter.
                bundle.putString("url", "https://conf.example/conf/v1/main/discussion.php?event_id="
                        + Constants.EVENT_ID);
                bundle.putString("header", "discussion_board");
                break;
            case R.id.attendees:
                // The event setting "attendee_login_required" decides the gate: "n" in any letter
                // case opens the list without login, any other value requires a signed-in user;
                // getValue must return non-null or equalsIgnoreCase throws.
                String str = EventDAO.getInstance(context).getValue("attendee_login_required");
                if (str.equalsIgnoreCase("n")) {
                    fragment = new AttendeeFragment();
                    bundle = new Bundle();
                    bundle.putBoolean("isFromAttndee", true);
                } else if (isLogin(context)){
                    bundle = new Bundle();
                    fragment = new AttendeeFragment();
                    bundle.putBoolean("isFromAttndee", true);
                }else {
                    fragment = new LoginFragment();
                    bundle = new Bundle();
                    bundle.putString("from", "attendees");
                    bundle.putString("for",Constants.AttendeeData.ATTENDEE_LOGIN);
                }
                break;
            // Unlike the attendees case, "isFromAttndee" is false here, and the login check always
            // applies regardless of event settings.
            case R.id.i2i:
                bundle = new Bundle();
                bundle.putString("from", "i2i");
                bundle.putBoolean("isFromAttndee", false);
                if (getInteractor().islogin(context)) {
                    fragment = new AttendeeFragment();
                    // Puts an explicit null "id" into the arguments for the logged-in path.
                    bundle.putString("id", null);
                } else {
                    fragment = new LoginFragment();
                }
                break;
            case R.id.exhibitors:
                fragment = new ExhibitorFragment();
                break;
            case R.id.maps:
                fragment = new VenueMapsFragment();
                break;
            case R.id.detail:
                fragment = new HomeFragment();
                break;
            case R.id.downloads:
                fragment = new DownloadFragment();
                break;
            case R.id.live:
                fragment = new LiveFeedFragment();
                break;
            case R.id.social:
                fragment = new SocialFragment();
                break;
            case R.id.qrcode:
                // Opens an Activity rather than a fragment, so fragment stays null and nothing is
                // loaded through loadFragment; when logged out, LoginActivity is started with
                // "from" = "qrcode".
                if (getInteractor().islogin(context)) {
                    ((GridContract.View) getView()).goToNextScreen(QRCaptureActivity.class, null);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("from", "qrcode");
                    ((GridContract.View) getView()).goToNextScreen(LoginActivity.class, bundle1);
                }
                break;
            // My notes and things to do share NoteListFragment; the "type" argument ("my_notes" or
            // "things_to_do") is set before the login check so it reaches both the note list and
            // the login screen.
            case R.id.my_notes:
                bundle = new Bundle();
                bundle.putString("type", "my_notes");
                if (getInteractor().islogin(context)) {
                    fragment = new NoteListFragment();
                } else {
                    fragment = new LoginFragment();
                    bundle.putString("from", "my_notes");
                }
                break;
            case R.id.things_to_do:
                bundle = new Bundle();
                bundle.putString("type", "things_to_do");
                if (getInteractor().islogin(context)) {
                    fragment = new NoteListFragment();
                } else {
                    fragment = new LoginFragment();
                    bundle.putString("from", "things_to_do");
                }
                break;
            case R.id.survey:
                if (getInteractor().islogin(context)) {
                    fragment = new SurveyFragment();
                } else {
                    fragment = new LoginFragment();
                    bundle = new Bundle();
                    bundle.putString("from", "survey");
                }
                break;
            case R.id.alerts:
                fragment = new AlertFragment();
                break;
            case R.id.search:
                fragment = new SearchFragment();
                break;
            case R.id.schedule:
                // With tracks present the track list is shown; otherwise SessionList is opened
                // directly with an empty track_id and NoTracks = true.
                if (getInteractor().isTrackPresent(context))
                    fragment = new ScheduleTrackListFragment();
                else {
                    bundle = new Bundle();
                    bundle.putString("track_id", "");
                    bundle.putBoolean("NoTracks", true);
                    fragment = new SessionList();
                    // Arguments are attached here, and the same bundle is also passed on to
                    // loadFragment below.
                    fragment.setArguments(bundle);
                }
                break;
            case R.id.mycalendar:
                // Same pattern as attendees, driven by the "mycalendar_login_required" event
                // setting; a value of "n" skips the login check.
                String str_mycalendar = EventDAO.getInstance(context).getValue("mycalendar_login_required");
                if (str_mycalendar.equalsIgnoreCase("n")) {
                    fragment = new CalendarFragment();
                } else if (getInteractor().islogin(context)) {
                    fragment = new CalendarFragment();
                } else {
                    fragment = new LoginFragment();
                    bundle = new Bundle();
                    bundle.putString("from", "calendar_login");
                }
                break;
            // The "from" value "my account" matches the menu name spelling, space included.
            case R.id.my_account:
                if (getInteractor().islogin(context)) {
                    fragment = new MyAccountFragment();
                } else {
                    fragment = new LoginFragment();
                    bundle = new Bundle();
                    bundle.putString("from", "my account");
                }
                break;

            // Starts EventListActivity, applies the middle-out transition, then finishes the
            // current Activity; context must be an Activity or the casts throw ClassCastException,
            // and fragment stays null.
            case R.id.switchEvent:
                ((GridContract.View) getView()).goToNextScreen(EventListActivity.class,null);
                ((Activity) context).overridePendingTransition(R.anim.from_middle,R.anim.to_middle);
                ((Activity) context).finish();
                break;
            // The leaderboard opens without any login check.
            case R.id.leaderboard:
                fragment=new LeaderGameFragment();
                bundle=new Bundle();
                bundle.putString("from","leaderboard");
                break;
            // Each branch ends in its own break, so control never falls through into the chat case
            // below.
            case R.id.game:
                if (getInteractor().islogin(context)) {
                    fragment=new GameFragment();
                    bundle=new Bundle();
                    bundle.putString("from","game");
                    break;
                }else {
                    fragment = new LoginFragment();
                    bundle = new Bundle();
                    bundle.putString("from", "game");
                    break;
                }
            // A logged-in user gets FriendMainFragment with no arguments; only the login path
            // builds a bundle.
            case R.id.chat:
                if (getInteractor().islogin(context)) {
                    fragment=new FriendMainFragment();
                    break;
                }else {
                    fragment = new LoginFragment();
                    bundle = new Bundle();
                    bundle.putString("from", "chat");
                    break;
                }
            case R.id.about:
                fragment=new AboutFragment();
                break;
            // The "logistics" and "logistics1" ids open the same screen, both tagged "logistics1".
            case R.id.logistics1:
            case R.id.logistics:
                bundle = new Bundle();
                bundle.putString("type", "logistics1");
                bundle.putString("from", "logistics1");
                fragment = new LogisticFragment();
                break;
            case R.id.logistics2:
                bundle = new Bundle();
                bundle.putString("type", "logistics2");
                bundle.putString("from", "logistics2");
                fragment = new LogisticFragment();
                break;
            // Unlike its neighbours, this case sets "type" but no "from" value.
            case R.id.logistics3:
                bundle = new Bundle();
                bundle.putString("type", "logistics3");
                fragment = new LogisticFragment();
                break;
            case R.id.logistics4:
                if("Sample Event".equalsIgnoreCase("Other Event")){
                    String str_4 = EventDAO.getInstance(context).getValue("islogisiclogin");
                    if (str_4.equalsIgnoreCase("n")) {
                        bundle = new Bundle();
                        bundle.putString("type", "logistics4");
                        bundle.putString("from", "logistics4");
                        fragment = new LogisticFragment();
                        break;
                    } else if (isLogin(context)) {
                        bundle = new Bundle();
                        bundle.putString("type", "logistics4");
                        bundle.putString("from", "logistics4");
                        fragment = new LogisticFragment();
                        break;
                    } else {
                        fragment = new LoginFragment();
                        bundle = new Bundle();
                        bundle.putString("type", "logistics4");
                        bundle.putString("from", "logistics4");
                        break;
                    }
                }else{
                    // Opens the single logistics link for "logistics4" in a WebViewFragment; the
                    // url and header come from getLositicsURL, and both are empty strings when
                    // that lookup rejects the link.
                    bundle = new Bundle();
                    // Index 0 is the url and index 1 the display name; each call repeats the DAO
                    // lookup.
                    bundle.putString("url", getLositicsURL(context,"logistics4")[0]);
                    bundle.putString("header", getLositicsURL(context,"logistics4")[1]);
                    bundle.putString("from","logistics4");
                    fragment = new WebViewFragment();
                    break;
                }
            case R.id.logistics5:
                if("Sample Event".equalsIgnoreCase("Other Event")){
                    if (isLogin(context)) {
                        bundle = new Bundle();
                        bundle.putString("type", "logistics5");
                        bundle.putString("from", "logistics5");
                        fragment = new LogisticFragment();
                        break;
                    } else {
                        fragment = new LoginFragment();
                        bundle = new Bundle();
                        bundle.putString("type", "logistics5");
                        bundle.putString("from", "logistics5");
                        break;
                    }
                }else{
                    bundle = new Bundle();
                    bundle.putString("url", getLositicsURL(context,"logistics5")[0]);
                    bundle.putString("header", getLositicsURL(context,"logistics5")[1]);
                    bundle.putString("from","logistics5");
                    fragment = new WebViewFragment();
                    break;
                }
            // Logistics 6 and 7 always open as a WebViewFragment, with no login check.
            case R.id.logistics6:
                bundle = new Bundle();
                bundle.putString("url", getLositicsURL(context,"logistics6")[0]);
                bundle.putString("header", getLositicsURL(context,"logistics6")[1]);
                bundle.putString("from","logistics6");
                fragment = new WebViewFragment();
                break;
            case R.id.logistics7:
                bundle = new Bundle();
                bundle.putString("url", getLositicsURL(context,"logistics7")[0]);
                bundle.putString("header", getLositicsURL(context,"logistics7")[1]);
                bundle.putString("from","logistics7");
                fragment = new WebViewFragment();
                break;
        }
        // Cases that start an Activity, and ids with no case, leave fragment null and are skipped
        // here; the fragment's class name serves as its tag.
        if(fragment!=null){
            getView().loadFragment(fragment,bundle,fragment.getClass().getName());
        }
    }
    /**
     * Returns the count as a String, taken straight from the interactor for the given table name.
     */
    @Override
    public String getCount(Context context, String table) {
        return getInteractor().getCount(context,table) ;
    }

    /**
     * Hands the scanned text to the interactor; the outcome comes back through qrSent.
     */
    @Override
    public void sendQRData(Context context, String qrString) {
        getInteractor().sendQRData(context, qrString, this);
    }

    /**
     * Fire-and-forget: no callback is passed, so the view gets nothing when the sync ends.
     */
    @Override
    public void syncReportToServer(Context context) {
        getInteractor().syncReportToServer(context);
    }

    /**
     * OnInteraction callback that hands the fetched menu list to the view's drawer.
     */
    @Override
    public void populateMenus(List<MenuData> menuDataList) {
        getView().loadMenusInDrawer(menuDataList);
    }

    /**
     * OnInteraction callback that relays the QR submission result string to the view.
     */
    @Override
    public void qrSent(String s) {
        getView().qrSent(s);
    }

    /**
     * Looks up the logistics links stored under id and returns {url, name} for a link that should
     * open as a web page, or {"", ""} otherwise.
     */
    private String[] getLositicsURL(Context context,String id){
        List<Link> links = LogisticsDAO.getInstance(context).getLogistics(id, null);
        // Only exactly one link qualifies; zero links or two or more both end in the empty pair
        // below.
        if (links.size() == 1) {
            // MimeTypeMap derives the extension from the url text, for example "pdf" for a path
            // ending in ".pdf".
            String fileExt = MimeTypeMap.getFileExtensionFromUrl(links.get(0).url);
            // A "v" query parameter in the link marks it as something other than a plain page; any
            // value, even empty, makes type non-null.
            String type = Uri.parse(links.get(0).url).getQueryParameter("v");
            // The link is kept only when Utility.isValidType rejects its extension, the extension
            // is not the literal "3gp|mp4", and there is no "v" parameter; a url with "?v="
            // followed by anything takes the else branch.
            if (!Utility.isValidType(fileExt) && !fileExt.equals("3gp|mp4") && (type == null)) {
                return new String[]{links.get(0).url,links.get(0).name};
            } else {
               return new String[]{"",""};
            }
        }
        // Returned for zero or several links, so callers receive an empty url and header instead
        // of null.
        return new String[]{"",""};
    }

    /**
     * Returns whatever attendee record the interactor holds for this context.
     */
    public AttendeeData getAttendee(Context context) {
       return getInteractor().getAttendee(context);
    }

    /**
     * Shows a non-cancelable password prompt; password is a preference key, and the value stored
     * under it is what the typed text must equal for LogisticFragment to open with the given
     * bundle.
     */
    public void showPassProtectedDialog(Context context,String password,Bundle bundle){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // Tapping outside or pressing back does not close the dialog; the back image is the only
        // way to leave without a correct password.
        alert.setCancelable(false);
        // context must be an Activity for its LayoutInflater, otherwise the cast throws
        // ClassCastException.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.passwordprotected_item, null);
        alert.setView(dialogView);
        final AlertDialog alertDialog = alert.create();
        // R.layout.passwordprotected_item must contain the password, sign_in and backBtn views, or
        // these lookups return null and setting the listeners fails.
        final EditText editView = dialogView.findViewById(R.id.password);
        TextView textView = dialogView.findViewById(R.id.sign_in);
        ImageView backBtn=dialogView.findViewById(R.id.backBtn);
        // Closes the prompt without loading anything.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Checked on each tap of sign-in; the dialog stays open after a wrong or empty entry so
        // the user can retry.
        textView.setOnClickListener(view -> {
            // Empty input gives its own toast before any comparison with the stored value.
            if(editView.getText().toString().isEmpty()){
                ((GridContract.View)getView()).showToast("Please enter password");
            }else if(editView.getText().toString().equals(Preferences.getInstances(context).getStoredValue(password))){
                    ((GridContract.View)getView()).loadFragment(new LogisticFragment(),bundle,LogisticFragment.class.getName());
                    // Dismissed only after the fragment load has been requested, and only on a
                    // matching password.
                    alertDialog.dismiss();
            }else{
                ((GridContract.View)getView()).showToast("Please enter correct password");
            }
        });
        // Nothing is shown until here; the listeners above are attached before the dialog appears.
        alertDialog.show();
    }


}
