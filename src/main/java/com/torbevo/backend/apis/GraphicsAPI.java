/*
 * Fetches the event's graphics description and lets GraphicsProcessor turn the raw response body
 * into a map of names to addresses. It then starts one background download for each entry whose
 * address is not empty, saved under a Graphics section named after its key.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.annimon.stream.Stream;
import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseRunnable;
import com.torbevo.backend.helper.GraphicsProcessor;
import com.torbevo.data.Data;
import com.torbevo.data.Link;

import java.util.Map;

public class GraphicsAPI extends BaseRunnable<Data<Void>> {


    public GraphicsAPI(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Void... voids) {
        return "/event_graphics.php?event_id=" + Constants.EVENT_ID;
    }

    @Override
    public void onCompleted(ApiResponse<Data<Void>> api_response) {
        super.onCompleted(api_response);
        if (api_response.isSuccess) {
            // The raw responseBody is parsed rather than the typed response, since Data<Void> has
            // no typed list to read.
            Stream.of(new GraphicsProcessor().parseResult(api_response.responseBody, getContext()).entrySet())
                    .filter(stringStringEntry -> !Utility.isTextEmpty(stringStringEntry.getValue()))
                    .forEach(stringStringEntry -> {
                        downloadResource(stringStringEntry);
                    });
        }
    }

    private void downloadResource(Map.Entry<String, String> stringStringEntry) {
        // Each entry gets its own new thread, so downloads run in parallel and onCompleted returns
        // without waiting for them.
        new Thread(() -> {
            Link link = new Link();
            link.name = stringStringEntry.getKey();
            link.section = "Graphics/" + stringStringEntry.getKey();
            link.url = stringStringEntry.getValue();
            new com.torbevo.backend.apis.Download<>(getContext()).download(link);
        }).start();
    }

}
