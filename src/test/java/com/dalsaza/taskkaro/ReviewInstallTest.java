/*
 * Covers the two task screens reached from the Tasks tab. google_review takes a review task,
 * copies its text, visits the store page, uploads a screenshot and submits. InstallApp takes an
 * install task, proves the install, opens the app once a day and claims the reward. openTask
 * reuses TaskListTest's static helpers to reselect the tab and tap a task by title, and follow
 * returns the screen that tap started. Every effect is checked in server.db. refused waits for the
 * failure toast, checks the progress dialog is closed and clears toasts so that the next failure
 * is seen afresh.
 */
package com.dalsaza.taskkaro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import com.dalsaza.taskkaro.view.InstallApp;
import com.dalsaza.taskkaro.view.earn_money;
import com.dalsaza.taskkaro.view.google_review;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/** google_review and InstallApp, opened from the task list. */
public class ReviewInstallTest extends Host {
    /**
     * Formats an Instant in UTC with three fractional-second digits and a literal Z. It is used to
     * back-date lastvisitMap entries by one day.
     */
    static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /**
     * The earn_money host that openTask starts every screen from, so each test sets it before its
     * first openTask.
     */
    private earn_money earn;

    /** Shows the Tasks tab afresh and opens the task titled so. */
    private <T extends Activity> T openTask(String title, Class<T> screen) {
        // Reselecting the tab reloads the list, so a change made on the server shows up in the
        // extras of the screen that opens next.
        TaskListTest.tasksTab(earn);
        TaskListTest.button(TaskListTest.list(this, earn, R.id.task_recycle), title).performClick();
        return follow(earn, screen);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The progress closed and the failure told; the toasts cleared for the next step. */
    private void refused() {
        waitFor(() -> "Something Went Wrong".equals(toast()));
        // The latest dialog is the progress dialog opened by the step that failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
    }

    /**
     * Taps upload, then answers the picker intent it started with a file URI, as if the user had
     * chosen that file. Passing a file that was never written is how a failed upload is produced.
     */
    private static void pick(Activity screen, File file) {
        screen.findViewById(R.id.google_review_upload).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Reads a field of the first record in reviews, which the get-task step creates.
     */
    private String review(String key) {
        return server.db.getAsJsonArray("reviews").get(0).getAsJsonObject().get(key).getAsString();
    }

    @Test
    public void reviewFlowEndsInPendingSubmissionWithTheUploadedImage() throws Exception {
        signIn("u1");
        earn = open(earn_money.class, launch());
        google_review screen = openTask("Review Notes Pro", google_review.class);
        Button getTask = screen.findViewById(R.id.google_review_gettask);
        // Idling the main looper after the toast lets the countdown update the button. It must
        // read 23:59 or 24:00 followed by seconds, which allows for a tick passing.
        getTask.performClick();
        waitFor(() -> "Task assigned".equals(toast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(getTask.getText().toString().matches("(23:59|24:00):\\d\\d"));

        // Copy must put the review content stored on the server on the clipboard, and visit must
        // open the task's store page.
        screen.findViewById(R.id.google_review_copy).performClick();
        assertEquals(review("content"),
                screen.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.google_review_visit).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes",
                shadowOf(screen).getNextStartedActivity().getDataString());

        screen.findViewById(R.id.google_review_upload).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Five known bytes, so that the uploaded copy can later be compared byte for byte.
        byte[] shot = {1, 2, 3, 4, 5};
        File file = new File(screen.getCacheDir(), "shot.png");
        Files.write(file.toPath(), shot);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Once the picked result is handled, the progress dialog must read 100 % completed and the
        // upload button must change its label.
        settle();
        assertEquals("100 % completed",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progress_message)).getText().toString());
        assertEquals("Image Uploaded", ((Button) screen.findViewById(R.id.google_review_upload)).getText().toString());

        screen.findViewById(R.id.google_review_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Submitted", toast());
        // The submission must reference the review by its _id and start as pending. Its image URI
        // must resolve to a file holding exactly the bytes written above.
        JsonObject submission = server.db.getAsJsonArray("submissions").get(0).getAsJsonObject();
        assertEquals("pending", submission.get("status").getAsString());
        assertEquals(review("_id"), submission.get("review").getAsString());
        assertArrayEquals(shot, Files.readAllBytes(Paths.get(Uri.parse(submission.get("image").getAsString()).getPath())));

        // another user's screenshot of the same name leaves this proof as it was
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("user_id", "u2").commit();
        google_review other = open(google_review.class, screen.getIntent());
        File theirs = new File(screen.getCacheDir(), "u2/shot.png");
        theirs.getParentFile().mkdirs();
        Files.write(theirs.toPath(), new byte[] {9});
        pick(other, theirs);
        settle();
        assertEquals("Image Uploaded", ((Button) other.findViewById(R.id.google_review_upload)).getText().toString());
        assertArrayEquals(shot, Files.readAllBytes(Paths.get(Uri.parse(submission.get("image").getAsString()).getPath())));
    }

    @Test
    public void refusedOrFailedReviewStepsCloseTheProgressAndSaySo() throws Exception {
        signIn("u1");
        earn = open(earn_money.class, launch());
        google_review screen = openTask("Review Notes Pro", google_review.class);
        // Emptying review_texts under the lock makes get-task fail. The original array is put back
        // afterwards so that the retry succeeds.
        JsonObject t1 = find("tasks", "t1");
        JsonArray texts;
        synchronized (server.db) {
            texts = t1.getAsJsonArray("review_texts");
            t1.add("review_texts", new JsonArray());
        }
        screen.findViewById(R.id.google_review_gettask).performClick();
        refused();
        synchronized (server.db) {
            t1.add("review_texts", texts);
        }
        screen.findViewById(R.id.google_review_gettask).performClick();
        waitFor(() -> "Task assigned".equals(toast()));

        // A file that was never written makes the upload fail.
        pick(screen, new File(screen.getCacheDir(), "gone.png"));
        refused();
        File file = new File(screen.getCacheDir(), "shot.png");
        Files.write(file.toPath(), new byte[] {1});
        pick(screen, file);
        settle();
        // Removing the review record makes submit fail, and the screen must stay open rather than
        // finish.
        synchronized (server.db) {
            server.db.getAsJsonArray("reviews").remove(0);
        }
        screen.findViewById(R.id.google_review_submit).performClick();
        refused();
        assertFalse(screen.isFinishing());

        // With the server stopped, both a submit and a get-task on a freshly opened screen must
        // take the same failure path as a refusal.
        server.stop();
        screen.findViewById(R.id.google_review_submit).performClick();
        refused();
        open(google_review.class, screen.getIntent()).findViewById(R.id.google_review_gettask).performClick();
        refused();
    }

    @Test
    public void aReviewWhoseExpiryHasNoFractionalSecondsIsListedAndOpens() {
        // The expiry is rewritten without fractional seconds, unlike the UTC pattern above. The
        // list must still open the screen with the review's _id and with get-task disabled.
        signIn("u1");
        earn = open(earn_money.class, launch());
        openTask("Review Notes Pro", google_review.class).findViewById(R.id.google_review_gettask).performClick();
        waitFor(() -> "Task assigned".equals(toast()));
        synchronized (server.db) {
            server.db.getAsJsonArray("reviews").get(0).getAsJsonObject().addProperty("expiry", "2030-01-01T00:00:00Z");
        }
        google_review screen = openTask("Review Notes Pro", google_review.class);
        assertEquals(review("_id"), screen.getIntent().getStringExtra("task_review_id"));
        assertFalse(screen.findViewById(R.id.google_review_gettask).isEnabled());
    }

    @Test
    public void installTaskRefusedOrUnreachableClosesTheProgressAndSaysSo() {
        signIn("u1");
        earn = open(earn_money.class, launch());
        InstallApp screen = openTask("Install Star Game", InstallApp.class);
        // Deleting t2 from server.db makes get-task refused. Stopping the server then tests the
        // unreachable case on a fresh screen.
        synchronized (server.db) {
            server.db.getAsJsonArray("tasks").remove(find("tasks", "t2"));
        }
        screen.findViewById(R.id.google_review_gettask).performClick();
        refused();
        server.stop();
        open(InstallApp.class, screen.getIntent()).findViewById(R.id.google_review_gettask).performClick();
        refused();
    }

    @Test
    public void installUploadDailyOpenAndClaimChangeTheServerAndRefusalsShowTheirMessages() throws Exception {
        signIn("u1");
        earn = open(earn_money.class, launch());
        InstallApp screen = openTask("Install Star Game", InstallApp.class);
        screen.findViewById(R.id.google_review_gettask).performClick();
        waitFor(() -> "Task assigned".equals(toast()));
        // The time left is rounded to whole days by dividing minutes by 1440. For example, just
        // under 4320 minutes rounds to 3.
        Duration retained = Duration.between(Instant.now(), Instant.parse(review("expiry")));
        assertEquals(3, Math.round(retained.toMinutes() / 1440.0));

        // The first tap fails with a toast because the game is not installed. Registering a
        // launcher activity for the game's package in the shadow package manager lets the second
        // tap go through.
        View upload = screen.findViewById(R.id.google_review_upload);
        upload.performClick();
        assertEquals("Please install the app first", toast());
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Start");
        apps.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        apps.addIntentFilterForActivity(game, launcher);
        upload.performClick();
        JsonObject task = find("tasks", "t2");
        // Polls for the wallet value and the first visit entry in one condition, then checks that
        // u1 is recorded in appinstalled.
        waitFor(() -> wallet("u1") == 540 && task.getAsJsonObject("appvisitcountMap").has("u1"));
        assertTrue(task.getAsJsonArray("appinstalled").contains(new JsonPrimitive("u1")));

        screen = openTask("Install Star Game", InstallApp.class);
        // When reopened, the screen gets appInstalled true and claimed false as extras. Opening
        // the app again the same day is refused, and claiming early reports two days left.
        assertTrue(screen.getIntent().getBooleanExtra("appInstalled", false));
        assertFalse(screen.getIntent().getBooleanExtra("claimed", true));
        screen.findViewById(R.id.open_app).performClick();
        assertEquals("You can open the app only once per day", toast());
        screen.findViewById(R.id.earn_more_btn).performClick();
        assertEquals("You are just 2 days away", toast());

        // the next two days: the last visit was a day ago
        for (int visits = 2; visits <= 3; visits++) {
            // Back-dating u1's last visit by a day before each reopen lets open_app start the
            // game's launcher component and raise the visit count to 2, then 3.
            synchronized (server.db) {
                task.getAsJsonObject("lastvisitMap").addProperty("u1", UTC.format(Instant.now().minus(Duration.ofDays(1))));
            }
            screen = openTask("Install Star Game", InstallApp.class);
            screen.findViewById(R.id.open_app).performClick();
            assertEquals(game, shadowOf(screen).getNextStartedActivity().getComponent());
            int count = visits;
            waitFor(() -> task.getAsJsonObject("appvisitcountMap").get("u1").getAsInt() == count);
        }

        // After the third visit, earn_more claims the reward: the wallet rises from 540 to 570, 30
        // more, and u1 is added to claimed.
        screen = openTask("Install Star Game", InstallApp.class);
        screen.findViewById(R.id.earn_more_btn).performClick();
        waitFor(() -> wallet("u1") == 570);
        assertTrue(task.getAsJsonArray("claimed").contains(new JsonPrimitive("u1")));
    }
}
