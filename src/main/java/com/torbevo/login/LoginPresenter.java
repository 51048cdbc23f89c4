/*
 * Presenter for the login screen. doLogin checks the email first and then the password, reports
 * only the first empty one, and then hands the credentials to LoginInteractor, which answers
 * through onSuccessfullLogin. screenNavigate then maps the screen that asked for login (its "from"
 * value) to a fragment, which the view loads with the shared bundle, or to an activity. Any path
 * that leaves no fragment closes LoginActivity instead.
 */
package com.torbevo.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.torbevo.Utils.Constants;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.activity_feed.ActivityFeedMainFragment;
import com.torbevo.activity_feed.new_post.PostStatusActivity;
import com.torbevo.attendee.AttendeeFragment;
import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.calendar.CalendarFragment;
import com.torbevo.calendar.MeetingActivity;
import com.torbevo.calendar.invitation.InvitationActivity;
import com.torbevo.chat.FriendMainFragment;
import com.torbevo.fragments.WebViewFragment;
import com.torbevo.gamification.GameFragment;
import com.torbevo.gamification.QRCaptureActivity;
import com.torbevo.message.MessageFragment;
import com.torbevo.myaccount.MyAccountFragment;
import com.torbevo.notes.NoteActivity;
import com.torbevo.notes.NoteListFragment;
import com.torbevo.photogallery.PhotoGalleryFragment;
import com.torbevo.survey.SurveyFragment;

public class LoginPresenter extends BasePresenter<LoginContract.View, LoginContract.Interactor>
        implements LoginContract.Presenter, LoginContract.OnInteraction {

    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public LoginContract.Interactor setInteractor() {
        return new LoginInteractor();
    }

    @Override
    public void doLogin(String email, String password, Context mContext) {
        // Only one error is shown at a time. With both fields empty, only the email error appears,
        // and the password is checked once the email is filled in.
        if (getInteractor().isTextEmpty(email)) {
            getView().onEmailError(getLocale(mContext, "PLEASE_ENTER_TEXT"));
        } else if (getInteractor().isTextEmpty(password)) {
            getView().onPasswordError(getLocale(mContext, "PLEASE_ENTER_TEXT"));
        } else {
            // The progress dialog opens before the call. Success comes back through
            // onSuccessfullLogin.
            getView().showProgress(getLocale(mContext, "PLEASE_WAIT"));
            getInteractor().doLogin(email, password, mContext, this);
        }
    }

    @Override
    public void onSuccessfullLogin() {
        getView().successfullLogin();
    }

    /**
     * After login (and the data download) opens what the login stood in front of: the event
     * (no "from"), the drawer item that Gridhome gated, or the screen that started LoginActivity,
     * which is then closed.
     */
    public void screenNavigate(String loginFrom, Context context) {
        // An empty or missing "from" means the login was for the event itself, so Gridhome opens
        // and nothing else is checked.
        if (loginFrom == null || loginFrom.equals("")) {
            getView().goToGridHome();
            return;
        }
        // The same bundle is changed in some cases and passed on to the next fragment or activity.
        Bundle bundle = getView().getBundle();
        String loginFor = bundle.getString("for", "");
        Fragment fragment = null;
        switch (loginFrom) {
            case "attendees":
                if (!loginFor.equals(Constants.AttendeeData.ATTENDEE_LOGIN))
                    break; // a profile's Connect or Send message: back to that profile
                // Deliberate fall-through: an attendee-list login drops "from", marks the bundle
                // with isFromAttndee, and then opens AttendeeFragment like "i2i".
                bundle.remove("from");
                bundle.putBoolean("isFromAttndee", true);
            case "i2i":
                fragment = new AttendeeFragment();
                break;
            case "photo_gallery":
                fragment = new PhotoGalleryFragment();
                break;
            case "messages":
                fragment = new MessageFragment();
                break;
            case "discussion_board":
                fragment = new WebViewFragment();
                break;
            case "my_notes":
            case "things_to_do":
                fragment = new NoteListFragment();
                break;
            case "survey":
                fragment = new SurveyFragment();
                break;
            case "calendar_login":
                fragment = new CalendarFragment();
                break;
            case "my account":
                fragment = new MyAccountFragment();
                break;
            case "game":
                fragment = new GameFragment();
                break;
            case "chat":
                fragment = new FriendMainFragment();
                break;
            case "activity_feed":
                // For a status post, PostStatusActivity starts and fragment stays null, so
                // LoginActivity is closed after it.
                if (loginFor.equals("postStatus"))
                    getView().goToNextScreen(PostStatusActivity.class, null);
                else
                    fragment = new ActivityFeedMainFragment();
                break;
            case "qrcode":
                getView().goToNextScreen(QRCaptureActivity.class, null);
                break;
            case "mycalendar":
                // "Meeting" opens MeetingActivity and any other "for" value opens
                // InvitationActivity. Both get the bundle.
                getView().goToNextScreen(loginFor.equals("Meeting") ? MeetingActivity.class : InvitationActivity.class, bundle);
                break;
            case "schedule":
            case "logistics":
                // The bundle's "forSchedule" flag chooses between NoteActivity and
                // WebViewActivity. It defaults to false, which gives WebViewActivity.
                getView().goToNextScreen(bundle.getBoolean("forSchedule", false) ? NoteActivity.class : WebViewActivity.class, bundle);
                break;
        }
        // A null fragment here covers the activity-starting cases, the attendee profile break and
        // any "from" value with no case. Each of these closes LoginActivity.
        if (fragment != null)
            getView().loadFragment(fragment, bundle, fragment.getClass().getName());
        else
            getView().finishLoginActivity();
    }
}
