/*
 * Lets the user pick a meeting time on a grid of attendees by hour columns from 8 AM to 8 PM, each
 * hour split into four quarter-hour slots, and then save that time through the presenter. setUp
 * asks CalendarFinalPresenter for the attendees' schedules, and setTimeTable builds the table,
 * marking each slot as available, busy for this meeting or busy in another meeting, and storing
 * per-row Column state in slotsInfo. Taps on a slot or an hour header go through onClick, which
 * updates slotAvailability and colours in every attendee row and maintains bookedColumnList, the
 * hour columns holding the selection. setTime then turns the first and last busy slots of that
 * list into start and end strings written into the presenter's meeting, which the send button
 * submits.
 */
package com.torbevo.calendar;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;
import com.google.gson.reflect.TypeToken;
import com.torbevo.Utils.Utility;
import com.torbevo.activities.Gridhome;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.customized.CustomTextView;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.functional_interfaces.BiConsumer;
import com.torbevo.backend.functional_interfaces.Predicate;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.AttendeeInMeeting;
import com.torbevo.data.MeetingData;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeetingFinalActivity extends BaseActivity<CalendarFinalPresenter> implements CalendarFinalContract.View, View.OnClickListener {

  /**
   * Cell colours for the three slot states. BUSY_IN_OTHER_MEETING_COLOR is static and reassigned
   * in setThemeColors, so the theme colour replaces blue for every instance created afterwards in
   * the same process.
   */
  private static int AVAILABLE_SLOT_COLOR = Color.WHITE;
  private static int BUSY_SLOT_COLOR = Color.YELLOW;
  private static int BUSY_IN_OTHER_MEETING_COLOR = Color.BLUE;

  private Toolbar toolbar;
  private TableLayout tableLayout;
  private Button sendBtn;
  private CustomTextView startTime, endTime;
  private TextView startTimeTag, endTimeTag;

  //timing 8am to 8pm
  public static final String[] timeArr15mins = {"08:00:00-08:15:00", "08:15:00-08:30:00", "08:30:00-08:45:00", "08:45:00-09:00:00",
    "09:00:00-09:15:00", "09:15:00-09:30:00", "09:30:00-09:45:00", "09:45:00-10:00:00",
    "10:00:00-10:15:00", "10:15:00-10:30:00", "10:30:00-10:45:00", "10:45:00-11:00:00",
    "11:00:00-11:15:00", "11:15:00-11:30:00", "11:30:00-11:45:00", "11:45:00-12:00:00",
    "12:00:00-12:15:00", "12:15:00-12:30:00", "12:30:00-12:45:00", "12:45:00-13:00:00",
    "13:00:00-13:15:00", "13:15:00-13:30:00", "13:30:00-13:45:00", "13:45:00-14:00:00",
    "14:00:00-14:15:00", "14:15:00-14:30:00", "14:30:00-14:45:00", "14:45:00-15:00:00",
    "15:00:00-15:15:00", "15:15:00-15:30:00", "15:30:00-15:45:00", "15:45:00-16:00:00",
    "16:00:00-16:15:00", "16:15:00-16:30:00", "16:30:00-16:45:00", "16:45:00-17:00:00",
    "17:00:00-17:15:00", "17:15:00-17:30:00", "17:30:00-17:45:00", "17:45:00-18:00:00",
    "18:00:00-18:15:00", "18:15:00-18:30:00", "18:30:00-18:45:00", "18:45:00-19:00:00",
    "19:00:00-19:15:00", "19:15:00-19:30:00", "19:30:00-19:45:00", "19:45:00-20:00:00"};
  /**
   * Hour labels for header columns 1 to 12, where entry j - 1 labels column j. timeArr15mins
   * covers the same span in quarter hours, so quarter s of column j maps to timeArr15mins[(j - 1)
   * * 4 + s]; for example, column 2 quarter 2 is index 6, 09:30 to 09:45.
   */
  private String[] timeArr = {
    "AM\n08:00-09:00", "AM\n09:00-10:00",
    "AM\n10:00-11:00", "AM\n11:00-12:00",
    "PM\n12:00-01:00", "PM\n01:00-02:00",
    "PM\n02:00-03:00", "PM\n03:00-04:00",
    "PM\n04:00-05:00", "PM\n05:00-06:00",
    "PM\n06:00-07:00", "PM\n07:00-08:00"};
  /**
   * Points at the presenter's first meetingtime entry once setTime() has run.
   */
  private MeetingData.Meetingtime meetingTime;
  private List<AttendeeInMeeting> attendeeList = new ArrayList<>();
  /**
   * Keyed by table row: 0 is the header row with an empty list, and 1 onward are attendee rows in
   * display order. Each list has one Column per hour, at index columnPosition - 1. LinkedHashMap
   * keeps insertion order, which quickInspectForBusySlot relies on when it skips the first entry.
   */
  private Map<Integer, List<Column>> slotsInfo = new LinkedHashMap<>();

  /**
   * Hour columns that hold the current selection, sorted by columnPosition before each use.
   * Column.equals compares only columnPosition, so contains and remove match a column from any
   * attendee row.
   */
  private List<Column> bookedColumnList = new ArrayList<>();
  /**
   * While true, the next slot tap clears any booking loaded from the server before toggling.
   * onPause sets it again, so the same happens after the screen resumes.
   */
  private boolean firstTimeEdit = true;
  private boolean editableAttende = false;

  @Override
  protected void onPause() {
    super.onPause();
    firstTimeEdit = true;
  }

  @Override
  public void initViews() {
    toolbar = findViewById(R.id.toolbar);
    tableLayout = findViewById(R.id.tableLayout);
    sendBtn = findViewById(R.id.sendBtn);
    startTime = findViewById(R.id.startTime);
    startTimeTag = findViewById(R.id.startTimeTag);
    endTimeTag = findViewById(R.id.endTimeTag);
    endTime = findViewById(R.id.endTime);
  }

  @Override
  public void setUp() {
    setToolbar(getLocale("SET_TIME"), true);
    sendBtn.setText(getLocale("SAVE_AND_SEND_NOTIFICATION"));
    endTimeTag.setText(getLocale("END_TIME"));
    startTimeTag.setText(getLocale("START_TIME"));
    // The bundle carries the attendees as a JSON string under "attendeeList" and the meeting as a
    // Serializable under "data". Without network the fetch is skipped and only a toast is shown.
    Bundle bundle = getBundle();
    if (bundle != null) {
      List<AttendeeData> attendeeList = Utility.getObj(bundle.getString("attendeeList"), new TypeToken<List<AttendeeData>>() {
      }.getType());
      MeetingData meetingData = (MeetingData) bundle.getSerializable("data");

      if (Utility.hasNetwork(this)) {
        getPresenter().fetchTimeSlots(meetingData, attendeeList, this);
      } else {
        showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
      }
      editableAttende = bundle.getBoolean("editable", false);
    }
  }

  @Override
  public void listenerHandler(@NonNull boolean bool) {
    super.listenerHandler(bool);
    sendBtn.setOnClickListener(this);
  }

  @Override
  public String[] getScreenName() {
    return new String[0];
  }

  @NonNull
  @Override
  public CalendarFinalPresenter setPresenter() {
    return new CalendarFinalPresenter(this);
  }

  @Override
  public int getLayout() {
    return R.layout.activity_meeting_final;
  }

  @Override
  public void setThemeColors() {
    viewsColorList.add(toolbar);
    viewsColorList.add(sendBtn);
    BUSY_IN_OTHER_MEETING_COLOR = getThemeColor();
  }

  @Override
  public void onClick(View view) {

    switch (view.getId()) {
      case R.id.slot1: {
        // Each slot view's tag is its hour column j, set in setTimeTable, and the case label gives
        // the quarter index 0 to 3. The tap is ignored when any attendee is busy in another
        // meeting at that quarter. Otherwise the first attendee row's Column stands for the hour
        // in bookedColumnList, which matches other rows by position.
        int slotNumber = (int) view.getTag();

        if (!checkIfSlotUnavailable(slotNumber, 0)) {
          Column column = slotsInfo.get(1).get(slotNumber - 1);
          Collections.sort(bookedColumnList, column);
          // isUpdateMeeting is set only by slot taps, so the send button refuses to save after
          // header taps alone.
          isUpdateMeeting = true;
          updateSlot(slotNumber, 0, R.id.slot1);
          // The column is added after updateSlot, so updateSlot's neighbour checks see only the
          // hours booked before this tap. When more than one hour is listed, setTime drops hours
          // left with no BUSY quarter.
          bookedColumnList.add(column);
          setTime();
        }
      }
      break;
      case R.id.slot2: {
        int slotNumber = (int) view.getTag();
        if (!checkIfSlotUnavailable(slotNumber, 1)) {
          Column column = slotsInfo.get(1).get(slotNumber - 1);
          Collections.sort(bookedColumnList, column);
          isUpdateMeeting = true;
          updateSlot(slotNumber, 1, R.id.slot2);
          bookedColumnList.add(column);
          setTime();
        }
      }
      break;
      case R.id.slot3: {
        int slotNumber = (int) view.getTag();
        if (!checkIfSlotUnavailable(slotNumber, 2)) {
          Column column = slotsInfo.get(1).get(slotNumber - 1);
          Collections.sort(bookedColumnList, column);
          isUpdateMeeting = true;
          updateSlot(slotNumber, 2, R.id.slot3);
          bookedColumnList.add(column);
          setTime();
        }
      }
      break;
      case R.id.slot4: {
        int slotNumber = (int) view.getTag();
        if (!checkIfSlotUnavailable(slotNumber, 3)) {
          Column column = slotsInfo.get(1).get(slotNumber - 1);
          Collections.sort(bookedColumnList, column);
          isUpdateMeeting = true;
          updateSlot(slotNumber, 3, R.id.slot4);
          bookedColumnList.add(column);
          setTime();
        }

      }
      break;
      case R.id.sendBtn: {

        // Only the first meetingData entry and its first meetingtime are read; setTime() fills
        // this field from the selection.
        if (getPresenter().getMeeting().meetingData.get(0).meetingtime.get(0).startTime == null) {
          showToast(getLocale("PLEASE_SELECT_TIME_SLOT_FOR_MEETING"));
        } else {
          if (isUpdateMeeting) {
            if (Utility.hasNetwork(this)) {
              getPresenter().saveMeetingToServer(this);
              // The button is disabled once the save starts, so repeat taps cannot send the
              // meeting twice; nothing in this class enables it again.
              sendBtn.setEnabled(false);
              sendBtn.setClickable(false);
            } else {
              showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
            }

          } else {
            getPresenter().showMessage(getLocale("PLEASE_SELECT_TIME_SLOT_FOR_UPDATE_MEETING"), 0);
          }

        }
      }
      break;
      case R.id.attendeeName: {
        // Top-row hour cells carry their hour column as tag. Attendee-name cells share this id but
        // have no click listener. A whole hour is toggled only when no attendee is busy in another
        // meeting anywhere in it.
        int columnPosition = (int) view.getTag();
        if (!quickInspectForBusySlot(columnPosition)) {
          Column column = slotsInfo.get(1).get(columnPosition - 1);
          // The existing booking is cleared first in three cases: the tapped hour is not directly
          // before or after the booked range, it is already booked, or the range starts after the
          // first quarter of its first hour and also ends before the last quarter of its last
          // hour. Because an already booked hour clears the list, tapping it leaves only that hour
          // booked after the steps below.
          vanishBookedColumnList(column, x -> (!bookedColumnList.isEmpty() &&
            bookedColumnList.get(0).columnPosition - x.columnPosition != 1 &&
            x.columnPosition - bookedColumnList.get(bookedColumnList.size() - 1).columnPosition != 1) ||
            (!bookedColumnList.isEmpty() && bookedColumnList.contains(x)) ||
            (!bookedColumnList.isEmpty() && (bookedColumnList.get(0).findFirstBusySlot() != 0 && bookedColumnList.get(bookedColumnList.size() - 1).findLastBusySlot() != 3))
          );
          // Each attendee row's Column at this hour becomes all AVAILABLE if the hour is still
          // listed, otherwise all BUSY. Quarters busy in other meetings are never overwritten.
          actOnColumn(columnPosition, x -> bookedColumnList.contains(x), //if bookedColumnList contains x
            (c, views) -> updateColumnAndSlot(c, views, Column.AVAILABLE),
            (c, views) -> updateColumnAndSlot(c, views, Column.BUSY)
          );
          // Membership is toggled to match the colours just applied.
          if (bookedColumnList.contains(column)) {
            bookedColumnList.remove(column);
          } else {
            bookedColumnList.add(column);
          }
          setTime();
        }
      }
    }
  }

  /**
   * Tests the predicate on the tapped column after sorting. When it holds, every listed hour is
   * reset to AVAILABLE in all attendee rows and the list is emptied; passing x -> true therefore
   * always resets.
   */
  public void vanishBookedColumnList(Column x, Predicate<Column> predicate) {
    Collections.sort(bookedColumnList, x);
    if (predicate.test(x)) {
      //make all as available
      Stream.of(bookedColumnList)
        .map(column -> column.columnPosition)
        .forEach(column ->
          actOnColumn(column, z -> true,
            (c, views) -> updateColumnAndSlot(c, views, Column.AVAILABLE),
            (c, views) -> {
            }));
      bookedColumnList.clear();
    }
  }

  /**
   * Row i + 1 of tableLayout is attendee i because row 0 is the header, and cell columnPosition is
   * the hour because cell 0 holds the name. The slot views inside that cell are paired with the
   * matching Column from slotsInfo, and the predicate picks which of the two actions runs for each
   * row.
   */
  public void actOnColumn(int columnPosition, Predicate<Column> predictor,
                          BiConsumer<Column, View[]> activity1, BiConsumer<Column, View[]> activity2) {
    for (int i = 0; i < attendeeList.size(); i++) {
      TableRow child = (TableRow) tableLayout.getChildAt(i + 1);
      //child slot columns
      View childSlot = child.getChildAt(columnPosition);
      //getting view at particular position of column as table is fixed
      Column column = slotsInfo.get(i + 1).get(columnPosition - 1);
      View[] slots = new View[]{
        childSlot.findViewById(R.id.slot1),
        childSlot.findViewById(R.id.slot2),
        childSlot.findViewById(R.id.slot3),
        childSlot.findViewById(R.id.slot4)
      };

      if (predictor.test(column)) {
        activity1.accept(column, slots);
      } else {
        activity2.accept(column, slots);
      }
    }
  }

  /**
   * Sets every quarter not marked 2 (BUSY_FOR_OTHER_MEETING) to the given state and paints it
   * AVAILABLE_SLOT_COLOR for 0, otherwise BUSY_SLOT_COLOR.
   */
  public void updateColumnAndSlot(Column column, View[] slots, int updateToBusy) {
    IntStream.range(0, column.slotAvailability.length)
      .forEach(slotNumber -> {
        if (column.slotAvailability[slotNumber] != 2) {
          //skip slots busy in other meetings
          column.slotAvailability[slotNumber] = updateToBusy;
          slots[slotNumber].setBackgroundColor(updateToBusy == 0 ? AVAILABLE_SLOT_COLOR : BUSY_SLOT_COLOR);
        }
      });
  }

  /**
   * skip(1) drops slotsInfo's header entry at key 0, relying on insertion order. Returns true when
   * any attendee has a quarter busy in another meeting within this hour.
   */
  public boolean quickInspectForBusySlot(int columnPosition) {
    return Stream.of(slotsInfo.entrySet()).skip(1)
      .map(t -> t.getValue().get(columnPosition - 1))
      .anyMatch(column -> column.hasUnAvailableSlot());
  }

  /**
   * Toggles quarter slotNumber of one hour in every attendee row, first deciding per row whether
   * the new quarter keeps the booked range contiguous.
   */
  public void updateSlot(int columnPosition, int slotNumber, int slotId) {
    Utility.loge("updateSlotIs", " postiion " + columnPosition + " slotNumber " + slotNumber + " slot id " + slotId);
    for (int i = 0; i < attendeeList.size(); i++) {
      TableRow child = (TableRow) tableLayout.getChildAt(i + 1);
      //child slot columns
      View childSlot = child.getChildAt(columnPosition);
      //getting view at particular position of column as table is fixed
      Column column = slotsInfo.get(i + 1).get(columnPosition - 1);
      // Neighbours are looked up in bookedColumnList, so they are null when the adjacent hour is
      // not booked.
      Column previousColumn = getPreviousColumn(column.columnPosition);
      Column nextColumn = getNextColumn(column.columnPosition);
      Utility.loge("updateSlotIs", " column " + column + " previousColumn " + previousColumn + " nextColumn " + nextColumn);
      Predicate<Integer> predicate2 = x -> true;
      // predicate2 receives the column position. For quarter 0 with nothing booked, only column 1
      // passes. Otherwise exactly one neighbour must be BUSY: the next quarter in this hour, or
      // the last quarter of the previous booked hour, because both busy means the tap would split
      // the range. Quarters 1 and 2 check their neighbours within the hour. Quarter 3 mirrors
      // quarter 0 using the next hour, and with nothing booked it passes unless the column is the
      // last one, 12.
      switch (slotNumber) {
        case 0: {
          predicate2 = x -> (bookedColumnList.isEmpty() && x - 1 == 0) || ((!bookedColumnList.isEmpty() && ((column.slotAvailability[1] == 1) || (previousColumn != null && previousColumn.slotAvailability[3] == 1)) && !(previousColumn != null && column.slotAvailability[1] == 1 && previousColumn.slotAvailability[3] == 1)));
          break;
        }

        case 1:
        case 2: {
          predicate2 = x -> (column.slotAvailability[slotNumber - 1] == 1 || column.slotAvailability[slotNumber + 1] == 1) && !(column.slotAvailability[slotNumber - 1] == 1 && column.slotAvailability[slotNumber + 1] == 1);
          break;
        }
        case 3: {
          predicate2 = x -> (bookedColumnList.isEmpty() && x != timeArr.length) || ((!bookedColumnList.isEmpty() && ((column.slotAvailability[2] == 1) || (nextColumn != null && nextColumn.slotAvailability[0] == 1)) && !(nextColumn != null && column.slotAvailability[2] == 1 && nextColumn.slotAvailability[0] == 1)));
        }
      }
      // The first slot tap after opening or resuming always clears the loaded booking; later taps
      // clear it only when predicate2 fails. Clearing happens inside the row loop, so rows after
      // the first see an empty bookedColumnList.
      if (isUpdateMeeting && firstTimeEdit) {
        firstTimeEdit = false;
        vanishBookedColumnList(column, x -> true);
      } else if (!predicate2.test(columnPosition)) {
        vanishBookedColumnList(column, x -> true);
      }
      // AVAILABLE becomes BUSY and BUSY becomes AVAILABLE. A quarter busy in another meeting
      // matches neither branch and is left as it is.
      if (column.slotAvailability[slotNumber] == Column.AVAILABLE) {
        column.slotAvailability[slotNumber] = Column.BUSY;
        childSlot.findViewById(slotId).setBackgroundColor(BUSY_SLOT_COLOR);
      } else if (column.slotAvailability[slotNumber] == Column.BUSY) {
        column.slotAvailability[slotNumber] = Column.AVAILABLE;
        childSlot.findViewById(slotId).setBackgroundColor(AVAILABLE_SLOT_COLOR);
      }
    }
  }

  /**
   * Returns true when any attendee row has this quarter marked BUSY_FOR_OTHER_MEETING, stopping at
   * the first such row. With no attendees it returns false.
   */
  public boolean checkIfSlotUnavailable(int columnPosition, int slotNumber) {
    boolean flag = false;
    for (int i = 0; i < attendeeList.size(); i++) {
      Column column = slotsInfo.get(i + 1).get(columnPosition - 1);
      flag = column.slotAvailability[slotNumber] == Column.BUSY_FOR_OTHER_MEETING;
      if (flag) {
        break;
      }
    }
    return flag;
  }

  /**
   * Shows a start and end given in 24-hour HH:mm:ss form as 12-hour times with AM or PM.
   */
  @Override
  public void setTime(MeetingData.Meetingtime meetingTime) {

    String from = DateTime.getInstance().formatDatTime(meetingTime.startTime, "HH:mm:ss", "hh:mm a");
    String to = DateTime.getInstance().formatDatTime(meetingTime.endTime, "HH:mm:ss", "hh:mm a");
    startTime.setText(from);
    endTime.setText(to);
  }

  @Override
  public void setTimeTable(List<AttendeeInMeeting> list) {
    // Builds a header row plus one row per attendee, and in each row a name column plus one cell
    // per hour. Each cell's Column is recorded in slotsInfo under its row index.
    if (list == null) {
      return;
    }
    Map<Integer, List<Column.Slot>> slotMap = new HashMap<>();
    // attendeeList keeps the list as received; elsewhere only its size is read, as the count of
    // attendee rows.
    attendeeList.addAll(list);
    if (list != null && !list.isEmpty()) {
      // The entry whose attendeeId equals the stored attendee id is moved to the front, so the
      // signed-in user's schedule becomes row 1, the row onClick reads Columns from.
      List<AttendeeInMeeting> ordered = new ArrayList<>();
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i).attendeeId == Integer.parseInt(Preferences.getInstances(this).getAttendeeId())) {
          ordered.add(list.get(i));
          list.remove(i);
        }
      }
      ordered.addAll(list);
      list.clear();
      list.addAll(ordered);
      for (int i = 0; i < list.size() + 1; i++) {
        TableRow tr = new TableRow(this);
        List<Column> c = new ArrayList<>();
        for (int j = 0; j < timeArr.length + 1; j++) {
          View v;
          // Row 0 and column 0 hold label cells with the attendeeName id: column 0 shows names and
          // row 0 shows the hour labels from timeArr. Only row-0 hour cells get a tag and the
          // click listener, which routes them to the attendeeName case.
          if (i == 0 || j == 0) {
            v = LayoutInflater.from(this).inflate(R.layout.child_time_table, null);
            TextView textView = (TextView) v.findViewById(R.id.attendeeName);
            // For location-based meetings the corner cell is left blank instead of showing the
            // Attendees caption.
            if (EventDAO.getInstance(this).getValue("isLocationBasedMeeting").equalsIgnoreCase("y")) {
              textView.setText(j == 0 ? (i == 0 ? " \n " : list.get(i - 1).firstName + " " + list.get(i - 1).lastName + "\n ") : timeArr[j - 1]);
            } else {
              textView.setText(j == 0 ? (i == 0 ? " Attendees \n " : list.get(i - 1).firstName + " " + list.get(i - 1).lastName + "\n ") : timeArr[j - 1]);
            }
            if (j != 0)
              v.setTag(j);
            v.setOnClickListener((j == 0) ? null : this);
          } else {
            v = LayoutInflater.from(this).inflate(R.layout.child_time_table_2, null);
            View[] slots = new View[]{
              v.findViewById(R.id.slot1),
              v.findViewById(R.id.slot2),
              v.findViewById(R.id.slot3),
              v.findViewById(R.id.slot4)
            };
            // Every cell re-parses all of this attendee's meetings into slotMap, keyed by hour
            // offset from 8 AM, then reads key j - 1 for its own hour.
            Column column = new Column(i, j);
            slotMap.clear();
            for (int k = 0; k < list.get(i - 1).meetings.size(); k++) {
              // Times are expected as a date, a space, then HH:mm:ss; only hour and minute are
              // used, and the quarter index is minutes / 15.
              String[] startTime = list.get(i - 1).meetings.get(k).startTime.split(" ")[1].split(":");//10:00:00
              String[] endTime = list.get(i - 1).meetings.get(k).endTime.split(" ")[1].split(":");//10:00:00
              int startHour, endHour, endMinutes;
              Column.Slot slot;
              List<Column.Slot> slotList = new ArrayList<>();
              boolean isBusySlotForSameMeeting = list.get(i - 1).meetings.get(k).id.equals(getPresenter().getMeeting().meetingData.get(0).meetingId);
              // This path handles meetings that cross an hour boundary, except those ending
              // exactly on the next hour. For 09:30 to 11:15 it adds quarters 2 and 3 at offset 1,
              // all four quarters at offset 2, and quarter 0 at offset 3.
              if (!startTime[0].equals(endTime[0]) &&
                !((Integer.parseInt(startTime[0]) == Integer.parseInt(endTime[0]) - 1) && Integer.parseInt(endTime[1]) == 0)) {
                do {
                  slot = new Column.Slot();
                  slot.isSlotBusyForSameMeeting = isBusySlotForSameMeeting;
                  slot.index = Integer.parseInt(startTime[1]) / 15;
                  slotList.add(slot);
                  startTime[1] = String.valueOf(Integer.parseInt(startTime[1]) + 15);
                } while (Integer.parseInt(startTime[1]) < 60);
                startHour = Integer.parseInt(startTime[0]);
                endHour = Integer.parseInt(endTime[0]);
                endMinutes = Integer.parseInt(endTime[1]);
                mergeList(slotMap, slotList, slot, startHour - 8);
                slotList.clear();
                // Each whole hour between the first and last hour gets all four quarters, and
                // startHour advances by one per hour.
                if (endHour - startHour > 1) {
                  for (int l = endHour - startHour; l != 1; l--) {
                    for (int m = 0; m < 4; m++) {
                      slot = new Column.Slot();
                      slot.isSlotBusyForSameMeeting = isBusySlotForSameMeeting;
                      slot.index = m;
                      slotList.add(slot);
                    }
                    startHour++;
                    mergeList(slotMap, slotList, slot, startHour - 8);
                    slotList.clear();
                  }
                  endHour = Integer.parseInt(endTime[0]);
                }
                // An end on the hour means the last quarter is :45 of the previous hour. So
                // quarter 3 is added and endMinutes becomes 45, which makes the loop below add
                // quarters 0 to 2 of that hour.
                if (endMinutes == 0) {
                  endHour--;
                  endMinutes = 45;
                  slot = new Column.Slot();
                  slot.isSlotBusyForSameMeeting = isBusySlotForSameMeeting;
                  slot.index = 3;
                  slotList.add(slot);
                }
                for (int n = 0; n < endMinutes / 15; n++) {
                  slot = new Column.Slot();
                  slot.isSlotBusyForSameMeeting = isBusySlotForSameMeeting;
                  slot.index = n;
                  slotList.add(slot);
                }
                endHour -= 8;
                mergeList(slotMap, slotList, slot, endHour);
                slotList.clear();
              } else {
                do {
                  slot = new Column.Slot();
                  slot.isSlotBusyForSameMeeting = isBusySlotForSameMeeting;
                  slot.index = Integer.parseInt(startTime[1]) / 15;
                  slotList.add(slot);
                  startTime[1] = String.valueOf(Integer.parseInt(startTime[1]) + 15);
                } while (startTime[0].equals(endTime[0]) ? Integer.parseInt(startTime[1]) < Integer.parseInt(endTime[1]) : Integer.parseInt(startTime[1]) < 60);
                startHour = Integer.parseInt(startTime[0]);
                mergeList(slotMap, slotList, slot, startHour - 8);
                slotList.clear();
              }
            }
            List<Column.Slot> slotList = new ArrayList<>();
            // slotMap key j - 1 is this cell's hour offset. An hour with no meetings keeps every
            // quarter at 0, which is AVAILABLE.
            slotList.addAll(slotMap.get(j - 1) != null ? slotMap.get(j - 1) : new ArrayList<>());
            int[] slotAvailability = new int[4];
            for (int l = 0; l < slotList.size(); l++) {
              // Quarters of the meeting being edited, whose id equals the presenter's meetingId,
              // become BUSY and yellow. All others become BUSY_FOR_OTHER_MEETING in the
              // busy-elsewhere colour.
              slotAvailability[slotList.get(l).index] = slotList.get(l).isSlotBusyForSameMeeting ? Column.BUSY : Column.BUSY_FOR_OTHER_MEETING;
              slots[slotList.get(l).index].setBackgroundColor(slotList.get(l).isSlotBusyForSameMeeting ? BUSY_SLOT_COLOR : BUSY_IN_OTHER_MEETING_COLOR);
            }

            column.slotAvailability = slotAvailability;
            c.add(column);

            // Slot views carry the hour column as tag, and their ids select the quarter in
            // onClick.
            for (View t : slots) {
              t.setTag(j);
              t.setOnClickListener(this);
            }
            // Hours already holding part of this meeting seed bookedColumnList, with one entry per
            // hour because equality is by position.
            if (hasColumnSlotbookedForSameMeeting(slotList) && column.hasBusySlot() &&
              !bookedColumnList.contains(column)) {
              bookedColumnList.add(column);
            }
          }
          tr.addView(v);
        }
        slotMap.clear();
        // Row i's Columns go under key i; row 0 gets an empty list.
        slotsInfo.put(i, c);
        tableLayout.addView(tr);
      }

    }
  }

  public boolean hasColumnSlotbookedForSameMeeting(List<Column.Slot> slots) {
    return (Stream.of(slots).filter(s -> s.isSlotBusyForSameMeeting).findFirst().isPresent());
  }

  /**
   * Stores at key i a new list made of sl1 plus any slots already there, sorted by quarter index,
   * using s only as the comparator. sl1 is copied, so callers can clear it afterwards.
   */
  public void mergeList(Map<Integer, List<Column.Slot>> m, List<Column.Slot> sl1, Column.Slot s, int i) {
    List<Column.Slot> l = new ArrayList<>();
    l.addAll(sl1);
    if (m.get(i) != null) {
      l.addAll(m.get(i));
      Collections.sort(l, s);
    }
    m.put(i, l);
  }

  /**
   * Set by slot taps; the send button saves only when it is true.
   */
  private boolean isUpdateMeeting = false;

  @Override
  public void onMeetingCreated(String message, int status) {

    if (status == 0) {

      CustomDialog dialog = CustomDialog.getDialog(this, () -> {
        bringActivityToFront(Gridhome.class, null);
        finish();
      });
      dialog.singledBtnDialog(true).show(message);

    } else {
      showToast(message);
    }
  }

  /**
   * Derives start and end times from bookedColumnList and writes them into the presenter's first
   * meetingtime. It reads the last element before anything else, so at least one column must be
   * listed.
   */
  public void setTime() {

    // Sorting with any Column as comparator orders by columnPosition. While the list is in
    // descending order, columns with no BUSY quarter are removed when more than one is listed;
    // then ascending order is restored.
    Collections.sort(bookedColumnList, bookedColumnList.get(bookedColumnList.size() - 1));
    Collections.reverse(bookedColumnList);

    if (bookedColumnList.size() > 1) {
      for (int i = 0; i < bookedColumnList.size(); i++) {
        Column column = bookedColumnList.get(i);
        boolean hasAvailable = false;
        for (int j = 0; j < column.slotAvailability.length; j++) {
          if (column.slotAvailability[j] == Column.BUSY) {
            hasAvailable = true;
            break;
          }
        }
        if (!hasAvailable) {
          bookedColumnList.remove(i);
          i--;
        }

      }

    }
    Collections.reverse(bookedColumnList);
    Column startTime = bookedColumnList.get(0);
    Column endTime = bookedColumnList.get(bookedColumnList.size() - 1);

    // Both values are quarter indices across the whole day. With hour 2 busy from quarter 2 and
    // hour 3 busy through quarter 0, first is 6 and end is 8, giving 09:30:00 to 10:15:00 from
    // timeArr15mins.
    int firstBusySlot = (startTime.columnPosition - 1) * 4 + startTime.findFirstBusySlot();
    int endBusySlot = (endTime.columnPosition - 1) * 4 + endTime.findLastBusySlot();

    meetingTime = getPresenter().getMeeting().meetingData.get(0).meetingtime.get(0);
    meetingTime.startTime = String.valueOf(timeArr15mins[firstBusySlot].split("-")[0]);
    meetingTime.endTime = String.valueOf(timeArr15mins[endBusySlot].split("-")[1]);
    meetingTime.room = "0";

    Utility.loge("timeARray", timeArr15mins[firstBusySlot] + "   " + timeArr15mins[endBusySlot]);

    String from = DateTime.getInstance().formatDatTime(String.valueOf(timeArr15mins[firstBusySlot].split("-")[0]), "HH:mm", "hh:mm a");
    String to = DateTime.getInstance().formatDatTime(String.valueOf(timeArr15mins[endBusySlot].split("-")[1]), "HH:mm", "hh:mm a");
    this.startTime.setText(from);
    this.endTime.setText(to);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_close_button, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The close item returns to Gridhome and finishes; true is returned for every item.
    if (item.getItemId() == R.id.close) {
      bringActivityToFront(Gridhome.class, null);
      finish();
    }
    return true;
  }

  /**
   * State of one attendee's hour cell: four quarter states using the constants below. It is its
   * own Comparator, so any instance can sort a list by columnPosition. equals ignores row, so two
   * rows' Columns at the same hour are equal.
   */
  private static class Column implements Comparator<Column> {

    public static final int AVAILABLE = 0;
    public static final int BUSY = 1;
    public static final int BUSY_FOR_OTHER_MEETING = 2;

    public int row, columnPosition;
    int slotAvailability[] = new int[4];

    public Column(int row, int columnPosition) {
      this.row = row;
      this.columnPosition = columnPosition;
    }

    public Column() {

    }

    @Override
    public String toString() {
      return "[" + "Row: " + row + " ColumnPosition: " + columnPosition + " ColumnAvailability[Slot1: " + slotAvailability[0] + " Slot2: " + slotAvailability[1]
        + " Slot3: " + slotAvailability[2] + " Slot4: " + slotAvailability[3] + "]" + "]";
    }

    @Override
    public int compare(Column o1, Column o2) {
      return o1.columnPosition - o2.columnPosition;
    }

    @Override
    public boolean equals(Object obj) {
      return (obj instanceof Column) ? ((Column) obj).columnPosition == this.columnPosition : false;

    }

    @Override
    public int hashCode() {
      return super.hashCode();
    }

    public boolean hasBusySlot() {
      boolean flag = false;
      for (int i = 0; i < slotAvailability.length; i++) {
        if (slotAvailability[i] == BUSY) {
          flag = true;
          break;
        }
      }
      return flag;
    }

    public boolean hasUnAvailableSlot() {
      boolean flag = false;
      for (int i = 0; i < slotAvailability.length; i++) {
        if (slotAvailability[i] == BUSY_FOR_OTHER_MEETING) {
          flag = true;
          break;
        }
      }
      return flag;
    }

    /**
     * Returns 0 when no quarter is BUSY, the same result as when quarter 0 is.
     */
    public int findFirstBusySlot() {
      for (int i = 0; i < slotAvailability.length; i++) {
        if (slotAvailability[i] == BUSY) {
          return i;
        }
      }
      return 0;
    }

    public int findLastBusySlot() {
      for (int i = slotAvailability.length - 1; i >= 0; i--) {
        if (slotAvailability[i] == BUSY) {
          return i;
        }
      }
      return 0;
    }


    /**
     * One busy quarter parsed from a meeting: index is 0 to 3 within its hour, and the flag tells
     * whether the quarter belongs to the meeting being edited. Like Column, it serves as its own
     * Comparator, ordering by index.
     */
    public static class Slot implements Comparator<Slot> {
      public int index;
      public boolean isSlotBusyForSameMeeting = true;

      @Override
      public int compare(Slot o1, Slot o2) {
        return o1.index - o2.index;
      }
    }

  }

  /**
   * Searches bookedColumnList for the hour just before columnPosition; returns null when that hour
   * is not booked.
   */
  @Nullable
  private Column getPreviousColumn(int columnPosition) {
    for (int i = bookedColumnList.size() - 1; i >= 0; i--) {
      if (columnPosition - bookedColumnList.get(i).columnPosition == 1) {
        return bookedColumnList.get(i);
      }
    }
    return null;
  }

  /**
   * Same search as getPreviousColumn, for the hour just after columnPosition.
   */
  @Nullable
  private Column getNextColumn(int columnPosition) {
    for (int i = bookedColumnList.size() - 1; i >= 0; i--) {
      if (bookedColumnList.get(i).columnPosition - columnPosition == 1) {
        return bookedColumnList.get(i);
      }
    }
    return null;
  }
}
