package com.torbevo;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.data.FriendData;
import com.mtssxdbc.R;

public class NotificationManager {

    private Context context;
    private Class<?> cls;
    private Bundle bundle = null;

    private NotificationManager(Context context) {
        this.context = context;
    }

    public static NotificationManager getInstance(Context context) {
        return new NotificationManager(context);
    }

    public void generateNotification(String notificationMessage, int notificationID){

        Intent contentIntent = new Intent(context,cls);
        if(bundle!=null)
            contentIntent.putExtras(bundle);
        PendingIntent contentIntentMain = PendingIntent.getActivity(context, notificationID, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // build notification
        Notification.Builder n  = new Notification.Builder(context)
                .setTicker(notificationMessage)
                .setWhen(System.currentTimeMillis())
                .setContentTitle("MTSS x DBC")
                .setContentText(notificationMessage)
                .setAutoCancel(true)
                .setContentIntent(contentIntentMain);
        if(Build.VERSION.SDK_INT<=21){
            n.setSmallIcon(R.drawable.ic_logo);
            n.setColor(context.getResources().getColor(R.color.colorGrayButton));
        }
        else {
            n.setColor(context.getResources().getColor(R.color.colorGrayButton));
            n.setSmallIcon(R.drawable.ic_logo);
            n.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo));
        }

        setNumber(n,String.valueOf(notificationID));
        Notification notification = n.build();
        notification.defaults|= Notification.DEFAULT_VIBRATE;
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(/*notification id*/notificationID, notification);


    }

    public NotificationManager setPendingIntent(Class<?> cls, Bundle bundle){
        this.bundle = bundle;
        this.cls = cls;
        return this;
    }

    private void setNumber(Notification.Builder n,String friendID){

        FriendData data = FriendsDAO.getInstance(context).findFriend(friendID);

        if(data != null){
            n.setNumber(Integer.parseInt(data.unreadMsgCount));
            n.setSubText("Unread Messages ");
        }

    }



}
