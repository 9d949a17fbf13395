/*
 * Receives Firebase Cloud Messaging pushes and shows each one that has a notification payload as a
 * local notification with the same title and body; data-only messages are dropped.
 */
package com.dalsaza.taskkaro.service;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dalsaza.taskkaro.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class notification_service extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // data-only messages carry no notification payload
        if (message.getNotification() == null) {
            return;
        }

        String title=message.getNotification().getTitle();
        String body=message.getNotification().getBody();


        shownotification(title,body);
    }



    public void shownotification(String title,String body){

        // On Android 8 and later, the "mynotification" channel must already exist or nothing is
        // shown; auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder builder=new NotificationCompat.Builder(this,
                "mynotification")
                .setContentTitle(title)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.task_logo)
                .setContentText(body);

        NotificationManagerCompat notificationManagerCompat=NotificationManagerCompat.from(this);
        // The fixed id 999 makes each new message replace the previous notification instead of
        // adding another.
        notificationManagerCompat.notify(999,builder.build());

    }
}
