/*
 * Plays through the quiz flow from earn_money's quiz tab. quizTab waits until the grid has
 * children, and a card opens quiz_selection with the quiz id and fee as extras. The long and short
 * buttons then start quiz_main for the paid and free rounds. play answers by matching button text.
 * The helpers read server.db under its lock to check the wallet, coin history, recorded answers
 * and each round's players. The expectations depend on the quizzes q1 and q2 and the users u1 and
 * u2 held in that server data.
 */
package com.dalsaza.taskkaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.taskkaro.view.earn_money;
import com.dalsaza.taskkaro.view.quiz_main;
import com.dalsaza.taskkaro.view.quiz_selection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The quiz grid, the round choice and a round played. */
public class QuizTest extends Host {

    @Test
    public void gridShowsPaidRoundAndHidesQuizThisUserPlayedInBothRounds() {
        // An item count of 1 checks the filter, and the text checks confirm the kept card is q1.
        // Tapping it must pass q1 and its fee of 20 on as extras.
        signIn("u1");
        earn_money main = open(earn_money.class, launch());
        RecyclerView grid = quizTab(main);
        // q2: u1 played both rounds, left out; q1: only u2 played both, kept.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(1, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder card = grid.findViewHolderForAdapterPosition(0);
        assertEquals("India Basics", ((TextView) card.itemView.findViewById(R.id.quiz_layout_title)).getText().toString());
        assertEquals("100", ((TextView) card.itemView.findViewById(R.id.quiz_layout_coin)).getText().toString());
        assertEquals("Won By 1 players", ((TextView) card.itemView.findViewById(R.id.quiz_layout_player)).getText().toString());
        card.itemView.performClick();
        quiz_selection selection = follow(main, quiz_selection.class);
        assertEquals("q1", selection.getIntent().getStringExtra("quiz_id"));
        assertEquals("20", selection.getIntent().getStringExtra("fee"));
    }

    @Test
    public void paidRoundNeedsTheFeeInCoinsFreeRoundAlwaysOpens() {
        // 19 coins is one short of the fee of 20, so the long round is refused with a toast and
        // starts nothing. The short round still opens, with sub_cat set to free.
        setWallet("u1", "19");
        signIn("u1");
        quiz_selection selection = selection();
        selection.findViewById(R.id.selection_long).performClick();
        assertEquals("You don't have enough coins to play", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(selection).getNextStartedActivity());
        selection.findViewById(R.id.selection_short).performClick();
        quiz_main play = follow(selection, quiz_main.class);
        assertEquals("q1", play.getIntent().getStringExtra("quiz_id"));
        assertEquals("free", play.getIntent().getStringExtra("sub_cat"));
    }

    @Test
    public void roundsPlayedToTheEndSendAnswersAndResultAndMoveCoins() {
        setWallet("u1", "20");
        signIn("u1");
        quiz_selection selection = selection();
        // exactly the fee is enough; every answer right wins: fee taken, reward credited
        selection.findViewById(R.id.selection_long).performClick();
        // These picks are the right answers for the paid round, as the three right results for
        // q1p1 to q1p3 checked below show.
        play(follow(selection, quiz_main.class), "28", "Tiger", "Lotus");
        assertEquals("You won the quiz", ShadowToast.getTextOfLatestToast());
        // Worked numbers: 20 minus the fee of 20 leaves 0, and the reward of 100 brings it to 100.
        // The last two coin_history entries record -20 and then 100, in that order.
        assertEquals(100, wallet("u1"));
        JsonArray coins = find("users", "u1").getAsJsonArray("coin_history");
        assertEquals("-20", amount(coins, coins.size() - 2));
        assertEquals("100", amount(coins, coins.size() - 1));
        waitFor(() -> answers().equals("[q1p1 right, q1p2 right, q1p3 right]"));
        // In this test the paid round is at allSubCatgs index 1 and the free round at index 0.
        assertEquals(Boolean.TRUE, played("q1", 1));
        // one wrong answer loses: no reward, free round takes no fee
        selection.findViewById(R.id.selection_short).performClick();
        // The free round is played with one wrong pick. The wallet stays at 100 and coin_history
        // keeps its length, so neither a fee nor a reward was recorded.
        play(follow(selection, quiz_main.class), "New Delhi", "Yamuna");
        assertEquals("You lost the quiz", ShadowToast.getTextOfLatestToast());
        assertEquals(100, wallet("u1"));
        assertEquals(coins.size(), find("users", "u1").getAsJsonArray("coin_history").size());
        waitFor(() -> answers().endsWith("q1f1 right, q1f2 wrong]"));
        assertEquals(Boolean.FALSE, played("q1", 0));
        // a result the server refuses (the fee is no longer in the wallet) is not reported as a win
        setWallet("u1", "10");
        // The wallet now holds 10 against a fee of 20. The round is still played through with the
        // right answers, and the refused result must leave the wallet at 10.
        selection.findViewById(R.id.selection_long).performClick();
        play(follow(selection, quiz_main.class), "28", "Tiger", "Lotus");
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(10, wallet("u1"));
    }

    /**
     * Polls until the fragment's RecyclerView exists and has at least one child, so that
     * findViewHolderForAdapterPosition(0) has a holder to return.
     */
    private RecyclerView quizTab(earn_money main) {
        main.findViewById(R.id.bottom_quiz).performClick();
        waitFor(() -> main.findViewById(R.id.quiz_fragment_recycle) != null
                && ((RecyclerView) main.findViewById(R.id.quiz_fragment_recycle)).getChildCount() > 0);
        return main.findViewById(R.id.quiz_fragment_recycle);
    }

    /**
     * Opens a fresh earn_money and taps the first card in the grid, which in these tests is q1.
     */
    private quiz_selection selection() {
        earn_money main = open(earn_money.class, launch());
        quizTab(main).findViewHolderForAdapterPosition(0).itemView.performClick();
        return follow(main, quiz_selection.class);
    }

    /** Answers the round's questions in order by tapping the option with each text, taps once more, then waits for it to close. */
    private void play(quiz_main quiz, String... picks) {
        LinearLayout options = quiz.findViewById(R.id.quiz_main_options);
        for (String pick : picks) {
            // The wait runs before every pick because each question refills the options. A pick
            // that matches no button taps nothing.
            waitFor(() -> options.getChildCount() > 0);
            for (int i = 0; i < options.getChildCount(); i++) {
                Button option = (Button) options.getChildAt(i);
                if (option.getText().toString().equals(pick)) {
                    option.performClick();
                    break;
                }
            }
        }
        ((Button) options.getChildAt(0)).performClick(); // a tap after the last answer must not count
        // Waits for quiz_main to finish itself, then settles before the caller reads toasts or
        // server data.
        waitFor(quiz::isFinishing);
        settle();
    }

    /**
     * Overwrites the wallet in server.db with a string value, under the lock that the server side
     * also takes.
     */
    private void setWallet(String user, String coins) {
        synchronized (server.db) {
            find("users", user).addProperty("wallet", coins);
        }
    }

    /**
     * Each coin_history entry keeps its amount under a nested history object, read here as a
     * string such as -20.
     */
    private static String amount(JsonArray history, int i) {
        return history.get(i).getAsJsonObject().getAsJsonObject("history").get("amount").getAsString();
    }

    /**
     * Joins u1's answers, in server.db order, into a bracketed comma list, for example [q1f1
     * right, q1f2 wrong]. Tests compare the list whole or by its suffix.
     */
    private String answers() {
        StringBuilder text = new StringBuilder();
        synchronized (server.db) {
            for (JsonElement e : server.db.getAsJsonArray("answers")) {
                JsonObject answer = e.getAsJsonObject();
                if (answer.get("user").getAsString().equals("u1"))
                    text.append(text.length() == 0 ? "" : ", ").append(answer.get("qid").getAsString()).append(' ').append(answer.get("result").getAsString());
            }
        }
        return "[" + text + "]";
    }

    /** Whether u1 won the round at index round of quiz, or null when u1 isn't among its players. */
    private Boolean played(String quiz, int round) {
        synchronized (server.db) {
            // allSubCatgs is indexed by round, and the first player entry for u1 decides the
            // result.
            for (JsonElement p : find("quizzes", quiz).getAsJsonArray("allSubCatgs").get(round).getAsJsonObject().getAsJsonArray("users"))
                if (p.getAsJsonObject().get("user").getAsString().equals("u1")) return p.getAsJsonObject().get("won").getAsBoolean();
        }
        return null;
    }
}
