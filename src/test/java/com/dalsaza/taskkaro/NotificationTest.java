/*
 * Drives notification_service directly as a Robolectric service with two push messages and checks
 * the shadow NotificationManager after each. A message built with no notification part must post
 * nothing. One carrying a title and body must post exactly one notification whose channel, small
 * icon and extras carry those values.
 */
package com.dalsaza.taskkaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.dalsaza.taskkaro.service.notification_service;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A push message reaching notification_service. */
public class NotificationTest extends Host {

    @Test
    public void notificationPartIsPostedAndDataOnlyMessageIsNot() {
        launch();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        notification_service service = Robolectric.setupService(notification_service.class);
        // The null argument gives a message with no notification part, so the list staying empty
        // shows the service posts only when such a part is present.
        service.onMessageReceived(new RemoteMessage(null));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // A count of exactly one also shows the earlier message left nothing behind. Title and
        // body must reach the extras unchanged.
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("New task", "Earn 50 coins")));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("mynotification", posted.getChannelId());
        assertEquals(R.drawable.task_logo, posted.getSmallIcon().getResId());
        assertEquals("New task", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Earn 50 coins", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
