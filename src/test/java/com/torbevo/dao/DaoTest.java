/*
 * Every test builds rows with the small factory methods at the bottom and inserts them through one
 * DAO singleton obtained with the shared application Context. It then reads the rows back through
 * that DAO's query methods and turns each result into a list of ids or names with ids(), so
 * assertEquals checks both which rows came back and their order. The factories fill only the
 * fields the assertions read, plus fixed filler, so a broken column mapping shows up as a wrong
 * id, name or nested value.
 */
package com.torbevo.dao;

import android.app.Application;
import android.content.Context;

import com.torbevo.backend.db.dao.AdsDAO;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.db.dao.ExhibitorDAO;
import com.torbevo.backend.db.dao.MeetingDAO;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.backend.db.dao.MessageDAO;
import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.backend.db.dao.SessionTracksDAO;
import com.torbevo.backend.db.dao.VersionDao;
import com.torbevo.data.AdData;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.ExhibitorData;
import com.torbevo.data.MeetingData;
import com.torbevo.data.MenuData;
import com.torbevo.data.MessageData;
import com.torbevo.data.ScheduleData;
import com.torbevo.data.TrackData;
import com.torbevo.data.VersionData;
import com.torbevo.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each DAO's rows written and read back as its callers do, on the app's SQLite database (MyDbHandler).
 * A plain Application hosts them: the DAOs need only a Context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoTest {

    /**
     * Robolectric's application instance, passed to each getInstance call below and to Preferences
     * in the message test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adsOfAScreenAndForAllInOrder() {
        // Ad 1 belongs to sponsors and ad 2 only to speakers; ad 3 belongs to speakers but is
        // marked for every screen with isForAll "y".
        AdsDAO.getInstance(context).insert(Arrays.asList(ad("1", "sponsors", "n", "2"), ad("2", "speakers", "n", "1"),
                ad("3", "speakers", "y", "1")));
        List<AdData> ads = AdsDAO.getInstance(context).showBanner("sponsors");
        // The sponsors screen gets its own ad 1 plus ad 3 for all, and ad 2 is left out; ad 3
        // comes first because its adsOrder 1 is below ad 1's 2.
        assertEquals(Arrays.asList("3", "1"), ids(ads, a -> a.adId));
        // Index 1 is ad 1, whose target link ad() builds from its id.
        assertEquals("https://ads.example/1", ads.get(1).gotoUrl);
    }

    @Test
    public void attendeesListedByCategoryAndSearchedWithoutHiddenOnes() {
        AttendeeDAO dao = AttendeeDAO.getInstance(context);
        // Attendee 1's category holds two names joined by a tilde, and attendee 3 is hidden with
        // "y".
        dao.insert(Arrays.asList(attendee("1", "Zoe", "Adams", "Press~Staff", "n"), attendee("2", "Amy", "Baker", "Staff", "n"),
                attendee("3", "Hidden", "Cole", "Staff", "y")));
        // Hidden attendee 3 is left out of both lists; the boolean only swaps the other two, so
        // Amy (2) leads Zoe (1) when it is true.
        assertEquals(Arrays.asList("1", "2"), ids(dao.getAttendeeList(false), a -> a.attendeeId));
        assertEquals(Arrays.asList("2", "1"), ids(dao.getAttendeeList(true), a -> a.attendeeId));
        // Attendee 1 counts as Staff through the second part of "Press~Staff".
        assertEquals(Arrays.asList("1", "2"), ids(dao.sortAttendeeByCategory(false, "Staff", 0), a -> a.attendeeId));
        // A null category means no category filter, and lower-case "zoe ad" still finds Zoe Adams,
        // so the search matches parts of first and last name regardless of case.
        assertEquals(Collections.singletonList("1"), ids(dao.searchAttendeeByName(null, "zoe ad", false), a -> a.attendeeId));
        // Baker is only Staff, so restricting the search to Press leaves nothing.
        assertTrue(dao.searchAttendeeByName("Press", "Baker", false).isEmpty());
        // The stored category strings come back whole, not split at the tilde; they are compared
        // as sets so that order and repeats don't matter.
        assertEquals(new HashSet<>(Arrays.asList("Press~Staff", "Staff")), new HashSet<>(dao.getCategoryList()));
    }

    @Test
    public void attendeeDetailFindsHiddenOnesAndIsEmptyForUnknownIds() {
        AttendeeDAO dao = AttendeeDAO.getInstance(context);
        dao.insert(Collections.singletonList(attendee("3", "Hidden", "Cole", "Staff", "y")));
        // Unlike the lists, the detail lookup returns hidden attendee 3.
        assertEquals("Hidden", dao.getAttendeeDetal("3").firstName);
        // The sessions list set by attendee() round-trips through the table.
        assertEquals(Collections.singletonList("7"), dao.getAttendeeDetal("3").sessions);
        // getValue reads one column, here image, for one attendee id.
        assertEquals("img/3.png", dao.getValue("image", "3"));
        // An unknown id gives an empty detail object with an empty id rather than null, while
        // getValue gives null.
        assertEquals("", dao.getAttendeeDetal("9").attendeeId);
        assertNull(dao.getValue("image", "9"));
    }

    @Test
    public void exhibitorFavouritesSurviveANewDownload() {
        ExhibitorDAO dao = ExhibitorDAO.getInstance(context);
        dao.insert(Arrays.asList(exhibitor("1", "Zeta", "Food"), exhibitor("2", "Alpha", "Tech")));
        dao.likeUnlikeExhb("1", 1);
        // Inserting the same exhibitors again after liking 1 must keep that like; the later
        // favourite assertions fail if a new download resets it.
        dao.insert(Arrays.asList(exhibitor("1", "Zeta", "Food"), exhibitor("2", "Alpha", "Tech")));
        // Sorted by name, Alpha (2) comes before Zeta (1); true restricts the list to favourites,
        // which leaves 1.
        assertEquals(Arrays.asList("2", "1"), ids(dao.getExhibitorList(false, 0), e -> e.exhibitorId));
        assertEquals(Collections.singletonList("1"), ids(dao.getExhibitorList(true, 0), e -> e.exhibitorId));
        // Tech's only exhibitor, 2, isn't a favourite, so the favourites-only category view is
        // empty.
        assertTrue(dao.sortExhibitorByCategory("Tech", true, 0).isEmpty());
        // Lower-case "alp" finds Alpha within category Tech.
        assertEquals(Collections.singletonList("2"), ids(dao.searchExhibitorByName("Tech", "alp", false), e -> e.exhibitorId));
        ExhibitorData detail = dao.getExhibitorDetail("1");
        assertTrue(detail.isFav);
        // The attendees list from exhibitor() round-trips.
        assertEquals(Collections.singletonList("5"), detail.attendees);
        // Passing 0 clears the like that 1 set.
        dao.likeUnlikeExhb("1", 0);
        assertFalse(dao.getExhibitorDetail("1").isFav);
    }

    @Test
    public void meetingsByDayUpdatedAndDeleted() {
        MeetingDAO dao = MeetingDAO.getInstance(context);
        // insertData takes a batch, given here out of date order; insertMeeting then adds one more
        // meeting on 2030-05-02.
        dao.insertData(Arrays.asList(meeting("1", "2030-05-02", "Lunch"), meeting("2", "2030-05-01", "Kick-off")));
        dao.insertMeeting(meeting("3", "2030-05-02", "Review"));
        // Each date appears once and in ascending order, although 05-02 went in first and twice.
        assertEquals(Arrays.asList("2030-05-01", "2030-05-02"), dao.getDateList());
        // Meetings 1 and 3 share 2030-05-02.
        assertEquals(2, dao.getMeetingList("2030-05-02").size());
        MeetingData meeting = dao.getMeeting("3");
        // The nested invitee status and meeting time built by meeting() come back intact.
        assertEquals("0", meeting.meetingData.get(0).invitees.get(0).status.time1);
        assertEquals("10:00:00", meeting.meetingData.get(0).meetingtime.get(0).startTime);
        // The object read back is edited and written with updateMeeting; the reread below must
        // show the new status.
        meeting.meetingData.get(0).invitees.get(0).status.time1 = "1";
        dao.updateMeeting(meeting);
        assertEquals("1", dao.getMeeting("3").meetingData.get(0).invitees.get(0).status.time1);
        dao.deleteMeeting("3");
        // After 3 is deleted, meetings 1 and 2 remain.
        assertEquals(2, dao.getMeetings().size());
    }

    @Test
    public void menuInOrderWithDisplayNames() {
        MenuDAO dao = MenuDAO.getInstance(context);
        // Orders "10" and "2" are strings, chosen so that a text sort would put chat first.
        dao.insertData(Arrays.asList(menu("chat", "10", "Chat"), menu("schedule", "2", "Agenda")));
        // schedule leads because 2 is below 10 as a number.
        assertEquals(Arrays.asList("schedule", "chat"), ids(dao.fetchMenu(), m -> m.menuName));
        // getMenuName returns the displayName, not the menu key.
        assertEquals("Agenda", dao.getMenuName("schedule"));
        assertTrue(dao.checkIfMenuExists("chat"));
        assertFalse(dao.checkIfMenuExists("game"));
    }

    @Test
    public void messagesInFoldersThreadsAndUnreadCount() {
        // Attendee 1 is the current user, so messages to 1 are inbox and messages from 1 are sent.
        Preferences.getInstances(context).setAttendeeId("1");
        MessageDAO dao = MessageDAO.getInstance(context);
        // Empties the messages table so that only the four rows below count.
        dao.deleteData("messages");
        // Thread t1 holds m1 and m2 from attendee 2 and the reply m3 from 1; thread t2 holds m4
        // from 3. All four start unread, and insertData has both a list form and a single-message
        // form.
        dao.insertData(Arrays.asList(message("m1", "t1", "2", "1", "2030-01-01 10:00:00", "Hello"),
                message("m2", "t1", "2", "1", "2030-01-01 11:00:00", "Are you there?"),
                message("m4", "t2", "3", "1", "2030-01-02 09:00:00", "Dinner")));
        dao.insertData(message("m3", "t1", "1", "2", "2030-01-01 12:00:00", "Yes"));
        // One row per thread, newest first: m4 (Jan 2) comes before m2, the latest message
        // attendee 1 received in t1; m1 and the sent m3 don't show.
        assertEquals(Arrays.asList("m4", "m2"), ids(dao.getInboxMsgList(null), m -> m.messageId));
        // The search text matches m2's content.
        assertEquals(Collections.singletonList("m2"), ids(dao.getInboxMsgList("there"), m -> m.messageId));
        assertEquals(Collections.singletonList("m3"), ids(dao.getSentMsgList(null), m -> m.messageId));
        // The thread view lists every message of t1, in both directions, in time order.
        assertEquals(Arrays.asList("m1", "m2", "m3"), ids(dao.getMessageListOfParticularList("t1"), m -> m.messageId));
        assertEquals("Yes", dao.getMessage("m3").content);
        // Three are unread: m1, m2 and m4 are to attendee 1, while m3, sent by 1, isn't counted;
        // the count comes back as a string.
        assertEquals("3", dao.getUnreadMessageCount());
        // Marking m3 in t1 drops the count to 1, so m1 and m2 become read too: the whole thread is
        // cleared and only m4 stays unread.
        dao.updateUnreadMsg("m3", "t1");
        assertEquals("1", dao.getUnreadMessageCount());
    }

    @Test
    public void likedSessionsMakeTheCalendar() {
        SessionDAO dao = SessionDAO.getInstance(context);
        dao.likeUnlikeSession("", -1);
        // Sessions 2 and 3 fall on 2030-05-02, with 3 at 10:00 before 2 at 14:00.
        dao.insertData(Arrays.asList(session("1", "Keynote", "2030-05-01 09:00:00"), session("2", "Panel", "2030-05-02 14:00:00"),
                session("3", "Workshop", "2030-05-02 10:00:00")));
        dao.likeUnlikeSession("2", 1);
        dao.likeUnlikeSession("3", 1);
        // Two liked sessions on one day give a single date; 05-01 is absent because the keynote
        // isn't liked.
        assertEquals(Collections.singletonList("2030-05-02"), dao.getFavoriteSessionsDateList());
        // With these flags only the day's favourites come back, ordered by start time: 3 before 2.
        assertEquals(Arrays.asList("3", "2"), ids(dao.fetchSessionList("2030-05-02", null, null, true, true), s -> s.sessionId));
        dao.likeUnlikeSession("3", 0);
        // Unliking 3 with 0 removes it from that view.
        assertEquals(Collections.singletonList("2"), ids(dao.fetchSessionList("2030-05-02", null, null, true, true), s -> s.sessionId));
        ScheduleData keynote = dao.getSessionWithId("1");
        assertFalse(keynote.isFav);
        // The track list from session() round-trips.
        assertEquals(Collections.singletonList("Main"), keynote.track);
        assertTrue(dao.getSessionWithId("2").isFav);
        // Unlike the attendee detail, an unknown session id gives null.
        assertNull(dao.getSessionWithId("9"));
        // Lower-case "pan" finds Panel.
        assertEquals(Collections.singletonList("2"), ids(dao.searchSessions("pan", true), s -> s.sessionId));
    }

    @Test
    public void tracksInOrder() {
        SessionTracksDAO dao = SessionTracksDAO.getInstance(context);
        dao.insertData(Collections.emptyList());
        // An empty batch leaves no tracks.
        assertFalse(dao.checkIfTrackExist());
        dao.insertData(Arrays.asList(track("1", "Science", "10"), track("2", "Arts", "9")));
        // orderNo compares as a number, putting 9 (Arts) before 10 (Science); a text sort would
        // reverse them.
        assertEquals(Arrays.asList("Arts", "Science"), ids(dao.getTrackList(), t -> t.track));
        assertTrue(dao.checkIfTrackExist());
    }

    @Test
    public void versionsThatDifferFromTheDownloadedOnes() {
        VersionDao dao = VersionDao.getInstance(context);
        // The old column holds the installed version for each name: menu 3 and ads 1.
        dao.insertDataInOldColumn(version("test_menu_version", "3", ""));
        dao.insertDataInOldColumn(version("test_ads_version", "1", ""));
        // The new column holds the server's versions: menu 4, ads 1, and map, which has no old
        // value.
        dao.insertDataInNewColumn(Arrays.asList(version("test_menu_version", null, "4"), version("test_ads_version", null, "1"),
                version("test_map_version", null, "1")));
        List<String> names = ids(dao.getMisMatchedVersions(), v -> v.name);
        // Menu differs (3 against 4) and map has nothing to match, so both are listed; ads agree
        // at 1.
        assertTrue(names.containsAll(Arrays.asList("test_menu_version", "test_map_version")));
        assertFalse(names.contains("test_ads_version"));
        // Recording 4 as menu's old version makes it match.
        dao.insertDataInOldColumn(version("test_menu_version", "4", ""));
        assertFalse(ids(dao.getMisMatchedVersions(), v -> v.name).contains("test_menu_version"));
    }

    /**
     * Maps an item to the string a test compares.
     */
    private interface Key<T> {
        String of(T item);
    }

    /**
     * Collects key.of for each item in list order, so assertEquals on the result checks order as
     * well as membership.
     */
    private static <T> List<String> ids(List<T> list, Key<T> key) {
        List<String> ids = new ArrayList<>();
        for (T item : list) {
            ids.add(key.of(item));
        }
        return ids;
    }

    /**
     * The image and target links are derived from the id, so every ad gets distinct values.
     */
    private static AdData ad(String id, String section, String isForAll, String order) {
        AdData ad = new AdData();
        ad.adId = id;
        ad.section = section;
        ad.isForAll = isForAll;
        ad.adsOrder = order;
        ad.imageUrl = "https://ads.example/" + id + ".png";
        ad.gotoUrl = "https://ads.example/" + id;
        return ad;
    }

    /**
     * Fills the fields the attendee tests filter on, plus shared filler for company and title, an
     * image path derived from the id and the single session 7.
     */
    private static AttendeeData attendee(String id, String first, String last, String category, String hidden) {
        AttendeeData data = new AttendeeData();
        data.attendeeId = id;
        data.firstName = first;
        data.lastName = last;
        data.category = category;
        data.hideAttendee = hidden;
        data.company = "Acme";
        data.title = "Engineer";
        data.image = "img/" + id + ".png";
        data.sessions = Collections.singletonList("7");
        return data;
    }

    /**
     * Each exhibitor gets a booth location derived from its id and the single attendee 5.
     */
    private static ExhibitorData exhibitor(String id, String name, String category) {
        ExhibitorData data = new ExhibitorData();
        data.exhibitorId = id;
        data.name = name;
        data.category = category;
        data.location = "Booth " + id;
        data.attendees = Collections.singletonList("5");
        return data;
    }

    /**
     * One date object holding a single datum: one 10:00–10:30 slot, creator attendee 1, and one
     * invitee, attendee 2, whose status time1 starts at "0".
     */
    private static MeetingData meeting(String id, String date, String title) {
        MeetingData.MeetingDatum datum = new MeetingData.MeetingDatum();
        datum.meetingId = id;
        datum.title = title;
        datum.createrAttendeeId = "1";
        MeetingData.Meetingtime time = new MeetingData.Meetingtime();
        time.startTime = "10:00:00";
        time.endTime = "10:30:00";
        datum.meetingtime = Collections.singletonList(time);
        MeetingData.Invitee invitee = new MeetingData.Invitee();
        invitee.attendeeId = "2";
        invitee.status = new MeetingData.Status();
        invitee.status.time1 = "0";
        datum.invitees = Collections.singletonList(invitee);
        MeetingData meeting = new MeetingData();
        meeting.meetingDate = date;
        meeting.meetingData = Collections.singletonList(datum);
        return meeting;
    }

    private static MenuData menu(String name, String order, String displayName) {
        MenuData menu = new MenuData();
        menu.menuName = name;
        menu.menuOrder = order;
        menu.displayName = displayName;
        return menu;
    }

    /**
     * Every message gets the same title and starts unread with isUnread "1".
     */
    private static MessageData message(String id, String thread, String sender, String receiver, String time, String text) {
        MessageData data = new MessageData();
        data.messageId = id;
        data.threadId = thread;
        data.senderId = sender;
        data.receiverId = receiver;
        data.datetime = time;
        data.content = text;
        data.title = "Meet up";
        data.isUnread = "1";
        return data;
    }

    /**
     * Each session is on the single track Main.
     */
    private static ScheduleData session(String id, String name, String start) {
        ScheduleData data = new ScheduleData();
        data.sessionId = id;
        data.name = name;
        data.startTime = start;
        data.track = Collections.singletonList("Main");
        return data;
    }

    private static TrackData track(String id, String name, String order) {
        TrackData track = new TrackData();
        track.id = id;
        track.track = name;
        track.orderNo = order;
        return track;
    }

    /**
     * One of the two versions is null or empty, depending on which column the test writes.
     */
    private static VersionData version(String name, String oldVersion, String newVersion) {
        VersionData data = new VersionData();
        data.name = name;
        data.oldVersion = oldVersion;
        data.newVersion = newVersion;
        return data;
    }
}
