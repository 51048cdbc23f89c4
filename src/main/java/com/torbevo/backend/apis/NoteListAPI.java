/*
 * Fetches the user's notes by posting a raw JSON body to /mynote_todo.php. On success it inserts
 * the returned NotesData list through NotesDAO under the my_notes key.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseCallable;
import com.torbevo.backend.db.dao.NotesDAO;
import com.torbevo.data.Data;
import com.torbevo.data.NotesData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteListAPI extends BaseCallable<Void, Data<List<NotesData>>> {

    public NoteListAPI(Context mContext) {
        super(mContext);
    }

    @Override
    public String getContentType() {
        // Returns body as the content type, which pairs with the raw JSON text built in getRawData
        // below.
        return "body";
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(Void... params) {
        return "/mynote_todo.php";
    }

    @Override
    public String getRawData(Void... params) {
        JSONObject jsonBody = new JSONObject();
        try {
            // The body is always {"operation":"3"}, with the code sent as a string. A fixed key
            // and string value do not make put throw, so the catch only prints a trace.
            jsonBody.put("operation", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toString();
    }

    @Override
    public void onCompleted(ApiResponse<Data<List<NotesData>>> response) {
        super.onCompleted(response);
        if (response.isSuccess) {
            NotesDAO.getInstance(getContext())
                    .insertList(response.response.list, "my_notes");
        }
    }


}
