package com.torbevo.calendar;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

    /** Alice books a meeting with Bob ("+" on her calendar, invitees and date, a time slot): both calendars show it. */
    @Test
    public void bookedMeetingShowsInBothCalendars() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        String title = "Roadmap " + System.nanoTime();
        Gridhome home = Screen.drawer(R.id.mycalendar);
        home.getSupportFragmentManager().findFragmentByTag(CalendarFragment.class.getName())
                .onOptionsItemSelected(new RoboMenuItem(R.id.add));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), next.getComponent().getClassName());

        MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, next).setup().get();
        ((EditText) meeting.findViewById(R.id.meetingTitle)).setText(title);
        ((EditText) meeting.findViewById(R.id.meetingLocation)).setText("Room 2");
        meeting.findViewById(R.id.meetingDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 2, 16);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        RecyclerView attendees = meeting.findViewById(R.id.recyclerView);
        Screen.texts(attendees);
        row(attendees, "Bob Baker").performClick();
        meeting.findViewById(R.id.nextBtn).performClick();
        next = shadowOf(meeting).getNextStartedActivity();
        assertEquals(MeetingFinalActivity.class.getName(), next.getComponent().getClassName());

        MeetingFinalActivity slots = Robolectric.buildActivity(MeetingFinalActivity.class, next).setup().get();
        ViewGroup table = slots.findViewById(R.id.tableLayout);
        TestBackend.until(() -> table.findViewById(R.id.slot1) != null);
        table.findViewById(R.id.slot1).performClick();
        slots.findViewById(R.id.sendBtn).performClick();
        TestBackend.until(() -> slots.isFinishing());

        assertTrue(calendar(title));
        TestBackend.login("bob@example.com", "hunter2");
        assertTrue(calendar(title));
    }

    /** The list row (an item view of the recycler) that shows the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (Screen.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text + " not in " + Screen.texts(list));
    }

    /** Whether the logged-in attendee's calendar (My Meetings tab, on the meeting's day) shows the text. */
    static boolean calendar(String text) throws Exception {
        Gridhome home = Screen.drawer(R.id.mycalendar);
        TabLayout tabs = home.findViewById(R.id.tabs);
        ViewPager pager = home.findViewById(R.id.viewpager);
        TestBackend.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (!tabs.getTabAt(i).getText().toString().contains("Schedule")) tabs.getTabAt(i).select();
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            if (pager.getAdapter().getPageTitle(i).toString().equals("Mar-16-2027")) pager.setCurrentItem(i);
        Screen.settle();
        String shown = Screen.texts(pager);
        System.out.println("CALENDAR " + shown);
        return shown.contains(text);
    }
}
