/*
 * Saves one note to the server as a JSON body, and when the server reports status 1, puts the
 * server's id on the kept note and marks it synced through NotesDAO. getRawData must run before
 * onCompleted, because it fills the note field that onCompleted reads.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.db.dao.NotesDAO;
import com.torbevo.data.NotesData;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveNoteAPI extends APICall<NotesData, Status> {

    /**
     * Note being sent, set in getRawData and later given the server id and sync flag.
     */
    NotesData note;

    public SaveNoteAPI(Context context) {
        super(context);
    }

    @Override
    public String getRawData(NotesData... values) {
        // A new NotesData built from values[0] is kept, and that object, not values[0], is the one
        // onCompleted changes.
        note = new NotesData(values[0]);
        JSONObject object = new JSONObject();
        try {
            object.put("note_id", note.noteId);
            // The server expects numeric codes for the local note types
            if (note.noteType.equalsIgnoreCase("my_notes")) {
                object.put("note_type", "0");
            } else if (note.noteType.equalsIgnoreCase("things_to_do")) {
                object.put("note_type", "1");
            } else {
                // Any other type is sent as its own text; for example, My_Notes maps to 0 above,
                // while schedule goes out as schedule.
                object.put("note_type", note.noteType);
            }
            object.put("note_text", note.noteText);
            object.put("note_date", note.noteDate);
            object.put("note_reminder", note.noteReminder);
            object.put("operation", note.lastOperation);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    @Override
    public void onCompleted(ApiResponse<Status> apiResponse) {
        super.onCompleted(apiResponse);
        if (apiResponse.isSuccess) {
            // Success alone is not enough: the note is only marked synced, with noteSync set to 1,
            // when the returned status is 1.
            if (apiResponse.response.status.equals("1")) {
                note.noteId = apiResponse.response.id;
                note.noteSync = "1";
                NotesDAO.getInstance(getContext()).updateNoteNew(note);
            }
        }

    }

    @Override
    public String getContentType() {
        return "body";
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(NotesData... values) {
        return "/mynote_todo.php";
    }
}
