/*
 * Checks where MainActivity sends the user at launch. A fresh, signed-out start goes to
 * profile_setup, creates the mynotification channel and subscribes to no topic. A signed-in user
 * with notification set to yes goes to earn_money, is subscribed to task_karo, and ends up with
 * isRooted true in their server record.
 */
package com.dalsaza.taskkaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dalsaza.taskkaro.view.earn_money;
import com.dalsaza.taskkaro.view.profile_setup;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The launch router. */
public class LaunchTest extends Host {

    @Test
    public void freshLaunchOpensProfileSetupWithChannelAndNoTopic() {
        Intent next = launch();
        assertEquals(profile_setup.class.getName(), next.getComponent().getClassName());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("mynotification"));
        assertTrue(FirebaseMessaging.getInstance().topics.isEmpty());
    }

    @Test
    public void signedInUserOpensEarnMoneySubscribesAndReportsRoot() {
        signIn("u1");
        // Written after signIn, which does not set notification.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("notification", "yes").commit();
        Intent next = launch();
        assertEquals(earn_money.class.getName(), next.getComponent().getClassName());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("task_karo"));
        // Polled instead of asserted once, because the flag changes in the server's data after
        // launch returns.
        waitFor(() -> find("users", "u1").get("isRooted").getAsBoolean());
    }
}
