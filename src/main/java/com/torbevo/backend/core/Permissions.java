/*
 * Collects the Android runtime permissions an app still lacks and then asks for them in one
 * request. getInstance gives a fresh, empty collector. Each check method tests one or two
 * permissions, adds only those not yet granted, and returns the same instance, so calls can be
 * chained. askForPermissions is the last call in such a chain; the system then reports the result
 * to the activity together with the given code.
 */
package com.torbevo.backend.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.torbevo.Utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class Permissions {

    /**
     * Request codes that a caller can pass to askForPermissions. Their values differ, so the
     * activity's result callback can tell which request it is answering.
     */
    public static final int READ_WRITE = 101;
    public static final int CALENDAR_PERMISSION = 102;
    public static final int CALL_PERMISSION = 103;
    public static final int CAMERA = 104;
    public static final int READ_PHONE_STATE = 105;

    /**
     * Permissions are kept in the order they were added, and repeats are not removed.
     */
    public List<String> permissions;

    /**
     * The constructor is private, so getInstance is the only way in and each chain starts with an
     * empty list.
     */
    private Permissions(){
        permissions = new ArrayList<>();
    }

    public Permissions addPermission(List<String> permission){
        // Entries are added exactly as given, even ones already granted. A null list throws a
        // NullPointerException.
        this.permissions.addAll(permission);
        return this;
    }

    public static Permissions getInstance(){
        return new Permissions();
    }

    public Permissions hasStorageReadPermission(Activity activity){
        // Adds the permission only when it is missing, so an all-granted chain leaves the list
        // empty.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            this.permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        return this;
    }

    public Permissions hasStorageWritePermission(Activity activity){
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            this.permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return this;
    }

    /**
     * Permission to allow calls to be directly dialled from the app.
     */
    public Permissions checkCallPermission(Activity activity) {
        // Queues CALL_PHONE just as hasCallPermisiion does, so calling both adds it twice.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED)  this.permissions.add(Manifest.permission.CALL_PHONE);
        return this;
    }

    /**
     * Call permission
     * @param context On this context the call is to be made
     * @return if have call permission
     */
    public boolean hasCallPermission(Activity context) {
        // Only checks the grant and leaves the list as it is.
        return (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED);
    }

    public void askForPermissions(Activity activity, int code){
        // An empty list requests nothing. When Utility.isMarshMallow() is false, nothing is
        // requested either. The list is not cleared afterwards, so a second call asks again.
        if(this.permissions.size() > 0) {
            if(Utility.isMarshMallow())
                ActivityCompat.requestPermissions(activity,
                    this.permissions.toArray(new String[this.permissions.size()]),
                    code);
        }
    }

    public Permissions checkReadWritePermissions(Activity context) {
        // Read is checked and queued before write.
        hasStorageReadPermission(context).hasStorageWritePermission(context);
        return this;
    }

    /**
     * Queues the calendar write and read permissions that are not granted yet.
     * @param context
     * @return this instance
     */
    public Permissions hasCalendarPermission(Activity context) {
        // Write is queued before read, so a request lists them in that order.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) this.permissions.add(Manifest.permission.WRITE_CALENDAR);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) this.permissions.add(Manifest.permission.READ_CALENDAR);
        return this;
    }


    public Permissions hasCameraPermission(Context context){
        if (!hasPermission(context, Manifest.permission.CAMERA))
            this.permissions.add(Manifest.permission.CAMERA);
        return this;
    }

    /**
     * This is the shared test behind the Context-based check methods below.
     */
    public boolean hasPermission(Context context, String permission){
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Permissions hasTelephonyPermission(Context context){
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE))
            this.permissions.add(Manifest.permission.READ_PHONE_STATE);
        return this;
    }

    public Permissions hasCallPermisiion(Context context){
        if (!hasPermission(context, Manifest.permission.CALL_PHONE))
            this.permissions.add(Manifest.permission.CALL_PHONE);
        return this;
    }

    public Permissions hasSendMsgPermisiion(Context context){
        // A missing SEND_SMS is queued like the others and returns this instance for chaining.
        if (!hasPermission(context, Manifest.permission.SEND_SMS))
            this.permissions.add(Manifest.permission.SEND_SMS);
        return this;
    }
}
