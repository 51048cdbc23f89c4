/*
 * Shows one to-do item with an optional reminder, and lets the user edit, save, delete or email
 * it. setUp reads the id and type from the intent extras and asks NotePresenter for the note,
 * which comes back through showNote. The date and time picker listeners keep rewriting
 * mNotesData.noteReminder and the visible label, and the save button builds a new NotesData from
 * those values. oldReminder records whether the note already had a reminder when it was opened,
 * and this decides whether the reminder is rescheduled in onClick or first scheduled in
 * onNoteSaved.
 */
package com.torbevo.notes;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.services.EmailService;
import com.torbevo.data.EmailData;
import com.torbevo.data.NotesData;
import com.mtssxdbc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ToDoActivity extends BaseActivity<NotePresenter> implements NoteContract.View, View.OnClickListener {

    private static final int REQUEST_CODE_FOR_PERMISSION = 2;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private Button saveBtn, dateBtn, timeBtn, deleteBtn;
    private EditText toDoTextField;
    private Switch reminderToggle;
    private TextView dateTime;
    private LinearLayout dateTimelay;
    private Toolbar toolbar;
    private TextView subjectLabel, onOffReminderLable, setDateTimeLable;
    private NestedScrollView nestedScrollThingsTodo;
    /**
     * Working copy of the note: it first holds only the id and type from the intent, is then
     * replaced in showNote, and its noteReminder is changed by the picker listeners.
     */
    private NotesData mNotesData = new NotesData();
    /**
     * Reminder string the note had when loaded; empty means it had none, which routes first-time
     * scheduling to onNoteSaved.
     */
    private String oldReminder;

    @Override
    public void showList(List<NotesData> list) {

    }


    @Override
    public void showNote(NotesData mNotesData) {
        // Works on a new NotesData built from the passed note, so picker edits go to this
        // activity's field rather than the passed reference.
        this.mNotesData = new NotesData(mNotesData);
        toDoTextField.setText(this.mNotesData.noteText);
        String mDate = this.mNotesData.noteReminder;
        // A note without a reminder gets the current time in its time zone so the label and
        // pickers have a value; the toggle stays off, so save still stores an empty reminder and
        // oldReminder stays empty.
        if (TextUtils.isEmpty(this.mNotesData.noteReminder)) {
            this.mNotesData.noteReminder = DateTime.getInstance().currentTimeInTimeZone(this.mNotesData.timeZone);
            reminderToggle.setChecked(false);
            mDate = this.mNotesData.noteReminder;
        } else {
            oldReminder = this.mNotesData.noteReminder;
            reminderToggle.setChecked(true);
        }
        // Converts the stored pattern to the label pattern, e.g. a time part "14:30:00" is shown
        // as "02:30 PM" after the month-day-year part.
        dateTime.setText(DateTime.getInstance()
                .convertDateFormat(mDate, "yyyy-MM-dd HH:mm:ss", "MMM-dd-yyyy hh:mm a"));
        // initDatePicker also attaches datePickerListener, while setTimePicker only sets values;
        // the time listener is attached in listenerHandler.
        initDatePicker(this.mNotesData.noteReminder, this.mNotesData.timeZone);
        setTimePicker(this.mNotesData.noteReminder, this.mNotesData.timeZone);
    }

    @Override
    public void onNoteSaved(NotesData mNotesData) {
        try {
            // Schedules here only when the note had no reminder at open and the toggle is on; an
            // existing reminder was already deleted and rescheduled in onClick. The time zone is
            // copied from the working note onto the returned note first.
            if (TextUtils.isEmpty(oldReminder) && reminderToggle.isChecked()) {
                mNotesData.timeZone = this.mNotesData.timeZone;
                DateTime.getInstance().saveReminder(this, mNotesData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mNotesData = mNotesData;
        // A noteId of "0" gives the saved message and any other value the updated message.
        if (mNotesData.noteId.equals("0")) {
            showToast(getLocale("TO_DO_SAVED_SUCCESSFULLY"));
        } else {
            showToast(getLocale("TO_DO_UPDATED_SUCCESSFULLY"));
        }
        finishActivity();
    }

    @Override
    public void onNoteUpdated(NotesData mNotesData) {
        this.mNotesData = mNotesData;
    }

    @Override
    public void onNoteDelete() {
        // Unlike onNoteSaved, this uses Toast and finish() directly.
        Toast.makeText(this, getLocale("TO_DO_DELETED_SUCCESSFULLY"), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showDeleteBtn() {
        deleteBtn.setVisibility(View.VISIBLE);
    }


    @Override
    public void initViews() {
        saveBtn = findViewById(R.id.saveBtn);
        deleteBtn = findViewById(R.id.deleteBtn);
        toDoTextField = findViewById(R.id.todofield);
        reminderToggle = findViewById(R.id.reminderToggle);
        dateTimelay = findViewById(R.id.dateTimelay);
        dateTime = findViewById(R.id.dateTime);
        dateBtn = findViewById(R.id.dateBtn);
        timeBtn = findViewById(R.id.timeBtn);
        datePicker = findViewById(R.id.datePicker);
        timePicker = findViewById(R.id.timePicker);
        nestedScrollThingsTodo = findViewById(R.id.nestedScrollThingsTodo);

        // Shows a 12-hour clock, but the change listener still receives hours 0 to 23.
        timePicker.setIs24HourView(false);
        // Days before today cannot be chosen in the date picker.
        datePicker.setMinDate(new Date(System.currentTimeMillis()).getTime());

        toolbar = findViewById(R.id.toolbar);

        subjectLabel = findViewById(R.id.subjectlabel);
        onOffReminderLable = findViewById(R.id.on_offReminder);
        setDateTimeLable = findViewById(R.id.setDateTime);
    }

    @Override
    public void setUp() {
        // Reset before the fetch, so showNote's non-empty branch is the only place it gets a
        // value.
        oldReminder = "";
        getData();
        // getData must run first so that the type and id are filled; the int id is passed as a
        // string.
        getPresenter().fetchNote(mNotesData.noteType, "" + mNotesData.id, this);
        setDateTimeLable.setText(getLocale("SET_DATA_AND_TIME"));
        onOffReminderLable.setText(getLocale("ONOFF_REMINDER"));
        subjectLabel.setText(getLocale("SUBJECT"));
        toDoTextField.setHint(getLocale("WHAT_DO_YOU_HAVE_TO_DO"));
        dateBtn.setText(getLocale("SET_DATE"));
        timeBtn.setText(getLocale("SET_TIME"));
        saveBtn.setText(getLocale("SAVE"));
        deleteBtn.setText(getLocale("DELETE"));
    }

    public void getData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, id and noteType keep the defaults NotesData gives them.
        if (bundle != null) {
            mNotesData.id = bundle.getInt("id");
            mNotesData.noteType = bundle.getString("type");
        }
    }

    @Override
    public void listenerHandler(@NonNull boolean register) {
        super.listenerHandler(register);
        saveBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        dateBtn.setOnClickListener(this);
        timeBtn.setOnClickListener(this);
        reminderToggle.setOnCheckedChangeListener(mToggleListener);
        timePicker.setOnTimeChangedListener(timeChangeListener);
    }

    /**
     * The date and time section is shown only while the reminder is on, and the keyboard is hidden
     * when it is switched on.
     */
    private final CompoundButton.OnCheckedChangeListener mToggleListener = (compoundButton, isChecked) -> {
        dateTimelay.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (reminderToggle.isChecked()) {
            Utility.hideKeyBoard(this);

        }
    };

    /**
     * The month is passed as DatePicker reports it (zero-based), padded to two digits, e.g. month
     * index 2 and day 5 give "-02-05" after the year; the true flag makes updateDate merge this
     * date part into the stored reminder.
     */
    private final DatePicker.OnDateChangedListener datePickerListener = (view1, year, monthOfYear, dayOfMonth) -> {
        String mDate = String.valueOf(year) + "-" + String.format("%02d", monthOfYear) + "-" + String
                .format(
                        "%02d", dayOfMonth);
        this.mNotesData.noteReminder = DateTime.getInstance()
                .updateDate(mDate, this.mNotesData.noteReminder, this.mNotesData.timeZone, true);
        dateTime.setText(DateTime.getInstance()
                .convertDateFormat(this.mNotesData.noteReminder, "yyyy-MM-dd HH:mm:ss",
                        "MMM-dd-yyyy hh:mm a"));
    };
    /**
     * Hour and minute are not padded, e.g. 9 and 5 give "9:5"; the false flag makes updateDate
     * merge a time part.
     */
    private final TimePicker.OnTimeChangedListener timeChangeListener = (timePicker, hour, minute) -> {
        String mDate = String.valueOf(hour) + ":" + String.valueOf(minute);
        this.mNotesData.noteReminder = DateTime.getInstance()
                .updateDate(mDate, this.mNotesData.noteReminder, this.mNotesData.timeZone, false);
        dateTime.setText(DateTime.getInstance()
                .convertDateFormat(this.mNotesData.noteReminder, "yyyy-MM-dd HH:mm:ss",
                        "MMM-dd-yyyy hh:mm a"));
    };


    @Override
    public String[] getScreenName() {
        return new String[]{"TODO_DETAIL_VIEW", ""};
    }

    @Override
    public NotePresenter setPresenter() {
        return new NotePresenter(this);
    }

    @Override
    public void setThemeColors() {
        // Registers views in BaseActivity's viewsColorList so they take the theme color.
        viewsColorList.add(toolbar);
        viewsColorList.add(saveBtn);
        viewsColorList.add(dateBtn);
    }

    /**
     * The tab not given the stroke drawable is filled with the theme color and white text; onClick
     * passes false for the date tab and true for the time tab.
     */
    private void setButton(boolean isDateView) {
        if (isDateView) {
            dateBtn.setBackgroundResource(R.drawable.left_round_stroke);
            timeBtn.setBackgroundColor(getThemeColor());
            timeBtn.setTextColor(Color.WHITE);
            dateBtn.setTextColor(Color.BLACK);
        } else {
            dateBtn.setBackgroundColor(getThemeColor());
            dateBtn.setTextColor(Color.WHITE);
            timeBtn.setTextColor(Color.BLACK);
            timeBtn.setBackgroundResource(R.drawable.right_round_stroke);
        }
    }

    /**
     * Moves the picker to the reminder's date without changing its listener; the month from
     * getDateVariable is reduced by one before it is passed to updateDate.
     */
    public void setDatePicker(String inputData, String timeZone) {
        int day = DateTime.getInstance().getDateVariable(Calendar.DAY_OF_MONTH, inputData, timeZone);
        int month = DateTime.getInstance().getDateVariable(Calendar.MONTH, inputData, timeZone);
        int year = DateTime.getInstance().getDateVariable(Calendar.YEAR, inputData, timeZone);
        datePicker.updateDate(year, month - 1, day);
    }

    /**
     * Passes the month from getDateVariable unchanged to DatePicker.init, which sets the date and
     * attaches datePickerListener in one call.
     */
    public void initDatePicker(String inputData, String timeZone) {
        int day = DateTime.getInstance().getDateVariable(Calendar.DAY_OF_MONTH, inputData, timeZone);
        int month = DateTime.getInstance().getDateVariable(Calendar.MONTH, inputData, timeZone);
        int year = DateTime.getInstance().getDateVariable(Calendar.YEAR, inputData, timeZone);
        datePicker.init(year, month, day, datePickerListener);
    }

    /**
     * HOUR_OF_DAY gives 0 to 23, which setCurrentHour takes even in 12-hour view.
     */
    public void setTimePicker(String inputData, String timeZone) {
        int hour = DateTime.getInstance().getDateVariable(Calendar.HOUR_OF_DAY, inputData, timeZone);
        int min = DateTime.getInstance().getDateVariable(Calendar.MINUTE, inputData, timeZone);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(min);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.saveBtn:
                // Text is trimmed, so whitespace-only input shows a prompt and nothing is saved.
                String todoText = toDoTextField.getText().toString().trim();
                if (TextUtils.isEmpty(todoText) || todoText.equals("")) {
                    showToast(getLocale("PLEASE_ADD_TEXT_FOR_TODO"));
                    return;
                }

                // A fresh object carries only the fields set below; noteSync is reset to "0" on
                // every save.
                NotesData mNotesData = new NotesData();
                mNotesData.id = this.mNotesData.id;
                mNotesData.noteText = todoText;
                mNotesData.noteId = this.mNotesData.noteId;
                mNotesData.noteSync = "0";

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                // noteDate stores the displayed label text, not the stored pattern, and is emptied
                // when the reminder is off.
                mNotesData.noteDate = dateTime.getText().toString();

                if (!reminderToggle.isChecked()) {
                    mNotesData.noteDate = "";
                }

                if (reminderToggle.isChecked()) {
                    mNotesData.noteReminder = this.mNotesData.noteReminder;
                } else {
                    mNotesData.noteReminder = "";
                }

                mNotesData.timeZone = this.mNotesData.timeZone;
                mNotesData.noteType = this.mNotesData.noteType;
                // "0" marks a note whose noteId is still "0" and "1" marks an existing one.
                mNotesData.lastOperation = this.mNotesData.noteId.equals("0") ? "0" : "1";

                try {
                    // Only a reminder that existed at open is deleted, and it is re-saved if the
                    // toggle is still on. Failures are only logged, and the note is still saved.
                    if (!TextUtils.isEmpty(oldReminder)) {
                        DateTime.getInstance().deleteReminder(this, mNotesData.timeZone, oldReminder, this.mNotesData);
                        if (reminderToggle.isChecked()) {
                            DateTime.getInstance().saveReminder(this, mNotesData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An id of 0 means the note is not stored yet, so saveNote is used; any other id
                // goes to updateNote.
                if (mNotesData.id != 0) {
                    getPresenter().updateNote(mNotesData, this);
                } else {
                    getPresenter().saveNote(mNotesData, this);
                }

                break;

            case R.id.dateBtn:
                // Shows the date picker and hides the time picker, the reverse of the time tab
                // below.
                datePicker.setVisibility(View.VISIBLE);
                timePicker.setVisibility(View.GONE);
                setButton(false);
                break;

            case R.id.timeBtn:
                datePicker.setVisibility(View.GONE);
                timePicker.setVisibility(View.VISIBLE);
                setButton(true);
                break;

            case R.id.deleteBtn:

                // The current note is wrapped in a list because deleteNotes takes a list. Inside
                // the dialog callback, its reminder is deleted before the presenter delete, and a
                // reminder failure is logged without stopping the delete.
                List<NotesData> notesData = new ArrayList<>();
                notesData.add(this.mNotesData);

                CustomDialog.getDialog(this, () -> {
                    try {
                        for (int i = 0; i < notesData.size(); i++) {
                            DateTime.getInstance().deleteReminder(this, notesData.get(i).timeZone,
                                    notesData.get(i).noteReminder,
                                    notesData.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getPresenter().deleteNotes(notesData, this);
                }).show(getLocale("DO_YOU_WANT_TO_DELETE_THIS_TO_DO_ITEM"));
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_session_notes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Email needs non-empty trimmed text, and the sending happens inside the dialog callback.
        if (id == R.id.emailNotes) {

            if (toDoTextField.getText().toString().trim().length() == 0) {
                showToast(getLocale("PLEASE_ENTER_TEXT"));
            } else {
                CustomDialog.getDialog(this, () -> {
                    com.torbevo.backend.services.Service<EmailData> emailService = new com.torbevo.backend.services.Service<>(
                            new EmailService());
                    // With the reminder off, the label is cleared so the body holds only the text;
                    // a later save ignores the label in that state.
                    if (!reminderToggle.isChecked()) {
                        dateTime.setText("");
                    }
                    emailService.sendMessage(new EmailData("", "Things to do",
                            toDoTextField.getText().toString() + "\n " + dateTime.getText().toString()), this);
                }).show(getLocale("WOULD_LIKE_TO_SHARE_VIA_E_MAIL"));
            }
        }
        // Returns true for every item, whether or not it was handled.
        return true;
    }

    @LayoutRes
    @Override
    public int getLayout() {
        return R.layout.layout_to_do_detail;
    }
}
