/*
 * Runs the meeting form. setUp fills the hints, swaps the location field for a spinner when the
 * event element isLocationBasedMeeting is "y", and asks the presenter to show the meeting from the
 * extras. showData fills the fields and starts the attendee chooser, whose results rebuild the
 * selectable list while keeping earlier picks. A picked date is stored as yyyy-MM-dd in the
 * presenter's meeting. Next copies the fields into the presenter's MeetingData and adds the chosen
 * location as an extra invitee. If the presenter validates the data, it is passed on to
 * MeetingFinalActivity with the invitees as a string and the editable flag.
 */
package com.torbevo.calendar;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.attendee.message.ChooseAttendeeContract;
import com.torbevo.attendee.message.ChooseAttendeeListAdapter;
import com.torbevo.attendee.message.ChooseAttendeePresenter;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MeetingData;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

/**
 * Meeting form: title, location (a bookable location when the event books meetings by
 * location), description, date and the invitees. Extras: "data" (MeetingData to edit, or null
 * for a new meeting) and "editable". Next validates the form and opens MeetingFinalActivity to
 * pick the time.
 */
public class MeetingActivity extends BaseActivity<MeetingPresenter> implements MeetingContract.View,
        ChooseAttendeeContract.View, View.OnClickListener {

    private Toolbar toolbar;
    private EditText title, location, description, search;
    private Spinner locationSpinner;
    private TextView date;
    private RecyclerView recyclerView;
    private Button nextBtn;
    private ChooseAttendeePresenter chooser;
    private ChooseAttendeeListAdapter adapter;
    /**
     * Invitees of the meeting being shown; they seed the selection until an adapter exists, after
     * which the adapter's own selection is used.
     */
    private ArrayList<AttendeeData> selected = new ArrayList<>();
    /**
     * Bookable locations held as AttendeeData; empty unless the meeting is location based, which
     * makes the matching loop in showData do nothing.
     */
    private List<AttendeeData> locations = new ArrayList<>();
    private boolean isLocationBased;

    @Override
    public int getLayout() {
        return R.layout.activity_meeting;
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.meetingTitle);
        location = findViewById(R.id.meetingLocation);
        locationSpinner = findViewById(R.id.locationSpinner);
        description = findViewById(R.id.meetingDescription);
        date = findViewById(R.id.meetingDate);
        search = findViewById(R.id.searchAttendee);
        recyclerView = findViewById(R.id.recyclerView);
        nextBtn = findViewById(R.id.nextBtn);
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
    }

    @Override
    public void setUp() {
        setToolbar(getLocale("MY_MEETING"), true);
        title.setHint(getLocale("TITLE"));
        location.setHint(getLocale("LOCATION"));
        description.setHint(getLocale("DESCRIPTION"));
        date.setHint(getLocale("DATE"));
        search.setHint(getLocale("SEARCH_ATTENDEE"));
        nextBtn.setText(getLocale("SET_TIME"));

        // Compared ignoring case, so "y" and "Y" both switch to the spinner.
        isLocationBased = getPresenter().getEventElement(this, "isLocationBasedMeeting").equalsIgnoreCase("y");
        if (isLocationBased) {
            locations = getPresenter().fetchLocationList(this);
            List<String> names = new ArrayList<>();
            for (AttendeeData data : locations) {
                // Spinner items follow the order of locations, so a spinner position indexes
                // locations directly.
                names.add(Utility.getAttendeeName(this, data.firstName, data.lastName));
            }
            locationSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.simple_spinner_item, names));
            locationSpinner.setVisibility(View.VISIBLE);
            location.setVisibility(View.GONE);
        }

        chooser = new ChooseAttendeePresenter(this);
        Bundle bundle = getBundle();
        getPresenter().showData(this, bundle == null ? null : (MeetingData) bundle.getSerializable("data"));
    }

    @Override
    public void listenerHandler(boolean register) {
        super.listenerHandler(register);
        date.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        search.addTextChangedListener(searchWatcher);
    }

    @Override
    public MeetingPresenter setPresenter() {
        return new MeetingPresenter(this);
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(toolbar);
        viewsColorList.add(nextBtn);
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public void showData(MeetingData data) {
        // Only the first MeetingDatum is read; the list must hold at least one entry.
        MeetingData.MeetingDatum datum = data.meetingData.get(0);
        title.setText(datum.title);
        location.setText(datum.location);
        description.setText(datum.description);
        // The spinner is matched by comparing the stored location text with each formatted name.
        // With duplicate names the last match wins, and with no match the spinner keeps its
        // default selection.
        for (int i = 0; i < locations.size(); i++) {
            if (Utility.getAttendeeName(this, locations.get(i).firstName, locations.get(i).lastName).equals(datum.location)) {
                locationSpinner.setSelection(i);
            }
        }
        if (!Utility.isTextEmpty(data.meetingDate)) {
            date.setText(DateTime.getInstance().formatDatTime(data.meetingDate, "yyyy-MM-dd", "MMM-dd-yyyy"));
        }
        selected.clear();
        // Invitee ids are resolved to attendees before the full list is fetched, so the adapter
        // built from the result can mark them as selected.
        selected.addAll(chooser.getAttendeeListFromIds(this, datum.invitees));
        chooser.fetchAttendeeList(this, null, null);
    }

    @Override
    public void showAttendeeList(List<AttendeeData> attendeeList) {
        // Each rebuild carries over the current adapter's selection, so filtering by search keeps
        // picks made on earlier lists; before any adapter exists, the meeting's invitees seed it.
        setAdapter(attendeeList, adapter == null ? selected : adapter.getSelectedAttendee());
    }

    @Override
    public void deliverAttendeeList(List<AttendeeData> results) {
        showAttendeeList(results);
    }

    @Override
    public void setAdapter(List<AttendeeData> attendeesList, ArrayList<AttendeeData> selectedAttendees) {
        // Every result replaces the adapter with a new one instead of updating the old one's
        // items.
        adapter = ChooseAttendeeListAdapter.withSelection(this, attendeesList, selectedAttendees, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meetingDate:
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> {
                    // DatePicker months run 0 to 11, hence month + 1: month index 2 with day 5
                    // stores a string ending "-03-05".
                    getPresenter().getMeetingData().meetingDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                    date.setText(DateTime.getInstance().formatDatTime(getPresenter().getMeetingData().meetingDate, "yyyy-MM-dd", "MMM-dd-yyyy"));
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is the current moment, so days before today cannot be picked.
                dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                dialog.show();
                break;
            case R.id.nextBtn:
                MeetingData data = getPresenter().getMeetingData();
                MeetingData.MeetingDatum datum = data.meetingData.get(0);
                datum.title = title.getText().toString().trim();
                datum.description = description.getText().toString().trim();
                // Copied so that adding the location below leaves the adapter's selection
                // untouched.
                List<AttendeeData> invitees = new ArrayList<>(adapter == null ? selected : adapter.getSelectedAttendee());
                if (isLocationBased) {
                    int position = locationSpinner.getSelectedItemPosition();
                    // Position -1 means nothing is selected, as with an empty spinner; it gives an
                    // empty location and no extra invitee.
                    datum.location = position < 0 ? "" : (String) locationSpinner.getSelectedItem();
                    if (position >= 0) {
                        // The chosen location joins the invitees as if it were an attendee.
                        invitees.add(locations.get(position));
                    }
                } else {
                    datum.location = location.getText().toString().trim();
                }
                if (getPresenter().validateData(this, data)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    bundle.putString("attendeeList", Utility.toString(invitees));
                    // Carried over from the incoming extras; false when they are missing or lack
                    // the flag.
                    bundle.putBoolean("editable", getBundle() != null && getBundle().getBoolean("editable", false));
                    goToNextScreen(MeetingFinalActivity.class, bundle);
                }
                break;
        }
    }

    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank or whitespace-only text is passed as null rather than as an empty query.
            String query = s.toString().trim();
            chooser.fetchAttendeeList(MeetingActivity.this, query.isEmpty() ? null : query, null);
        }
    };
}
