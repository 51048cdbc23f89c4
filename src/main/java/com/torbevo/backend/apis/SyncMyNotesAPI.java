/*
 * Uploads a batch of notes and to-do items as one JSON array, then on a successful, non-null reply
 * rebuilds both local note tables from the server's list. Each note becomes one array element,
 * with the same field mapping SaveNoteAPI uses for a single note.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.annimon.stream.Stream;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.db.dao.NotesDAO;
import com.torbevo.data.Data;
import com.torbevo.data.NotesData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncMyNotesAPI extends APICall<List<NotesData>, Data<List<NotesData>>> {
    public SyncMyNotesAPI(Context context) {
        super(context);
    }

    @Override
    public String getRawData(List<NotesData>... values) {
        JSONArray array = new JSONArray();
        // Only values[0] is read, and it holds the whole list; an empty list produces the body [].
        Stream.of(values[0]).forEach(data -> {
            JSONObject object = new JSONObject();
            try {
                object.put("note_id", data.noteId);
                if (data.noteType.equalsIgnoreCase("my_notes")) {
                    object.put("note_type", "0");
                } else if (data.noteType.equalsIgnoreCase("things_to_do")) {
                    object.put("note_type", "1");
                } else {
                    object.put("note_type", data.noteType);
                }
                object.put("note_text", data.noteText);
                object.put("note_date", data.noteDate);
                object.put("note_reminder", data.noteReminder);
                object.put("operation", data.lastOperation);
                // array.put is the last step in the try, so a note whose fields fail to serialize
                // is left out of the array instead of being sent half-built.
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        return array.toString();
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<NotesData>>> apiResponse) {
        super.onCompleted(apiResponse);
        if (apiResponse.isSuccess && apiResponse.response != null) {
            // Both tables are cleared before saving, so after a successful sync the local notes
            // match the server's list exactly; a null response skips this and keeps the local
            // rows.
            NotesDAO.getInstance(getContext()).deleteTable("my_notes");
            NotesDAO.getInstance(getContext()).deleteTable("things_to_do");
            Stream.of(apiResponse.response.list).forEach(NotesDAO.getInstance(getContext())::saveNote);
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
    public String getUrl(List<NotesData>... values) {
        return "/mynote_todo_offline.php";
    }
}
