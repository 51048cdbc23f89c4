/*
 * Shows one attendee's profile and reacts to the presenter's callbacks. setUp reads the id, shows
 * or hides the message button from locally held data, asks the presenter to fetch the attendee and
 * draws the presence icons. The presenter then fills the header (setAttendeeName, setImage,
 * setTitle, setCompany), the pages (setFragmentCount, addTabs) and, for the user's own profile,
 * showEditProfile. Presence and the request icon are redrawn from the stored friend record after
 * each request sent or accepted, and on pressence(). The inner adapter builds each page's
 * arguments from attendeeId when the pager asks for it.
 */
package com.torbevo.attendee;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Utility;
import com.torbevo.activities.LoginActivity;
import com.torbevo.attendee.message.SendMessageActivity;
import com.torbevo.backend.BasePagerAdapter;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.chat.base.ChatBaseActivity;
import com.torbevo.chat.base.Request;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.FriendData;
import com.torbevo.myaccount.MyAccountActivity;
import com.mtssxdbc.R;

import java.util.List;

/**
 * Profile of one attendee (extra "id"): header, an About tab, a connect button that sends a
 * contact request, a button that writes them a message (when their data allows messages; login
 * first), the chat request / presence icons and, on the user's own profile, a button
 * to edit it.
 */
public class AttendeeDetailActivity extends ChatBaseActivity<AttendeeDetailPresenter> implements AttendeeDetailContract.View {

    private Toolbar toolbar;
    private SimpleDraweeView attendeeImage;
    private TextView initials, attendeeName, attendeeTitle, attendeeCompany, emptyView;
    private ImageView addFriend, presence;
    private Button connectBtn, editProfileBtn, messageBtn;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private String attendeeId;

    @Override
    public int getLayout() {
        return R.layout.activity_attendee_detail;
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        attendeeImage = findViewById(R.id.attendee_image);
        initials = findViewById(R.id.initials_textView);
        attendeeName = findViewById(R.id.attendee_name);
        attendeeTitle = findViewById(R.id.attendee_title);
        attendeeCompany = findViewById(R.id.attendee_company);
        addFriend = findViewById(R.id.requestIndicator);
        presence = findViewById(R.id.presenceIndicatorImageView);
        connectBtn = findViewById(R.id.connectBtn);
        editProfileBtn = findViewById(R.id.editProfileBtn);
        messageBtn = findViewById(R.id.messageBtn);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        emptyView = findViewById(R.id.emptyView);
        // Tabs stay hidden unless setFragmentCount receives more than one page.
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void setUp() {
        // The title stays blank until setAttendeeName puts the fetched name in the toolbar.
        setToolbar("", true);
        connectBtn.setText(getLocale("CONTACT_REQUEST"));
        editProfileBtn.setText(getLocale("EDIT"));
        messageBtn.setText(getLocale("SEND_MSG"));
        Bundle bundle = getIntent().getExtras();
        // Without extras attendeeId stays null, nothing is fetched and the presence icons are not
        // drawn.
        if (bundle != null) {
            attendeeId = bundle.getString("id");
            // The button shows only when enableMessaging is exactly "y". Local data is read here
            // before the fetch starts, and the result is dereferenced directly, so a null result
            // would throw.
            messageBtn.setVisibility("y".equals(getPresenter().getAttendeeData(this, attendeeId).enableMessaging) ? View.VISIBLE : View.GONE);
            getPresenter().fetchAttendee(attendeeId, this);
            setPressence();
        }
    }

    @Override
    public void listenerHandler(boolean register) {
        super.listenerHandler(register);
        // All four clickable views route to onClick below.
        connectBtn.setOnClickListener(this);
        editProfileBtn.setOnClickListener(this);
        messageBtn.setOnClickListener(this);
        addFriend.setOnClickListener(this);
    }

    @Override
    public AttendeeDetailPresenter setPresenter() {
        return new AttendeeDetailPresenter(this);
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(toolbar);
        viewsColorList.add(connectBtn);
        viewsColorList.add(editProfileBtn);
        viewsColorList.add(messageBtn);
        // Unselected tab titles are gray and the selected one takes the theme color.
        tabLayout.setTabTextColors(Color.GRAY, getThemeColor());
    }

    @Override
    public String[] getScreenName() {
        return new String[]{"ATTENDEE_DETAIL_VIEW", "attendee_detail", attendeeId};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connectBtn:
                // A false flag starts the request. askUserToConfirmSendRequest repeats the call
                // with true once its dialog is confirmed.
                getPresenter().sendContactRequest(this, attendeeId, false);
                break;
            case R.id.editProfileBtn:
                Bundle bundle = new Bundle();
                // The key is spelled "fromAttende" and must match what the next screen reads.
                bundle.putBoolean("fromAttende", true);
                goToNextScreen(MyAccountActivity.class, bundle);
                break;
            case R.id.messageBtn:
                // A logged-out user goes to login through askLoginForConnect instead of opening
                // the message screen.
                if (getPresenter().isLogin(this)) {
                    Bundle message = new Bundle();
                    message.putString("id", attendeeId);
                    goToNextScreen(SendMessageActivity.class, message);
                } else {
                    askLoginForConnect();
                }
                break;
            case R.id.requestIndicator:
                AttendeeData data = getPresenter().getAttendeeData(this, attendeeId);
                // Takes a fresh record from the friends table so the dialog sees the current
                // request status, not a stale one.
                data.friendData = getFriend();
                // No status gives SENT. A status the RECEIVED value matches as a whole-string
                // regular expression (String.matches) gives RECEIVED. A status equal to SENT gives
                // RESENT, so the dialog offers to send again. Any other status gives SENT.
                Request request = data.friendData.reqStatus == null ? Request.SENT
                        : data.friendData.reqStatus.matches(FriendData.RECEIVED) ? Request.RECEIVED
                        : data.friendData.reqStatus.equals(FriendData.SENT) ? Request.RESENT : Request.SENT;
                showChatRequestDialog(data, request);
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * The friend record of the shown attendee; one without a channel when there is none yet.
     */
    private FriendData getFriend() {
        // The lookup runs on every call, so the presence icons always reflect the table's latest
        // state.
        FriendData friend = FriendsDAO.getInstance(this).findFriend(attendeeId);
        if (friend == null) {
            friend = new FriendData();
            friend.attendeeId = attendeeId;
            // A null channel marks that no chat exists yet with this attendee.
            friend.channelId = null;
        }
        return friend;
    }

    @Override
    public void setPressence() {
        // The inherited overload draws both the request icon and the presence icon from the friend
        // record.
        setPressence(getFriend(), addFriend, presence);
    }

    @Override
    public void pressence() {
        setPressence();
    }

    @Override
    public void onRequestSentOrAccept(Request request) {
        // The base class handles the request first; only then are the icons redrawn from the
        // updated friend record.
        super.onRequestSentOrAccept(request);
        setPressence();
    }

    @Override
    public void setFragmentCount(List<Fragment> fragmentList) {
        // Each call builds a new adapter holding exactly the given pages.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addAllFragment(fragmentList);
        // More than one page shows the tabs and links tab clicks to the adapter and page swipes to
        // the tabs. Exactly one page leaves the tabs hidden and shows that page alone. Zero pages
        // hides the pager and shows the empty view.
        if (fragmentList.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.addOnTabSelectedListener(adapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        } else if (fragmentList.size() == 0) {
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // setViewPager lets the adapter move the pager when a tab is picked; it must run before
        // the adapter is attached.
        adapter.setViewPager(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void addTabs(List<String> titles) {
        // Tabs are appended, so a second call adds a second set of titles.
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }

    @Override
    public void setAttendeeImage(String attendeeImage) {
        // Empty names, no initials view and a false hide flag mean only the image is loaded here.
        Utility.setImage("", "", attendeeImage, null, this.attendeeImage, false);
    }

    @Override
    public void setAttendeeName(String name) {
        attendeeName.setText(name);
        // The name also becomes the toolbar title, replacing the blank one set in setUp.
        setToolbar(name, true);
    }

    @Override
    public void setTitle(String title) {
        attendeeTitle.setText(title);
    }

    @Override
    public void setCompany(String company) {
        attendeeCompany.setText(company);
    }

    @Override
    public void askLoginForConnect() {
        Bundle bundle = new Bundle();
        // "attendees" tells the login screen which screen sent the user there.
        bundle.putString("from", "attendees");
        goToNextScreen(LoginActivity.class, bundle);
    }

    @Override
    public void askUserToConfirmSendRequest() {
        // Confirming the dialog resends the request with the confirmation flag set to true.
        CustomDialog.getDialog(this, () -> getPresenter().sendContactRequest(this, attendeeId, true))
                .show(getLocale("CONTACT_REQUEST") + "?");
    }

    @Override
    public void showEditProfile() {
        // On the user's own profile, editing replaces connecting and messaging, overriding the
        // message-button visibility set in setUp.
        editProfileBtn.setVisibility(View.VISIBLE);
        connectBtn.setVisibility(View.GONE);
        messageBtn.setVisibility(View.GONE);
    }

    @Override
    public void setImage(AttendeeData data) {
        // Images are hidden when the event element "hide_attendee_images" equals "y". equals is
        // called on the returned value, so that lookup must not return null.
        Utility.setImage(data.firstName, data.lastName, data.largeImage, initials, attendeeImage,
                getPresenter().getEventElement(this, "hide_attendee_images").equals("y"));
    }

    @Override
    public void setInitials(String initial) {
        initials.setText(initial);
    }

    /**
     * Pages come from the list the presenter supplied; only their arguments are built here.
     */
    private class ViewPagerAdapter extends BasePagerAdapter {

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Arguments are rebuilt on every getItem call, so each page gets the attendee data as
            // it is stored at that moment.
            Fragment fragment = getFrag(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", attendeeId);
            bundle.putString("from", "attendees");
            bundle.putString("isType", "attendees");
            // The attendee data travels as a Serializable in the page arguments.
            bundle.putSerializable("data", getPresenter().getAttendeeData(AttendeeDetailActivity.this, attendeeId));
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
