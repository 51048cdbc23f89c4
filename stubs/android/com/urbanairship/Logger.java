// Plain stand-in for Urban Airship's Logger (push service, not served): logs through android.util.Log.
package com.urbanairship;

import android.util.Log;

public class Logger {
    public static final String TAG = "UALib";

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
