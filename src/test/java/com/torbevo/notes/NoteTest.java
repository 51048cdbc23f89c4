package com.torbevo.notes;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TimePicker;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;
import com.torbevo.receiver.TodoAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    private static boolean onServer(String text) {
        try { return Screen.server("mynote_todo?event_id=101&logged_in_user=1001").contains("\"note_text\":\"" + text + "\""); } catch (Exception e) { return false; }
    }

    /** My Notes as the drawer opens it, then "+" (rowText null) or the note's row: the note screen opened. */
    private static NoteActivity open(String rowText) throws Exception {
        Gridhome home = Screen.drawer(R.id.my_notes);
        NoteListFragment list = (NoteListFragment) home.getSupportFragmentManager().findFragmentByTag(NoteListFragment.class.getName());
        if (rowText == null) list.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        else Screen.row(home.findViewById(R.id.recyclerView), rowText).performClick();
        return Robolectric.buildActivity(NoteActivity.class, Screen.started(home, NoteActivity.class)).setup().get();
    }

    /** My Notes: a note written, then reopened and edited, then reopened and deleted, is so on the server. */
    @Test
    public void noteWrittenEditedDeletedOnServer() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        String text = "Ask about pricing " + System.nanoTime(), edited = text + " and support";
        NoteActivity note = open(null);
        ((EditText) note.findViewById(R.id.note)).setText(text);
        note.findViewById(R.id.saveBtn).performClick();
        TestBackend.until(() -> onServer(text));

        note = open(text);
        ((EditText) note.findViewById(R.id.note)).setText(edited);
        note.findViewById(R.id.saveBtn).performClick();
        TestBackend.until(() -> onServer(edited));
        assertFalse(onServer(text));

        note = open(edited);
        note.findViewById(R.id.deleteBtn).performClick();
        Screen.ok();
        TestBackend.until(() -> !onServer(edited));
    }

    /** Things To Do "+": a to-do with a reminder sets an alarm at that time, which fires TodoAlarmReceiver. */
    @Test
    public void todoAlarmFiresReceiverAtItsTime() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        Gridhome home = Screen.drawer(R.id.things_to_do);
        home.getSupportFragmentManager().findFragmentByTag(NoteListFragment.class.getName())
                .onOptionsItemSelected(new RoboMenuItem(R.id.add));
        ToDoActivity todo = Robolectric.buildActivity(ToDoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        String text = "Call the hotel " + System.nanoTime();
        ((EditText) todo.findViewById(R.id.todofield)).setText(text);
        ((Switch) todo.findViewById(R.id.reminderToggle)).setChecked(true);
        ((DatePicker) todo.findViewById(R.id.datePicker)).updateDate(2027, 2, 16);
        ((TimePicker) todo.findViewById(R.id.timePicker)).setHour(9);
        ((TimePicker) todo.findViewById(R.id.timePicker)).setMinute(30);
        todo.findViewById(R.id.saveBtn).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) todo.getSystemService(Context.ALARM_SERVICE));
        TestBackend.until(() -> alarms.peekNextScheduledAlarm() != null);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals("2027-03-16 09:30", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(alarm.triggerAtTime)));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TodoAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        new TodoAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
        NotificationManager nm = (NotificationManager) todo.getSystemService(Context.NOTIFICATION_SERVICE);
        // Not in the foreground (no running task here): a notification, not CustomDialogActivity.
        String shown = shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT);
        assertTrue(shown, shown.contains(text));
    }
}
