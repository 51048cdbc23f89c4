/*
 * Posts an image with a caption to the feed. The caption is converted to non-lossy ASCII, the
 * image value is sent as given, and a tag is attached when the StatusData holds a complete one.
 */
package com.torbevo.backend.apis.activity_feed;

import android.content.Context;

import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.data.AFData;
import com.torbevo.data.StatusData;

import java.util.HashMap;
import java.util.Map;

public class PostImageStatus extends AFAsync<AFData,AFStatus> {

    public PostImageStatus(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> requestParams(AFData... input) {

        AFData data = input[0];
        // statusData must be set on the input; if it is null, the reads below throw
        // NullPointerException.
        StatusData postData = data.statusData;
        Map<String, String> params = new HashMap<>();

        params.put("operation", "postImage");
        params.put("caption", LossyEncoding.encodeToNonLossyAscii(postData.caption));
        // The image value skips the ASCII conversion that the caption goes through.
        params.put("image", postData.image);
        params.put("attendee_id", getAttendeeId());

        // add tag only if both are present
        if(postData.tagId != null && postData.tagType != null) {
            // A tag id without a type, or a type without an id, is left out entirely rather than
            // sent half filled.
            params.put("tag_id", postData.tagId);
            params.put("tag_type", postData.tagType);
        }

        return params;
    }
}
