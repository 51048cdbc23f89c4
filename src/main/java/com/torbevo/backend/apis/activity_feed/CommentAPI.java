/*
 * Posts one comment on an activity. The target type and id come from the given AFData, and the
 * text comes from the first entry of its comment list.
 */
package com.torbevo.backend.apis.activity_feed;

import android.content.Context;

import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.data.AFData;

import java.util.HashMap;
import java.util.Map;

public class CommentAPI extends AFAsync<AFData,AFStatus> {


    public CommentAPI(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> requestParams(AFData... input) {
        AFData post = input[0];
        Map<String, String> params = new HashMap<>();

        params.put("operation", "addActivityComment");
        params.put("attendee_id", getAttendeeId());
        params.put("type", post.type);
        params.put("type_id", post.typeId);
        // The first comment is trimmed and then converted to non-lossy ASCII before sending. An
        // empty comment list makes get(0) throw.
        params.put("comment", LossyEncoding.encodeToNonLossyAscii(
                ((AFData.Comment) post.getCommentList().get(0)).getComment().trim()));
        return params;
    }
}
