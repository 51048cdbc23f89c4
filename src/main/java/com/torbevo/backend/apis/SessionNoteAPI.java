/*
 * Sends one session note as a JSON body; the reply is typed as NotesData, but this class does no
 * completion handling of its own.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.data.NotesData;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionNoteAPI extends APICall<NotesData, NotesData> {
    public SessionNoteAPI(Context context) {
        super(context);
    }

    @Override
    public String getRawData(NotesData... values) {
        NotesData note = values[0];

        JSONObject object = new JSONObject();
        try {
            // The note's noteId field carries the session id here, so callers must put the session
            // id there before the call.
            object.put("session_id", note.noteId);
            object.put("notes", note.noteText);
            object.put("operation", note.lastOperation);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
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
        return "/sessionNotes.php";
    }

}
