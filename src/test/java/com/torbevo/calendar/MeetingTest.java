/*
 * Walks through booking and managing meetings in the calendar screens against the test backend.
 * The booking test fills in MeetingActivity and moves on to MeetingFinalActivity to pick a time
 * slot. It then uses calendar() to look for the meeting on each participant's calendar, logging in
 * as each in turn. The other tests create a meeting directly on the server with meetingWithBob,
 * then reach it through invitations(), which opens the calendar and its invitations screen for
 * whoever is logged in. Every step that depends on a server answer is waited for with
 * TestBackend.until rather than assumed.
 */
package com.torbevo.calendar;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;
import com.torbevo.calendar.invitation.InvitationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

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
        // The add action is invoked on the calendar fragment found by its class-name tag, as the
        // toolbar's "+" would invoke it.
        home.getSupportFragmentManager().findFragmentByTag(CalendarFragment.class.getName())
                .onOptionsItemSelected(new RoboMenuItem(R.id.add));
        // The intent the calendar started is reused to build MeetingActivity, so the activity
        // receives whatever the calendar put into it.
        Intent next = Screen.started(home, MeetingActivity.class);

        MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, next).setup().get();
        ((EditText) meeting.findViewById(R.id.meetingTitle)).setText(title);
        ((EditText) meeting.findViewById(R.id.meetingLocation)).setText("Room 2");
        ((EditText) meeting.findViewById(R.id.meetingDescription)).setText("Plans for next year");
        meeting.findViewById(R.id.meetingDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 2 is the third month; it has to agree with the page
        // title that calendar() later looks for.
        picker.updateDate(2027, 2, 16);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Settling lets the date dialog's result and the attendee list arrive before rows are
        // looked up.
        Screen.settle();
        RecyclerView attendees = meeting.findViewById(R.id.recyclerView);
        Screen.texts(attendees);
        // Tapping the row selects that attendee as an invitee.
        Screen.row(attendees, "Bob Baker").performClick();
        meeting.findViewById(R.id.nextBtn).performClick();
        next = Screen.started(meeting, MeetingFinalActivity.class);

        MeetingFinalActivity slots = Robolectric.buildActivity(MeetingFinalActivity.class, next).setup().get();
        ViewGroup table = slots.findViewById(R.id.tableLayout);
        // Time slots appear only after their data arrives, so slot1 is polled for.
        TestBackend.until(() -> table.findViewById(R.id.slot1) != null);
        table.findViewById(R.id.slot1).performClick();
        slots.findViewById(R.id.sendBtn).performClick();
        TestBackend.until(() -> Screen.dialog().contains("Meeting request sent"));
        Screen.ok();
        // Confirming the success dialog finishes the slot screen.
        assertTrue(slots.isFinishing());

        assertTrue(calendar(title));
        // Logging in as the invitee and checking again shows the server stored the meeting for
        // both participants.
        TestBackend.login("bob@example.com", "hunter2");
        assertTrue(calendar(title));
    }

    /** Whether the logged-in attendee's calendar (My Meetings tab, on the meeting's day) shows the text. */
    static boolean calendar(String text) throws Exception {
        // Opens the calendar afresh, then waits until the pager has at least one page.
        Gridhome home = Screen.drawer(R.id.mycalendar);
        TabLayout tabs = home.findViewById(R.id.tabs);
        ViewPager pager = home.findViewById(R.id.viewpager);
        TestBackend.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // Selects in turn every tab whose title lacks "Schedule", so the last such tab is the one
        // left selected.
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (!tabs.getTabAt(i).getText().toString().contains("Schedule")) tabs.getTabAt(i).select();
        // Moves the pager to the page titled with the booked day in the pager's title format; if
        // no title matches, the current page stays.
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            if (pager.getAdapter().getPageTitle(i).toString().equals("Mar-16-2027")) pager.setCurrentItem(i);
        Screen.settle();
        String shown = Screen.texts(pager);
        return shown.contains(text);
    }

    /** The organiser's meeting with Bob, made on the server for the tests below (its time slot free for both). */
    static String meetingWithBob(String day) throws Exception {
        // The nanoTime suffix keeps each created meeting's title unique across runs.
        String title = "Sync " + System.nanoTime();
        // Organiser 1001 invites 1002 with one half-hour slot; spaces in the title become '+' for
        // the query string.
        Screen.server("meeting?event_id=101&logged_in_user=1001&method=add&location=Room+3&description=Catch+up&invitees=1002"
                + "&title=" + title.replace(' ', '+') + "&day=" + day + "&time1_starttime=11:00&time1_endtime=11:30");
        return title;
    }

    /** The logged-in attendee's calendar, then "View invitations" as the calendar screen offers it. */
    static InvitationActivity invitations() throws Exception {
        Gridhome home = Screen.drawer(R.id.mycalendar);
        ViewPager pager = home.findViewById(R.id.viewpager);
        TestBackend.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // The invitations button sits on the calendar screen, so the pager must be loaded before
        // the click.
        home.findViewById(R.id.invitationBtn).performClick();
        InvitationActivity a = Screen.open(InvitationActivity.class, Screen.started(home, InvitationActivity.class));
        return a;
    }

    /** Bob sees Alice's invitation as pending, opens it and accepts: Alice's detail of the meeting shows him accepted. */
    @Test
    public void inviteeAcceptShowsOnOrganisersDetail() throws Exception {
        TestBackend.download("101");
        String title = meetingWithBob("2027-03-17");
        TestBackend.login("bob@example.com", "hunter2");
        InvitationActivity pending = invitations();
        // The new meeting is found by its unique title on the invitations pager's current page.
        Screen.row(pending.findViewById(R.id.viewpager), title).performClick();
        MeetingDetailActivity detail = Screen.open(MeetingDetailActivity.class, Screen.started(pending, MeetingDetailActivity.class));
        Screen.texts(detail.findViewById(R.id.recyclerView));
        detail.findViewById(R.id.acceptBtn).performClick();
        TestBackend.until(() -> Screen.texts(detail.findViewById(R.id.recyclerView)).contains("Accepted"));

        TestBackend.login("alice@example.com", "secret");
        InvitationActivity sent = invitations();
        ((ViewPager) sent.findViewById(R.id.viewpager)).setCurrentItem(2);
        // After the move to page index 2, where the organiser's meeting is listed, settling lets
        // that page build its rows.
        Screen.settle();
        Screen.row(sent.findViewById(R.id.viewpager), title).performClick();
        MeetingDetailActivity mine = Screen.open(MeetingDetailActivity.class, Screen.started(sent, MeetingDetailActivity.class));
        String shown = Screen.texts(mine.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("Bob Baker") && shown.contains("Accepted"));
    }

    /** The organiser deletes her meeting from its detail screen (menu Delete, OK): the server no longer has it. */
    @Test
    public void deletedMeetingIsGone() throws Exception {
        TestBackend.download("101");
        String title = meetingWithBob("2027-03-15");
        TestBackend.login("alice@example.com", "secret");
        InvitationActivity sent = invitations();
        ((ViewPager) sent.findViewById(R.id.viewpager)).setCurrentItem(2);
        Screen.settle();
        Screen.row(sent.findViewById(R.id.viewpager), title).performClick();
        MeetingDetailActivity mine = Robolectric.buildActivity(MeetingDetailActivity.class,
                Screen.started(sent, MeetingDetailActivity.class)).setup().get();
        // Delete is chosen through the options menu handler and then confirmed with OK.
        mine.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        Screen.ok();
        TestBackend.until(() -> {
            // Polls the organiser's meeting list on the server until the title is gone; a call
            // error just means another poll.
            try { return !Screen.server("meeting?event_id=101&logged_in_user=1001").contains(title); } catch (Exception e) { return false; }
        });
        // The detail screen finishes once the deletion has completed.
        TestBackend.until(mine::isFinishing);
    }

    /** A meeting without description or date is not taken to the time slots: "Form incomplete". */
    @Test
    public void incompleteMeetingFormGoesNoFurther() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        // An empty Bundle gives the activity extras with no keys; only the title is filled,
        // leaving the description and date blank.
        MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, new Intent().putExtras(new android.os.Bundle())).setup().get();
        ((EditText) meeting.findViewById(R.id.meetingTitle)).setText("Half done");
        meeting.findViewById(R.id.nextBtn).performClick();
        Screen.settle();
        assertTrue(Screen.dialog(), Screen.dialog().contains("Form incomplete"));
        // Drains every started intent and fails if any of them targets MeetingFinalActivity;
        // intents without a component are allowed.
        for (Intent i; (i = shadowOf(meeting).getNextStartedActivity()) != null; )
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(MeetingFinalActivity.class.getName()));
    }
}
