/*
 * Builds an ACTION_SEND email intent from an EmailData and launches it, preferring an installed
 * Gmail activity and otherwise showing a system chooser. The recipient, subject and body are put
 * on the intent, then the package manager lists matching activities and the first whose package
 * ends in ".gm" or whose class name contains "gmail" is targeted directly. Any exception while
 * building or starting the intent is logged, not thrown to the caller.
 */
package com.torbevo.backend.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.torbevo.data.EmailData;

import java.util.List;

public class EmailService implements ServiceContract<EmailData> {


    @Override
    public void sendMessage(EmailData dataModel, Context context) {
        try {
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                    dataModel.emailId
            });
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, dataModel.subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, dataModel.text);
            // Starting an activity from a non-Activity context such as a service or application
            // context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(context instanceof Activity)) {
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ResolveInfo best = null;
            // If the query throws, best stays null and the code falls through to the chooser path
            // instead of aborting the send.
            try{
                final PackageManager pm = context.getPackageManager();
                final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
                for (final ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                        best = info;
                        break;
                    }
                }
            }catch (Exception e){}
            if (best != null){
                emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                context.startActivity(emailIntent);
            }
            else {
                emailIntent.setType( "message/rfc822"); // fall back if we cant find gmail.
                final Intent chooser = Intent.createChooser(emailIntent, "Send mail...");
                // The chooser is the intent actually started, so it needs its own NEW_TASK flag;
                // the flag on emailIntent does not carry over to it.
                if (!(context instanceof Activity)) {
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(chooser);
            }
        } catch (Exception e) {
            Log.e("EmailService", "Unable to send email", e);
        }
    }

}
