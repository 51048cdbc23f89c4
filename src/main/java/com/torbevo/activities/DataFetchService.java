/*
 * Runs in the background to load event data or push notes that are not yet synced. A "sync" extra
 * sends the unsynced notes and stops there. Otherwise a returning user first gets a VersionAPI
 * call, which turns mismatched versions into a list of APIs. A first visit instead gets a MenuAPI
 * call, whose result supplies that list. Login-only and attendee-only calls are added, then
 * attendee, location and resource calls for everyone, and the whole batch runs through the first
 * API object. A broadcast then tells the UI it may move on.
 */
package com.torbevo.activities;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.apis.AlertCountAPI;
import com.torbevo.backend.apis.AttendeeAPI;
import com.torbevo.backend.apis.AttendeeLocationAPI;
import com.torbevo.backend.apis.LikedSessionAPI;
import com.torbevo.backend.apis.MeetingAPI;
import com.torbevo.backend.apis.MenuAPI;
import com.torbevo.backend.apis.MessageCount;
import com.torbevo.backend.apis.NoteListAPI;
import com.torbevo.backend.apis.ResourceAPI;
import com.torbevo.backend.apis.SessionNoteListAPI;
import com.torbevo.backend.apis.SyncMyNotesAPI;
import com.torbevo.backend.apis.VersionAPI;
import com.torbevo.backend.apis.chat.FetchFriendsAPI;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.backend.db.dao.NotesDAO;
import com.torbevo.backend.db.dao.RequestingCachingDao;
import com.torbevo.backend.db.dao.VersionDao;
import com.torbevo.data.Data;
import com.torbevo.data.NotesData;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.BuildConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Service class that fetches the event data in background
 * or syncs the unsynced notes.
 */
public class DataFetchService extends IntentService {
    /**
     * Log tag shared by this service's log lines.
     */
    private static final String TAG = "Event Platform";

    /**
     * IntentService uses this name for its worker thread; onHandleIntent runs there, off the main
     * thread.
     */
    public DataFetchService() {
        super("DataFetchService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "onHandleIntent: from: ");
        APICall filterApicall;

        // To check data sync
        Bundle extras = intent.getExtras();
        // A sync request skips the download path entirely, including the next-screen broadcast.
        if (extras != null && extras.getBoolean("sync", false)) {
            syncNotes();
            return;
        }

        RequestingCachingDao.getInstance(this).deleteData("requestingCaching"); // this download's failures alone stand
        List<APICall> apis = new ArrayList<>();
        // A returning user needs only what changed since the last visit, so versions are checked
        // first.
        if (Preferences.getInstances(this).isAppVisited()) {
            // In a multi-event build the saved event id is copied into the shared
            // Constants.EVENT_ID before any call.
            if (!BuildConfig.SINGLE_EVENT)
                Constants.EVENT_ID = Preferences.getInstances(this).getEventId(); // Store EventID

            filterApicall = new VersionAPI(this);
            filterApicall.executeOnExecutor();

            // The cast is needed because filterApicall is declared as APICall; prepareMenuList
            // turns the mismatched versions into the calls to make.
            apis.addAll(((VersionAPI) filterApicall).prepareMenuList(VersionDao.getInstance(this).getMisMatchedVersions()));

            // Only a launch from login fetches the user's liked sessions, meetings and notes.
            if (extras != null && extras.getBoolean("fromLogin", false)) {// To call If api from login page
                apis.add(new LikedSessionAPI(this));
                apis.add(new MeetingAPI(this));
                apis.add(new SessionNoteListAPI(this));
                apis.add(new NoteListAPI(this));
            }

            // Message, alert and chat calls are added only when an attendee id is stored.
            if (Preferences.getInstances(this).getAttendeeId() != null) {
                apis.add(new MessageCount(this));
                apis.add(new AlertCountAPI(this));
                chatAPI(apis);
            }
        } else {
            filterApicall = new MenuAPI(this);
            // The return value is read as Data; when it is null no menu-driven APIs are added, and
            // only the common ones below run.
            Data data = (Data) filterApicall.executeOnExecutor();
            if (data != null)
                apis.addAll((List<APICall>) data.other);
        }
        // Prepare all list api for everyone
        apis.add(new AttendeeAPI(this));
        // This call and the ones around it are added in both branches, so every path fetches
        // attendees, locations and resources.
        apis.add(new AttendeeLocationAPI(this));
        apis.add(new ResourceAPI(this));

        //hit all api
        filterApicall.executeOnExecutor(apis);
        //calling next screen
        goToNextScreen();
    }

    /**
     * This method broadcasts that the next screen can be shown.
     */
    public void goToNextScreen() {
        Utility.logi(TAG, "goToNextScreen()");
        // Any receiver waiting to leave the loading screen must listen for this exact action
        // string.
        sendBroadcast(new Intent("GO_TO_NEXT_SCREEN"));
    }

    /**
     * This method will call the Chat Menu API.
     *
     * @param apis: List of APICall
     */
    private void chatAPI(List<APICall> apis) {
        // Friends are fetched only when the stored menu contains a "chat" entry.
        if (MenuDAO.getInstance(this).checkIfMenuExists("chat"))
            apis.add(new FetchFriendsAPI(this).subscribe(true));
    }


    public void syncNotes() {
        // With an empty list no request is sent.
        List<NotesData> notes = NotesDAO.getInstance(this).getUnSyncedNoteList();
        if (notes.size() > 0) {
            new SyncMyNotesAPI(this).hit(notes);
        }
    }
}
