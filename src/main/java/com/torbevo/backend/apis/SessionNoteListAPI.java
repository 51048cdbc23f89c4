/*
 * Fetches all session notes with a JSON body holding only operation 2, and on success replaces the
 * locally stored schedule notes with the returned list.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.db.dao.NotesDAO;
import com.torbevo.data.Data;
import com.torbevo.data.NotesData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionNoteListAPI extends BaseRunnable<Data<List<NotesData>>> {
    public SessionNoteListAPI(Context context) {
        super(context);
    }

    @Override
    public String getRawData(Void... values) {
        JSONObject object = new JSONObject();
        try {
            // The body is always {"operation":"2"}; it goes to the same sessionNotes endpoint that
            // SessionNoteAPI posts single notes to.
            object.put("operation", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<NotesData>>> apiResponse) {
        super.onCompleted(apiResponse);
        if (apiResponse.isSuccess) {
            // The schedule table is cleared before inserting, so the result replaces the stored
            // notes instead of merging with them; swapping the two steps would delete the rows
            // just added.
            NotesDAO.getInstance(getContext()).deleteTable("schedule");
            NotesDAO.getInstance(getContext()).insertListSessions(apiResponse.response.list, "schedule");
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
    public String getUrl(Void... voids) {
        return "/sessionNotes.php";
    }
}
