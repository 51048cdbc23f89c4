/*
 * Deletes notes on the server by posting a JSON body with their comma-joined ids and operation
 * "2". If the server answers with status "1", it removes the same notes from the local NotesDAO
 * store. getRawData fills notelist and onCompleted reads it, so the body must be built before
 * completion.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.db.dao.NotesDAO;
import com.torbevo.data.NotesData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteNoteAPI extends APICall<List<NotesData>, Status> {

    /**
     * Holds the notes sent in the request so onCompleted knows which local rows to drop; it is
     * appended to, never cleared.
     */
    List<NotesData> notelist = new ArrayList<>();

    public DeleteNoteAPI(Context context) {
        super(context);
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
    public String getUrl(List<NotesData>... notes) {
        return "/mynote_todo.php";
    }

    @Override
    public String getRawData(List<NotesData>... notes) {
        notelist.addAll(notes[0]);
        // Notes with ids 4 and 9 give "4,9".
        String ids = Stream.of(notelist).map(data -> data.noteId).collect(Collectors.joining(","));

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("notes_ids", ids);
            jsonObject.put("operation", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void onCompleted(ApiResponse<Status> statusApiResponse) {
        super.onCompleted(statusApiResponse);
        if (statusApiResponse.isSuccess) {
            // Any other status leaves the local notes untouched.
            if (statusApiResponse.response.status.equals("1")) {
                Stream.of(notelist).forEach(NotesDAO.getInstance(getContext())::deleteNote);
            }
        }
    }
}
