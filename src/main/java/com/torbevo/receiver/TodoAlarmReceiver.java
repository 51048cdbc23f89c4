/*
 * Handles a to-do alarm broadcast that carries a note text and an id. If this app's package is the
 * top task and the process is in the foreground, it opens a dialog activity with the note.
 * Otherwise it posts a status-bar notification that reopens the home screen. The intent's id is
 * also used as the notification id, so a later alarm with the same id replaces the earlier
 * notification instead of adding a new one.
 */
package com.torbevo.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.torbevo.activities.CustomDialogActivity;
import com.torbevo.activities.Gridhome;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.mtssxdbc.R;

import java.util.List;

public class TodoAlarmReceiver extends BroadcastReceiver {

    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {

        String desc = intent.getStringExtra("note_text");
        // When the "id" extra is absent this falls back to 0, so all alarms without an id share
        // one notification slot.
        int id = intent.getIntExtra("id", 0);

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first entry of this list is read further down, as the topmost task.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        // No running task, or a process not in the foreground, means the app is not in the foreground
        String activityString = taskInfo.isEmpty() || processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                ? "" : taskInfo.get(0).topActivity.getPackageName();

        // App in the foreground shows a dialog, otherwise a notification is posted
        if (activityString.equalsIgnoreCase(context.getPackageName())) {
            Intent intentAlert = new Intent(context, CustomDialogActivity.class);
            // With no note text no dialog is started, so a foreground alarm without "note_text"
            // shows nothing.
            if (desc != null) {
                // The message is the value stored under the TO_DO_REMINDER key, then " : ", then
                // the note text.
                intentAlert.putExtra("message", LocaleDAO.getInstance(context).getValue("TO_DO_REMINDER") + " : " + desc);
                // This flag is needed because the receiver's context is not an activity, so the
                // dialog must start in a new task.
                intentAlert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentAlert);
            }
        } else {
            generateNotification(context, desc, id);
        }
    }

    private void generateNotification(Context context, String message, int id) {

        Intent i = new Intent(context.getApplicationContext(), Gridhome.class);
        // CLEAR_TOP brings an existing home instance forward and closes activities above it,
        // rather than stacking another copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT makes every notification share one pending
        // intent, which the latest call updates.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setContentTitle("MTSS x DBC")
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingNotificationIntent);

        // API 21 and below get only the small icon; newer versions also get the accent colour and
        // a large icon.
        if(Build.VERSION.SDK_INT <= 21){
            builder.setSmallIcon(R.drawable.ic_logo);
        } else {
            builder.setColor(context.getResources().getColor(R.color.colorGrayButton));
            builder.setSmallIcon(R.drawable.ic_logo);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo));
        }

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(id, notification);
    }
}
