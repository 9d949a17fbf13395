/*
 * Base for the app tests. Before each test it starts the RestServer, registers Picasso's content
 * provider, signs out of Firebase, sets PhoneAuthProvider.completion and clears the messaging
 * topics; after each test it stops the server. Network replies reach the app through the main
 * looper, so the helpers drive that looper by hand: waitFor polls a condition, and settle runs a
 * fixed number of rounds. launch, open and follow build activities with Robolectric and hand
 * screens along through their started intents. signIn, find and wallet work on the seeded data in
 * server.db while holding a lock on it.
 */
package com.dalsaza.taskkaro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import restserver.RestServer;

/** What the phone gives the app under test: the server stand-in on 127.0.0.1, Picasso's provider, a signed-out start. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    /**
     * A new server for each test; find and wallet read its db.
     */
    protected RestServer server;

    @Before
    public void startHost() {
        server = RestServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseAuth.getInstance().signOut();
        PhoneAuthProvider.completion = "read";
        FirebaseMessaging.getInstance().topics.clear();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Runs the main looper, where network answers arrive, until done holds (at most 10 s). */
    protected void waitFor(BooleanSupplier done) {
        // The condition is checked before each round, and each round idles the looper and then
        // sleeps 10 ms, so 1000 rounds bound the wait at about 10 s.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked once more after the loop, so a condition that becomes true during the last round
        // still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets the app's pending requests finish. */
    protected void settle() {
        // Runs 30 rounds of about 10 ms each, then one final idle so anything posted during the
        // last sleep also runs. Unlike waitFor, it has no condition and never fails.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as the launcher does and returns the screen MainActivity sent the user to. */
    protected Intent launch() {
        // setup takes the activity through create, start and resume. Where MainActivity routed is
        // read from its next started intent, which is null if it started nothing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Settles so the screen's first requests are answered before the test inspects it.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that activity started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Consumes the intent, so a second call sees the one after it. The assert fails if nothing
        // was started or if the intent targets another class.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(next + " is not " + screen, next != null && screen.getName().equals(next.getComponent().getClassName()));
        return open(screen, next);
    }

    /** A seeded user signed in as the sign-up screens leave them: phone verified, the token's claims stored. */
    protected void signIn(String id) {
        // A missing id gives null, and reading phone from it then throws.
        JsonObject user = find("users", id);
        // Adds +91 to the stored phone number. The callback signs in with the credential, and
        // waitFor then blocks until Firebase reports a current user.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + user.get("phone").getAsString(), 30, TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD, new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                        FirebaseAuth.getInstance().signInWithCredential(credential);
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                    }
                });
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        // commit writes synchronously, so the keys the screens read, user_id among them, are in
        // place before the next launch.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", id).putString("name", user.get("name").getAsString())
                .putString("phone", user.get("phone").getAsString()).putString("gender", user.get("gender").getAsString())
                .putString("language", user.get("language").getAsString()).commit();
    }

    /**
     * Linear scan by _id while holding the db lock. It returns the stored object itself, so edits
     * to it change the server's data; it returns null when nothing matches.
     */
    protected JsonObject find(String collection, String id) {
        synchronized (server.db) {
            for (JsonElement e : server.db.getAsJsonArray(collection)) {
                if (e.getAsJsonObject().get("_id").getAsString().equals(id)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    protected int wallet(String id) {
        synchronized (server.db) {
            // wallet is read through getAsString and parsed as an int; a missing user throws.
            return Integer.parseInt(find("users", id).get("wallet").getAsString());
        }
    }
}
