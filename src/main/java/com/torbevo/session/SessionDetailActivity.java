/*
 * Shows one schedule session: it reads the session id from the launching intent, asks
 * SessionDetailPresenter to load the stored session, and fills headers, optional text fields, the
 * calendar icon and a pager of fragments as the presenter calls back through
 * SessionDetailContract.View. Data moves activity to presenter to SessionDetailInteractor to the
 * session DAO, and results return through presenter callbacks to the show methods here. sessionId
 * must be set in setUp before fetchData, because the calendar toggle, the share and note actions
 * and every pager fragment's arguments use it. Tapping the calendar icon checks network, then
 * calendar permissions, and only then asks the presenter to toggle the favourite.
 */
package com.torbevo.session;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.torbevo.Utils.Utility;
import com.torbevo.activities.LoginActivity;
import com.torbevo.activity_feed.BaseActivityFeed;
import com.torbevo.backend.BasePagerAdapter;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.core.Permissions;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.data.ScheduleData;
import com.torbevo.notes.NoteActivity;
import com.torbevo.social.SocialActivity;
import com.mtssxdbc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SessionDetailActivity extends BaseActivityFeed<SessionDetailPresenter> implements SessionDetailContract.View, View.OnClickListener
{
    /**
     * Built in setFragmentCount, so it stays null until the presenter has delivered the fragments,
     * including when getParams_2 hands it to the base class.
     */
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;

    /**
     * The text views that show the session details
     */
    private TextView txtEventName, txtEventDate, txtEventLocation, txtEventTime, txtTrackName;

    /**
     * ImageView for the add-to-calendar icon
     */
    private ImageView imgIsFav;


    private ImageView addNote;
    private ImageView shareNote;
    private LinearLayout addlay;
    /**
     * Taken from the intent extra "id"; stays null if the activity is started without extras.
     */
    private String sessionId;
    /**
     * From the intent extra "enableClick" with a default of true; when false, the calendar icon
     * still passes the network and permission checks but then does nothing.
     */
    private boolean enableLikeUnlike = true;
    private TextView textDress;
    private TextView textSponsorName;
    private TextView textAdditionalInfo;
    private ViewPager viewPager;
    private Toolbar toobar;
    private RelativeLayout detail_layout;
    private TextView txtEventMonth;
    private TextView emptyView;

    /**
     * Passed to the permission request and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 2;

    @Override
    public void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        txtEventName =  findViewById(R.id.event_name);
        txtTrackName =  findViewById(R.id.track_name);
        txtEventDate =  findViewById(R.id.date);
        txtEventMonth =  findViewById(R.id.month);
        textSponsorName =  findViewById(R.id.sponsor_name);
        txtEventTime =  findViewById(R.id.time);
        txtEventLocation =  findViewById(R.id.event_location);
        emptyView =  findViewById(R.id.emptyView);
        imgIsFav =  findViewById(R.id.event_add_cal);
        textDress =  findViewById(R.id.dress);
        textAdditionalInfo =  findViewById(R.id.addition_info);
        addNote =  findViewById(R.id.add);
        addlay =  findViewById(R.id.addLay);
        shareNote =  findViewById(R.id.share);
        tabLayout.setVisibility(View.GONE);
        toobar=findViewById(R.id.toolbar);
        detail_layout =  findViewById(R.id.detail_layout);
        toobar.setBackgroundColor(getThemeColor());
        toobar.setNavigationIcon(R.drawable.ic_keyboard_left_arrow_button);

        // Only the first file in each graphics folder is used as a background; a missing or empty
        // folder keeps the layout's own background.
        File[] imageFiles1 = FileHandler.getFilesFromFolder(this, "Graphics/dlscreen_background");
        if (imageFiles1 !=null && imageFiles1.length > 0) {
            File newFile1 = imageFiles1[0];
            Utility.setNavigationLayoutBackground(detail_layout, newFile1.getAbsolutePath());
        }
        File[] imageFiles = FileHandler.getFilesFromFolder(this, "Graphics/top_nav_img");
        if (imageFiles !=null && imageFiles.length > 0) {
            File newFile = imageFiles[0];
            Utility.setNavigationLayoutBackground(toobar, newFile.getAbsolutePath());
        }
        // The calendar icon is shown only when the stored event setting is "y", compared
        // case-insensitively; any other value hides it.
        if (EventDAO.getInstance(this).getValue("show_schedule_button").equalsIgnoreCase("y"))
        {
            imgIsFav.setVisibility(View.VISIBLE);
        }
        else
        {
            imgIsFav.setVisibility(View.GONE);
        }
    }


    @Override
    public void listenerHandler(@NonNull boolean isAdd) {
        // The base listeners are set first, then the calendar icon is routed to this activity's
        // onClick.
        super.listenerHandler(isAdd);
        imgIsFav.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        // getId must run before fetchData below, which loads the session by sessionId.
        getId();
        setToolbar();
        addNote.setOnClickListener(this);
        shareNote.setOnClickListener(this);
        emptyView.setText(getLocale("NO_DATA_AVAILABLE"));

        getPresenter().fetchData(sessionId, this);

        // The notes area stays at its layout default unless the event setting is "y".
        if(getPresenter().getEventElement(this, "show_notes_button").equalsIgnoreCase("y"))
            addlay.setVisibility(View.VISIBLE);
    }


    private void getId() {
        // Without extras both sessionId and enableLikeUnlike keep their field values.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sessionId = bundle.getString("id");
            enableLikeUnlike = bundle.getBoolean("enableClick", true);
        }

    }

    @Override
    public String[] getScreenName() {
        // Screen key, screen name and the session id, in that order.
        return new String[]{"SESSION_DETAIL_VIEW","session_detail",sessionId};
    }

    @Override
    public SessionDetailPresenter setPresenter() {
        return new SessionDetailPresenter(this);
    }

    @Override
    public void setThemeColors() {
        /**
         * Set the colors for the tab layout on view pager
         */
        tabLayout.setTabTextColors(Color.GRAY, getThemeColor());

    }

    @Override
    public void showEventName(String eventName) {
        // From API 24 the mode-taking fromHtml is used; older versions use the one-argument form,
        // so HTML in the session name renders on both.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            txtEventName.setText(Html.fromHtml(eventName,  Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtEventName.setText(Html.fromHtml(eventName));
        }
    }

    @Override
    public void showDressAttire(String dress) {
        // Each optional field is made visible only when the interactor finds non-blank text for
        // it.
        textDress.setVisibility(View.VISIBLE);
        textDress.setText(dress);
    }

    @Override
    public void showSponsorName(String sponsor) {
        textSponsorName.setVisibility(View.VISIBLE);
        textSponsorName.setText(sponsor);
    }

    @Override
    public void showAdditionalInfo(String info) {
        textAdditionalInfo.setVisibility(View.VISIBLE);
        textAdditionalInfo.setText(info);
    }

    @Override
    public void showTrack(String track) {
        // The interactor builds the track string with a leading space before every track, so
        // trimming here removes the first one: tracks "A" and "B" arrive as " A B" and show as "A
        // B".
        track = track.trim();
        txtTrackName.setText(track);
    }

    @Override
    public void showDate(String date) {
        // The limit of 2 splits at the first space only, so "A B C" puts "A" in the date view and
        // "B C" in the month view; the string must contain a space for index 1 to exist.
        String[] dateArray=date.split(" ",2);
        txtEventDate.setText(dateArray[0]);
        txtEventMonth.setText(dateArray[1]);
        }


    @Override
    public void showTime(String time) {
        txtEventTime.setText(time);
    }

    @Override
    public void showLocation(String loc) {
        txtEventLocation.setVisibility(View.VISIBLE);
        txtEventLocation.setText(loc);
    }

    @Override
    public void isFav(boolean isFav) {
        // The boolean tag is read back and cast in onClick, so this must have run before the
        // calendar icon is tapped.
        imgIsFav.setTag(isFav);
        imgIsFav.setImageResource(isFav ? R.drawable.calendar_icon : R.drawable.icon_calendar);
    }

    @Override
    public void addTabs(List<String> tabs) {
        for (String tab:tabs)
        {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
    }

    @Override
    public void setFragmentCount(int tabCount, List<Fragment> fragments) {
        // A new adapter is built on each call and all fragments are added before the tab check.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Stream.of(fragments).forEach(fragment -> adapter.addFragment(fragment));
        // Tabs appear only with more than one tab; with exactly one fragment the pager shows it
        // without a tab bar, and with none the pager is hidden and the empty text shown instead.
        if (tabCount >1)
        {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setOnTabSelectedListener(adapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        }
        else
        {
            if (fragments.size() ==0)
            {
                viewPager.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        // The adapter is tied to the pager before it is set as the adapter, and the first page is
        // selected.
        adapter.setViewPager(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        // Every action passes the session id; the actions then add their own keys.
        Bundle bundle=new Bundle();
        bundle.putString("id", sessionId);
        switch (v.getId()) {
            case R.id.share:
                // The share text is the session tag plus " at " and the event name, for example
                // "Attending: Keynote #tag at Summit".
                bundle.putString("text", getPresenter().getSessionTag(sessionId, SessionDetailActivity.this) + " at " + getPresenter().getEventElement(SessionDetailActivity.this, "event_name"));
                goToNextScreen(SocialActivity.class,bundle);
                break;
            case R.id.add:
                bundle.putString("from","schedule");
                bundle.putBoolean("forSchedule",true);
                bundle.putString("type","schedule");
                // Notes need a login, so a logged-out user is sent to the login screen with the
                // same bundle.
                goToNextScreen((getPresenter().isLogin(this)?NoteActivity.class:LoginActivity.class),bundle);
                break;
            case R.id.event_add_cal:


                // Order matters: network first, then permissions, then enableLikeUnlike; a missing
                // permission returns here and the click is replayed after the user answers.
                if (Utility.hasNetwork(this))
                {
                    if (checkPermissionAPI23())
                    {
                        if (!enableLikeUnlike) return;
                        boolean fav = (boolean) imgIsFav.getTag();
                        // The current tag decides the flag: a favourite asks for REMOVE, anything
                        // else for ADD.
                        int flag = fav ? SessionDetailContract.REMOVE : SessionDetailContract.ADD;
                        getPresenter().doFav(sessionId, flag, SessionDetailActivity.this);
                    }
                }

                else
                {
                    showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                }




                break;

        }

    }

    @Override
    public String[] typeAndId() {
        return new String[]{"session",sessionId};
    }

    @Override
    public Object[] getParams_2() {
        // Hands the pager, its adapter and the tab bar to the base class in this order; the
        // adapter is null before setFragmentCount.
        return new Object[]{viewPager,adapter,tabLayout};
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Mirrors the add and share cases of onClick for toolbar menu items with the same bundles.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle bundle=new Bundle();
        bundle.putString("id", sessionId);
        switch (item.getItemId()) {
            case R.id.add:
                bundle.putString("from","schedule");
                bundle.putBoolean("forSchedule",true);
                bundle.putString("type","schedule");
                goToNextScreen((getPresenter().isLogin(this)?NoteActivity.class:LoginActivity.class),bundle);

                break;
            case R.id.social:
                bundle.putString("text", getPresenter().getSessionTag(sessionId, SessionDetailActivity.this) + " at " + getPresenter().getEventElement(SessionDetailActivity.this, "event_name"));
                goToNextScreen(SocialActivity.class,bundle);
                break;
        }
        return true;
    }


    @Override
    public void showNotes() {

    }
    @Override
    public void showSocial() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true when calendar access is already held; otherwise it requests both WRITE_CALENDAR
     * and READ_CALENDAR and returns false so the caller stops.
     */
    private boolean checkPermissionAPI23() {
        boolean isAsked = false;
        List<String> permission = new ArrayList<String>();
        if (Permissions.getInstance().hasCalendarPermission(this).permissions.size()> 0)
        {
            permission.add(Manifest.permission.WRITE_CALENDAR);
            permission.add(Manifest.permission.READ_CALENDAR);
            isAsked = true;
        }
        if (isAsked)
        {
            Permissions.getInstance().addPermission(permission).askForPermissions(this,REQUEST_CODE_FOR_PERMISSION);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case REQUEST_CODE_FOR_PERMISSION:
                boolean permissionDenied = false;
                // A single denied result is enough to block the toggle.
                for (int result : grantResults)
                {
                    if (result == PackageManager.PERMISSION_DENIED)
                    {
                        permissionDenied = true;
                        break;
                    }
                }
                if (!permissionDenied)
                    imgIsFav.performClick();
                else
                    Toast.makeText(this, getLocale("PERMISSION_REQUIRED"), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @NonNull
    @Override
    public int getLayout() {
        return  R.layout.activity_session_detail;
    }

    /**
     * The view pager adaper helps user to navigate within various tabs
     */
    public class ViewPagerAdapter extends BasePagerAdapter
    {
        public ViewPagerAdapter(FragmentManager manager) {
           super(manager);

        }

        @Override
        public Fragment getItem(int position) {
            /** create the fragment for the given position **/
            Fragment frag = getFrag(position);

            /** pass the parameters to the fragment **/
            Bundle bundle = new Bundle();
            bundle.putString("id", sessionId);
            bundle.putString("from", "schedule");
            bundle.putString("type", "session");
            bundle.putBoolean("singleFeed", true);
            bundle.putString("isType", "schedule");
            // The session is read from the database each time a page is created and passed as a
            // serializable argument under "data".
            ScheduleData scheduleData=getPresenter().getScheduleData(sessionId,SessionDetailActivity.this);
            bundle.putSerializable("data",scheduleData);
            frag.setArguments(bundle);

            return frag;
        }
    }
}
