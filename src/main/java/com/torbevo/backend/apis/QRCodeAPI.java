/*
 * Sends one QR code result string to the server as a POST form parameter and expects a Status
 * reply.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.Status;

import java.util.HashMap;
import java.util.Map;

public class QRCodeAPI extends APICall<String, Status> {
    public QRCodeAPI(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> setParams(String... values) {
        Map<String, String> maps = new HashMap<>();
        // Only the first value is used, as the description; calling with no values throws
        // ArrayIndexOutOfBoundsException.
        maps.put("description", values[0]);
        return maps;
    }

    @Override
    public String getType() {
        return "POST";
    }

    @Override
    public String getUrl(String... strings) {
        return "/qrcode_results.php";
    }
}
