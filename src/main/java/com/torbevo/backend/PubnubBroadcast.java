/*
 * A BroadcastReceiver whose onReceive handles no intents; its AlarmManager field is never set.
 */
package com.torbevo.backend;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PubnubBroadcast extends BroadcastReceiver {
    private AlarmManager am;
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
