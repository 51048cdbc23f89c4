/*
 * Reads a JSON reply into an ordered map of its string entries. It uses the "data" object when
 * present, otherwise the top-level object, and keeps each string value except one keyed "version".
 * A null or malformed reply is caught and returns an empty map rather than throwing.
 */
package com.torbevo.backend.helper;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GraphicsProcessor {

    /**
     * Graphic name (splash_image, top_nav_img, ...) to its URL, from event_graphics.php:
     * {"version": .., "data": {name: url}} or the names at the top level.
     */
    public Map<String, String> parseResult(String result, Context context) {
        // LinkedHashMap keeps entries in the order keys() returns them.
        Map<String, String> graphics = new LinkedHashMap<>();
        JSONObject json = null;

        try {
            json = new JSONObject(result);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        if (json != null) {
            JSONObject data = json.optJSONObject("data");
            if (data == null)
                data = json;
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = data.opt(key);
                // Non-string values such as numbers, nested objects, arrays or JSON null are
                // skipped, so {"data":{"splash_image":"a.png","count":2}} yields only
                // splash_image.
                if (value instanceof String && !key.equals("version"))
                    graphics.put(key, (String) value);
            }
        }

        return graphics;
    }
}
