/*
 * Shows one meeting's details and lets the user open attendee profiles, change an invitee's
 * response status, and edit or delete the meeting. setUp reads the MeetingData passed in the
 * intent extras under "data" and hands it to the presenter. The presenter's interactor reloads the
 * meeting from the local store and calls back setData, setOrganizer and setInvitationList in that
 * order. Those callbacks write into the views that initViews looks up. The options menu and the
 * organizer row read the meeting the presenter keeps after that load, so they rely on fetchData
 * having run first.
 */
package com.torbevo.calendar;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.annimon.stream.function.Consumer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Utility;
import com.torbevo.attendee.AttendeeDetailActivity;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MeetingData;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.R;

import java.util.List;

public class MeetingDetailActivity extends BaseActivity<MeetingDetailPresenter> implements MeetingDetailContract.View, View.OnClickListener {

    private TextView meetingName, meetingDate, meetingTime, meetingLocation, meetingDesctipion,organizer,invitees;
    private RelativeLayout parentOrganizer;
    private SimpleDraweeView organizerImage;
    private TextView organizerName, organizerTitle, organizerInitials;
    private RecyclerView inviteeList;
    private InviteeAdapter adapter;
    private Toolbar toolbar;
    private NestedScrollView meetingDetailScroll;

    BaseStickyAdapter.OnClick<AttendeeData> meetingStatusClick = (data) -> getPresenter().updateStatus(data, MeetingDetailActivity.this);

    /**
     * Given to the invitee adapter as its row click listener; opens that attendee's profile by id.
     */
    private final BaseStickyAdapter.OnClick<AttendeeData> inviteeClick = (data) -> openAttendeeDetail(data);

    /**
     * Passed into InviteeAdapter so a status change made in a row goes through the presenter,
     * which shows a progress message and posts the new status to the server.
     */
    private final Consumer<AttendeeData> statusUpdater = (data) -> getPresenter().updateStatus(data, MeetingDetailActivity.this);


    @NonNull
    @Override
    public int getLayout() {
        return R.layout.activity_meeting_detail;
    }

    @Override
    public void setData(MeetingData meetingData) {
        // meetingDate is stored as yyyy-MM-dd and is shown reformatted as MMM-dd-yyyy after the
        // localized DATE label.
        meetingDate.setText(getLocale("DATE") + " : " + new DateTime().convertDateFormat(meetingData.meetingDate, "yyyy-MM-dd", "MMM-dd-yyyy"));
        // Only the first MeetingDatum is shown; the list must hold at least one entry or get(0)
        // throws.
        MeetingData.MeetingDatum data = meetingData.meetingData.get(0);
        meetingName.setText(data.title);
        meetingLocation.setText(getLocale("LOCATION")+" : "+data.location);
        meetingDesctipion.setText(getLocale("DESCRIPTION")+" : "+data.description);
        // Likewise only the first time slot is used; times arrive as HH:mm:ss and are shown in
        // 12-hour form with an AM/PM marker, joined as "start - end".
        MeetingData.Meetingtime time = data.meetingtime.get(0);
        String startTime = DateTime.getInstance().formatDatTime(time.startTime,"HH:mm:ss","hh:mm a");
        String endTime = DateTime.getInstance().formatDatTime(time.endTime,"HH:mm:ss","hh:mm a");
        meetingTime.setText(getLocale("TIME") + " : "+startTime+" - "+endTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the signed-in user is the meeting's creator, the organizer row is refilled from the
        // profile saved in preferences each time the screen resumes.
        if (Preferences.getInstances(this).getAttendeeId().equals(getPresenter().getOrganizer(this).attendeeId)){
            setOrganizer(getPresenter().getAttendeeFromPref(this));
        }
        // Hands focus to the scroll view itself rather than to one of its children, such as the
        // invitee list.
        meetingDetailScroll.getParent().requestChildFocus(meetingDetailScroll,meetingDetailScroll);
    }

    @Override
    public void setOrganizer(AttendeeData data) {
        // When the organizer is the current user, the preferences copy replaces the passed record,
        // so the user's own saved name, title and image are shown.
        if (data.attendeeId.equals(Preferences.getInstances(this).getAttendeeId()))
            data =  getPresenter().getAttendeeFromPref(this);
        // Name order follows the presenter's first-name setting: "First Last" when it is true,
        // otherwise "Last, First".
        String name = getPresenter().isFirstName(this) ? data.firstName + " " + data.lastName : data.lastName + ", "
                + data.firstName;
        organizerName.setText(name);
        String title = data.title;
        String company = data.company;

        // Title and company are joined with ", " only when both are non-empty; otherwise they are
        // concatenated with no separator.
        if (company != null && !company.equals("") && title != null && !title.equals("")) {
            title = title + ", " + company;
        } else {
            title = (title != null ? title : "") + (company != null ? company : "");
        }

        // Id "0" marks the placeholder admin organizer built by the interactor, so no title line
        // is shown for it.
        if (data.attendeeId.equalsIgnoreCase("0")) {
            organizerTitle.setVisibility(View.GONE);
        } else {
            organizerTitle.setVisibility(View.VISIBLE);
            organizerTitle.setText(title);
        }


        // The last argument is true whenever the event element hide_attendee_images is anything
        // other than "n".
        Utility.setImage(data.firstName, data.lastName, data.image, organizerInitials, organizerImage, !getPresenter().getEventElement(this,"hide_attendee_images").equals("n"));

    }

    @Override
    public void setInvitationList(List<AttendeeData> list) {
        // A new adapter is built on every call, because a successful status update reloads the
        // whole meeting and calls this again with a fresh list.
        adapter = new InviteeAdapter(this, statusUpdater);
        adapter.showHeaderflag(false);
        adapter.addAll(list);
        // Nested scrolling is off so the list moves with the surrounding NestedScrollView instead
        // of scrolling on its own.
        inviteeList.setNestedScrollingEnabled(false);
        inviteeList.setAdapter(adapter);
        adapter.setOnClickListener(inviteeClick);
        // The organizer row listener is attached only after data has loaded, so onClick reaches
        // getOrganizer only once the interactor holds the meeting.
        this.parentOrganizer.setOnClickListener(this);

    }

    @Override
    public void onStatusUpdation() {
        // Redraws the invitee rows from the adapter's current items without rebuilding the
        // adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initViews() {

        meetingName = (TextView) this.findViewById(R.id.meetingName);
        meetingDate = (TextView) this.findViewById(R.id.meetingDate);
        meetingTime = (TextView) this.findViewById(R.id.meetingtime);
        meetingLocation = (TextView) this.findViewById(R.id.meetingLocation);
        meetingDesctipion = (TextView) this.findViewById(R.id.meetingDescription);

        // The organizer row's views use ids LinearLayout01 for the row, eventImage for the photo,
        // txtDate for the title line and txtEventName for the name.
        this.parentOrganizer = (RelativeLayout) this.findViewById(R.id.LinearLayout01);
        this.organizerImage = (SimpleDraweeView) this.findViewById(R.id.eventImage);
        this.organizerTitle = (TextView) this.findViewById(R.id.txtDate);
        this.organizerName = (TextView) this.findViewById(R.id.txtEventName);
        this.organizerInitials = (TextView) this.findViewById(R.id.initials_textView);
        this.meetingDetailScroll = (NestedScrollView) findViewById(R.id.meetingDetailScroll);
        this.organizer = (TextView)this.findViewById(R.id.organizer);
        this.invitees = (TextView) this.findViewById(R.id.invitees);

        this.inviteeList = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        inviteeList.setLayoutManager(manager);
        // The invitee list is laid out vertically with a divider between rows.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(MeetingDetailActivity.this, DividerItemDecoration.VERTICAL);
        inviteeList.addItemDecoration(itemDecorator);



    }

    @Override
    public void setUp() {
        setToolbar(getLocale("MEETING_DETAIL"),true);
        // fetchData loads the meeting and fills the views through the presenter callbacks; the
        // organizer and invitee headings are set after it.
        getPresenter().fetchData(getData(),this);
        this.organizer.setText(getLocale("ORGANIZER"));
        this.invitees.setText(getLocale("INVITEES"));



    }

    /**
     * Returns the MeetingData passed under "data", or null when the intent has no extras; the
     * interactor dereferences it, so callers must always supply it.
     */
    public MeetingData getData(){
        Bundle b = getIntent().getExtras();
        if (b != null)
            return (MeetingData) b.getSerializable("data");
        else
            return null;
    }

    @Override
    public String[] getScreenName() {
        return new String[]{"MEETING_DETAIL_VIEW",""};
    }

    @Override
    public MeetingDetailPresenter setPresenter() {
        return new MeetingDetailPresenter(this);
    }

    @Override
    public void setThemeColors() {
        // Only the toolbar is added to the list of views that receive theme colors.
        viewsColorList.add(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_meeting_detail, menu);
        MeetingData data = getPresenter().getMeetingData();
        // Edit and delete are visible only when the meeting's creator id matches the signed-in
        // attendee from preferences.
        boolean isOrganizer = data.meetingData.get(0).createrAttendeeId.equals(getPresenter().getAttendeeFromPref(this).attendeeId);
        menu.findItem(R.id.delete).setVisible(isOrganizer);
        menu.findItem(R.id.edit).setVisible(isOrganizer);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle bundle;
        switch (item.getItemId()) {
            case R.id.edit:
                // Edit opens MeetingActivity with the stored meeting and "editable" set to true.
                bundle = new Bundle();
                bundle.putBoolean("editable",true);
                bundle.putSerializable("data",getPresenter().getMeetingData());
                goToNextScreen(MeetingActivity.class,bundle);
                 return true;
            case R.id.delete:
               // Deleting needs a network connection: with one, the user confirms in a dialog
               // whose action asks the presenter to delete; without one, only a toast is shown.
               if(Utility.hasNetwork(this))
                 CustomDialog.getDialog(this,() -> getPresenter().deleteMeeting(this))
                        .show(getLocale("DO_YOU_WANT_TO_DELETE_MEETING"));
               else
                   showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                return true;

            default:
                // Returning false leaves any other menu item unhandled here.
                return false;

        }

    }

    private final void openAttendeeDetail(AttendeeData data) {

        // AttendeeDetailActivity receives only the attendee id, under the key "id".
        Bundle bundle=new Bundle();
        bundle.putString("id",data.attendeeId);

        goToNextScreen(AttendeeDetailActivity.class,bundle);
    }

    @Override
    public void onClick(View v) {
        // Only the organizer row is registered with this listener; the organizer is looked up
        // again by creator id on each tap.
        if(v.getId()==R.id.LinearLayout01) {
           openAttendeeDetail(getPresenter().getOrganizer(this));
        }

    }
}
