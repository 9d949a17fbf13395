/*
 * Checks the Tasks tab of earn_money: the task and ad lists loaded from the server, what each
 * row's button starts, the countdown of a taken review task, and how a row looks after its holder
 * is bound to another task. The static helpers take the Host and activity as arguments and use no
 * instance state. list waits for an adapter and lays the list out large enough that every row has
 * a child view, which button then searches by title. The tests use the seeded tasks t1 (review)
 * and t2 (install), and some of them change server.db under its lock before signing in.
 */
package com.dalsaza.taskkaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.taskkaro.adapter.adsEarnAdapter;
import com.dalsaza.taskkaro.view.InstallApp;
import com.dalsaza.taskkaro.view.earn_money;
import com.dalsaza.taskkaro.view.google_review;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;

/** The Tasks tab of earn_money (fragment_tasks). */
public class TaskListTest extends Host {
    /**
     * The screen for the current test; next() reads the activities it starts.
     */
    private earn_money earn;

    /** The list once its calls have answered, laid out to hold every row. */
    static RecyclerView list(Host host, Activity earn, int id) {
        // A set adapter is taken as the sign that the list's data has arrived.
        host.waitFor(() -> ((RecyclerView) earn.findViewById(id)).getAdapter() != null);
        RecyclerView list = earn.findViewById(id);
        // A RecyclerView only creates views for rows that fit, so an exact 20000 px square makes
        // every row a child.
        int size = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 20000, 20000);
        return list;
    }

    /**
     * Scans the laid-out children by their title text; if no row matches, it fails with the title
     * in the message.
     */
    static Button button(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.earn_view_title)).getText().toString().equals(title))
                return row.findViewById(R.id.earn_view_button);
        }
        throw new AssertionError(title + " is not listed");
    }

    /** A tap on the Tasks item: a fresh fragment_tasks. */
    static void tasksTab(Activity earn) {
        ((BottomNavigationView) earn.findViewById(R.id.navigation)).setSelectedItemId(R.id.bottom_task);
        // Runs the fragment work posted by the selection so the fresh tab exists on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the holder of row to the task at the position of the row titled so, as scrolling does. */
    @SuppressWarnings("unchecked")
    static void rebind(RecyclerView list, Button row, String title) {
        // Finds the adapter position of the row with the given title, then binds the holder of the
        // given row to that position, so that row now shows the other task.
        int position = list.findContainingViewHolder(button(list, title)).getAdapterPosition();
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(list.findContainingViewHolder(row), position);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls give the started
     * activities in order.
     */
    private Intent next() {
        return shadowOf(earn).getNextStartedActivity();
    }

    @Test
    public void openTasksListedRowsOpenTheirScreenAndATakenTaskCountsDown() {
        signIn("u1");
        earn = open(earn_money.class, launch());
        RecyclerView tasks = list(this, earn, R.id.task_recycle);
        // u1 sees both seeded tasks.
        assertEquals(2, tasks.getAdapter().getItemCount());

        button(tasks, "Review Notes Pro").performClick();
        Intent review = next();
        assertEquals(google_review.class.getName(), review.getComponent().getClassName());
        assertEquals("t1", review.getStringExtra("task_id"));
        // An untaken task carries an expiry of "0".
        assertEquals("0", review.getStringExtra("task_expiry"));

        button(tasks, "Install Star Game").performClick();
        Intent install = next();
        assertEquals(InstallApp.class.getName(), install.getComponent().getClassName());
        assertEquals("t2", install.getStringExtra("task_id"));
        assertEquals("40", install.getStringExtra("coins"));
        assertEquals("com.example.game", install.getStringExtra("packagename"));
        assertEquals(30, install.getIntExtra("bonuspoints", -1));
        // no visit of this user in the task's maps yet
        assertEquals(0, install.getIntExtra("app_counter", -1));
        assertEquals("", install.getStringExtra("lastvisit"));
        assertFalse(install.getBooleanExtra("appInstalled", true));

        // the review task taken: listed among the assigned, counting down to its expiry
        open(google_review.class, review).findViewById(R.id.google_review_gettask).performClick();
        waitFor(() -> "Task assigned".equals(ShadowToast.getTextOfLatestToast()));
        // Selecting the tab again builds a new list, which now includes the assigned review.
        tasksTab(earn);
        tasks = list(this, earn, R.id.task_recycle);
        assertEquals(2, tasks.getAdapter().getItemCount());
        Button row = button(tasks, "Review Notes Pro");
        // The countdown shows hours:minutes:seconds, so a 24-hour expiry reads 24:00 or 23:59
        // depending on whether a tick has passed.
        waitFor(() -> row.getText().toString().matches("(23:59|24:00):\\d\\d"));
        row.performClick();
        // The only review in the database is the one created by taking the task.
        JsonObject taken = server.db.getAsJsonArray("reviews").get(0).getAsJsonObject();
        assertEquals(taken.get("_id").getAsString(), next().getStringExtra("task_review_id"));
    }

    @Test
    public void aMonthLongExpiryCountsDownAndARowBoundAgainShowsOnlyItsNewTask() {
        signIn("u1");
        earn = open(earn_money.class, launch());
        button(list(this, earn, R.id.task_recycle), "Review Notes Pro").performClick();
        open(google_review.class, next()).findViewById(R.id.google_review_gettask).performClick();
        waitFor(() -> "Task assigned".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.db) {
            // The expiry is pushed 30 days ahead and formatted in the date format that
            // ReviewInstallTest uses.
            server.db.getAsJsonArray("reviews").get(0).getAsJsonObject()
                    .addProperty("expiry", ReviewInstallTest.UTC.format(Instant.now().plus(Duration.ofDays(30))));
        }
        tasksTab(earn);
        RecyclerView tasks = list(this, earn, R.id.task_recycle);
        Button row = button(tasks, "Review Notes Pro"), game = button(tasks, "Install Star Game");
        // 30 days is 720 hours, so the hours field goes past 24 and reads 720 or 719.
        waitFor(() -> row.getText().toString().matches("(719:59|720:00):\\d\\d"));

        // The counting review row is rebound to the install task, and 3 seconds of looper time
        // then show that the old countdown does not overwrite "Start" or leave a different style
        // behind.
        rebind(tasks, row, "Install Star Game");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Start", row.getText().toString());
        assertEquals(game.getTextSize(), row.getTextSize(), 0.01);
        assertEquals(game.getCurrentTextColor(), row.getCurrentTextColor());
    }

    @Test
    public void anInstallTaskWithNoVisitLinkIsListedWithoutCountdownAndItsButtonFreedWhenBoundAgain() {
        synchronized (server.db) {
            // A visit link of "0" and an empty retain make the install row show Start without a
            // countdown, with its button disabled.
            find("tasks", "t2").addProperty("visit_link", "0");
            find("tasks", "t2").addProperty("retain", "");
        }
        signIn("u1");
        earn = open(earn_money.class, launch());
        RecyclerView tasks = list(this, earn, R.id.task_recycle);
        Button game = button(tasks, "Install Star Game");
        assertEquals("Start", game.getText().toString());
        assertFalse(game.isEnabled());
        // Binding that holder to the review task enables the button again.
        rebind(tasks, game, "Review Notes Pro");
        assertTrue(game.isEnabled());
        // a server date without fractional seconds
        assertEquals("NA", new adsEarnAdapter(earn, null, null).difference("2024/03/01 10:00:00", "2024-03-01T10:00:00Z"));
    }

    @Test
    public void adOfTaskFourCreditsItsCoinsAfterTheInterstitial() {
        signIn("u1");
        earn = open(earn_money.class, launch());
        // u1 starts with 500 coins, so reaching 510 shows that the ad credited 10 coins.
        button(list(this, earn, R.id.task_ads_recycle), "Watch an ad").performClick();
        waitFor(() -> wallet("u1") == 510);
    }

    @Test
    public void unreachableServerLeavesTheListsEmptyAndClosesTheProgress() {
        signIn("u1");
        Intent next = launch();
        System.setProperty("taskkaro.server", "127.0.0.1:1");
        earn = open(earn_money.class, next);
        // The task list still gets an adapter, but it holds no rows.
        assertEquals(0, list(this, earn, R.id.task_recycle).getAdapter().getItemCount());
        settle();
        // The ad list is never given an adapter.
        assertNull(((RecyclerView) earn.findViewById(R.id.task_ads_recycle)).getAdapter());
        // Every dialog shown so far, the progress dialog included, must be closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }
}
