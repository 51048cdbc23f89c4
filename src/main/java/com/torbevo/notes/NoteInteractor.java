/*
 * Reads and writes notes through NotesDAO and reports every result to a NoteContract.OnInteraction
 * listener, then pushes changes to the server when it can. fetchList and fetchNote read local
 * data; fetchNote also picks the toolbar title and builds a blank NotesData when nothing is
 * stored. delete removes never-synced notes locally and sends the rest to DeleteNoteAPI, marking
 * them pending (lastOperation "2", noteSync "0") when offline or when the call fails. saveNote and
 * updateNote store the note first, notify the UI, then hand off to saveNoteToServer or
 * saveSessionNote, whose callbacks set the server noteId and noteSync "1".
 */
package com.torbevo.notes;

import android.content.Context;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.apis.DeleteNoteAPI;
import com.torbevo.backend.apis.SaveNoteAPI;
import com.torbevo.backend.apis.SessionNoteAPI;
import com.torbevo.backend.db.dao.NotesDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.backend.services.EmailService;
import com.torbevo.backend.services.Service;
import com.torbevo.data.EmailData;
import com.torbevo.data.NotesData;

import java.util.ArrayList;
import java.util.List;

public class NoteInteractor extends BaseInteractor implements NoteContract.Interactor {


    //==========================================================
    // NoteContract.Interactor Methods
    //==========================================================
    @Override
    public void fetchList(String noteType, Context context, NoteContract.OnInteraction listener) {
        // The list from getNoteListNew goes straight to the listener, synchronously and
        // unfiltered.
        NotesDAO dao = NotesDAO.getInstance(context);
        List<NotesData> notesList = dao.getNoteListNew(noteType);
        listener.onListFetch(notesList);
    }

    @Override
    public void fetchNote(String noteType, String noteId, Context context, NoteContract.OnInteraction listener) {
        // The server time zone is resolved once up front so both a stored note and a freshly built
        // one carry it.
        String timeZoneElement = getEventElement(context, "get_timezone");
        String server_time_zone = DateTime.getInstance().formatServerTimeZone(timeZoneElement);

        // For the two editable types the edit title is sent first and, when noteId is "0" (a new
        // note), replaced by the add title, so the listener gets two calls in that case; schedule
        // notes get the session title and other types get none.
        if (noteType.equals("things_to_do")) {
            listener.onToolbarSet(getLocale(context, "EDIT_TO_DO"));
            if (noteId.equals("0")) {
                listener.onToolbarSet(getLocale(context, "ADD_NEW_TODO"));
            }
        } else if (noteType.equals("my_notes")) {
            listener.onToolbarSet(getLocale(context, "EDIT_MY_NOTES"));
            if (noteId.equals("0")) {
                listener.onToolbarSet(getLocale(context, "ADD_NEW_NOTE"));
            }
        } else if (noteType.equals("schedule")) {
            listener.onToolbarSet(getLocale(context, "SESSION_NOTE"));
        }


        NotesData location = null;
        // Schedule notes are looked up by the string noteId; other types parse it as an int, so a
        // non-numeric id there throws NumberFormatException.
        if (noteType.equals("schedule")) {
            location = NotesDAO.getInstance(context).getSessionNote(noteId, noteType);
        } else {
            location = NotesDAO.getInstance(context).getNoteNew(Integer.parseInt(noteId), noteType);
        }

        if (location != null) {
            location.timeZone = server_time_zone;
            listener.onNoteFetch(location);
            // Only to-do and personal notes expose a delete button; schedule notes never do.
            if (noteType.equals("things_to_do") || noteType.equals("my_notes")) {
                listener.onDeleteBtnShow();
            }
        } else {
            // this can be a new case so create a new object
            if (noteType.equals("things_to_do") || noteType.equals("my_notes")) {
                // New to-do and personal notes get noteId "0", the marker delete uses for notes
                // never sent to the server; schedule notes keep the passed id so the session link
                // survives.
                location = new NotesData();
                location.noteDate = "";
                location.noteReminder = "";
                location.timeZone = server_time_zone;
                location.noteId = "0";
                location.noteType = noteType;
                location.lastOperation = "0";
                location.noteSync = "0";
            } else if (noteType.equals("schedule")) {
                location = new NotesData();
                location.noteDate = "";
                location.noteReminder = "";
                location.timeZone = server_time_zone;
                location.noteId = noteId;
                location.noteType = noteType;
                location.lastOperation = "0";
                location.noteSync = "0";
            }
            // For a noteType other than the three handled ones, location is still null here and
            // the listener receives null.
            listener.onNoteFetch(location);
        }
    }

    @Override
    public void delete(List<NotesData> list, Context context, NoteContract.OnInteraction listener) {


        // Rows are reloaded from NotesDAO by local id so noteId and sync state reflect what is
        // stored, not what the caller holds.
        List<NotesData> notesDataList = new ArrayList<>();
        Stream.of(list).forEach(data -> {
            NotesData notesData = NotesDAO.getInstance(context).getNote(data.id, data.noteType);
            notesDataList.add(notesData);
        });
        // Notes whose noteId is "0" never reached the server, so they are deleted locally right
        // away and kept out of the server call.
        Stream.of(notesDataList)
                .filter(data -> data.noteId.equals("0"))
                .forEach(data -> NotesDAO.getInstance(context).deleteNote(data));

        List<NotesData> parsedList = Stream.of(notesDataList)
                .filterNot(data -> data.noteId.equals("0"))
                .collect(Collectors.toList());

        // With network and server-side notes left, the API callback decides the outcome;
        // otherwise, including when every note was local-only, the offline branch runs and only
        // refreshes the list.
        if (Utility.hasNetwork(context) && !isListEmpty(parsedList)) {
            DeleteNoteAPI deleteNoteAPI = new DeleteNoteAPI(context);
            deleteNoteAPI.setListener(response -> {
                // A failed call or a status other than "1" keeps the notes as pending deletions;
                // on success nothing is written locally in this callback.
                if (!response.isSuccess || !response.response.status.equals("1")) {
                    Stream.of(parsedList)
                            .map(data -> {
                                data.lastOperation = "2";
                                data.noteSync = "0";
                                return data;
                            })
                            .forEach(data -> NotesDAO.getInstance(context).updateNote(data));
                }

                // The refreshed list uses the type of the first note the caller passed, so a
                // mixed-type selection refreshes only that type.
                String noteType = list.get(0).noteType;
                listener.onListFetch(NotesDAO.getInstance(context).getNoteList(noteType));
                listener.onNoteDelete();
            });
            deleteNoteAPI.hit(parsedList);
        }
        else {
            // Offline, each server-side note is marked lastOperation "2" with noteSync "0" so a
            // later sync can repeat the delete.
            Stream.of(parsedList)
                    .map(data -> {
                        data.lastOperation = "2";
                        data.noteSync = "0";
                        return data;
                    })
                    .forEach(data -> NotesDAO.getInstance(context).updateNote(data));

            String noteType = list.get(0).noteType;
            listener.onListFetch(NotesDAO.getInstance(context).getNoteList(noteType));
            listener.onNoteDelete();
        }
    }

    @Override
    public void doEmail(List<NotesData> list, Context context, NoteContract.OnInteraction listener) {
        // Title and body format follow the first note's type; e.g. to-do notes "A" (date d1) and
        // "B" (date d2) give "Your Notes\n\n1  A \nd1\n\n2  B \nd2".
        String title;
        if (list.get(0).noteType.equals("things_to_do")) {
            title = "Things to do";
        } else {
            title = " My Notes";
        }

        String body = "Your Notes";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(0).noteType.equals("things_to_do")) {
                body = body + "\n\n" + (i + 1) + "  " + list.get(i).noteText + " \n" + list.get(i).noteDate;
            } else {
                body = body + "\n\n" + (i + 1) + "  " + list.get(i).noteText + ".\n\n";
            }
        }

        EmailData emailData = new EmailData("", title, body);
        // The message goes to an EmailService through Service; the listener is not called back
        // here.
        Service<EmailData> executer = new Service<>(new EmailService());
        executer.sendMessage(emailData, context);
    }

    @Override
    public void saveNote(NotesData data, Context context, NoteContract.OnInteraction listener) {
        // saveNoteNew returns the local row id, used to re-read the row so the listener gets what
        // was actually persisted.
        int id = NotesDAO.getInstance(context).saveNoteNew(data);
        NotesData notesData = NotesDAO.getInstance(context).getNoteNew(id, data.noteType);

        // The UI hears of the save at once when online or for the two local-first types; a
        // schedule note saved offline gets only the connection message below.
        boolean canUpdateUI = Utility.hasNetwork(context) || notesData.noteType.equalsIgnoreCase("my_notes") || notesData.noteType.equalsIgnoreCase("things_to_do");

        if (notesData != null && canUpdateUI) {
            listener.onNoteSaved(notesData);
        }

        // To-do and personal notes always attempt the server save even offline, leaving the stored
        // sync flag as it was if it fails; schedule notes require network.
        if (notesData.noteType.equals("my_notes") || notesData.noteType.equals("things_to_do")) {
            saveNoteToServer(notesData, context, listener);
        } else if (Utility.hasNetwork(context)) {
            saveSessionNote(notesData, context, listener);
        } else {
            listener.showMessage(getLocale(context, "PLEASE_CHECK_INTERNET_CONNECTION"), 0);
        }
    }

    @Override
    public void updateNote(NotesData data, Context context, NoteContract.OnInteraction listener) {
        // Same flow as saveNote, except the row is re-read by data.id and the server step receives
        // the caller's object rather than the re-read row.
        NotesDAO.getInstance(context).updateNoteNew(data);
        NotesData notesData = NotesDAO.getInstance(context).getNoteNew(data.id, data.noteType);

        boolean canUpdateUI = Utility.hasNetwork(context) || notesData.noteType.equalsIgnoreCase("my_notes") || notesData.noteType.equalsIgnoreCase("things_to_do");

        if (notesData != null && canUpdateUI) {
            listener.onNoteSaved(notesData);
        }

        if (data.noteType.equals("my_notes") || data.noteType.equals("things_to_do")) {
            saveNoteToServer(data, context, listener);
        } else if (Utility.hasNetwork(context)) {
            saveSessionNote(data, context, listener);
        } else {
            listener.showMessage(getLocale(context, "PLEASE_CHECK_INTERNET_CONNECTION"), 0);
        }

    }





    //==========================================================
    // Server Sync Helpers
    //==========================================================
    public void saveSessionNote(NotesData data, Context context, NoteContract.OnInteraction listener) {
        // On success the server noteId and noteSync "1" are written back through NotesDAO before
        // notifying; an unsuccessful response is ignored.
        SessionNoteAPI api = new SessionNoteAPI(context);
        api.setListener(response -> {
            if (response.isSuccess && response.response != null) {
                data.noteId = response.response.noteId;
                data.noteSync = "1";
                NotesDAO.getInstance(context).updateNote(data);
                listener.onNoteUpdated(data);
            }
        });
        api.hit(data);
    }

    public void saveNoteToServer(NotesData data, Context context, NoteContract.OnInteraction listener) {
        // Unlike saveSessionNote, success here only updates the in-memory object and notifies the
        // listener; nothing is written to NotesDAO in this callback.
        SaveNoteAPI api = new SaveNoteAPI(context);
        api.setListener(response -> {
            if (response.isSuccess && response.response.status.equals("1")) {
                data.noteId = response.response.id;
                data.noteSync = "1";
                listener.onNoteUpdated(data);
            }
        });
        api.hit(data);
    }
}
