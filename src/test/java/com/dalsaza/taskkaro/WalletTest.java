/*
 * Exercises the wallet: wallet_main and the wallet tab of earn_money, a withdrawal through
 * money_withdraw and its popup, the withdraw_final receipt, transaction_history and coin_earn, all
 * checked against server.db. Each test signs in a seeded user, and the helpers chain as home, then
 * wallet, then withdrawScreen, then request. The default time zone is set to Asia/Kolkata before
 * each test and restored after it, so a server time of 2024-03-04T18:45:00Z is shown as 2024/03/05
 * 00:15:00. add appends entries to a user's list under the database lock before the screens load
 * them. The failure tests run twice, first with the server refusing and then with it stopped.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.taskkaro.view.coin_earn;
import com.dalsaza.taskkaro.view.earn_money;
import com.dalsaza.taskkaro.view.money_withdraw;
import com.dalsaza.taskkaro.view.transaction_history;
import com.dalsaza.taskkaro.view.wallet_main;
import com.dalsaza.taskkaro.view.withdraw_final;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** The wallet screen and tab, a withdrawal and its checks, the receipt, transaction history and coin history. */
public class WalletTest extends Host {
    /**
     * Read when the instance is built, before india() changes the default, so restoreZone can put
     * back the original zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void india() {
        // A fixed +5:30 zone makes the shown local dates predictable whatever machine runs the
        // tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restoreZone() {
        // Restoring the zone keeps the change from reaching later test classes.
        TimeZone.setDefault(zone);
    }

    private earn_money home(String user) {
        signIn(user);
        return open(earn_money.class, launch());
    }

    private wallet_main wallet(Activity home) {
        home.findViewById(R.id.header_money).performClick();
        // The wallet button in the header opens wallet_main.
        wallet_main wallet = follow(home, wallet_main.class);
        // The Withdraw button becomes enabled only once the screen's data has loaded, and the test
        // waits for that before using it.
        waitFor(() -> wallet.findViewById(R.id.tool_button).isEnabled());
        settle();
        return wallet;
    }

    /** Withdraw on the wallet screen, after the interstitial: the withdraw screen. */
    private money_withdraw withdrawScreen(String user) {
        wallet_main wallet = wallet(home(user));
        wallet.findViewById(R.id.tool_button).performClick();
        // The settle lets the interstitial finish, since money_withdraw is only started after it.
        settle();
        return follow(wallet, money_withdraw.class);
    }

    /** Taps the amount and mode cards and Withdraw, types into the popup and submits it. */
    private void request(money_withdraw screen, int card, int mode, String typed) {
        // The order matters: amount card, then mode, then Withdraw, which opens the popup that
        // getLatestDialog returns.
        screen.findViewById(card).performClick();
        screen.findViewById(mode).performClick();
        screen.findViewById(R.id.money_withdraw_button).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.submit_edit)).setText(typed);
        popup.findViewById(R.id.phone_upi_submit).performClick();
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void walletTab(earn_money home) {
        home.findViewById(R.id.bottom_coins).performClick();
        // The tab's views may not exist yet right after the click, so the null check comes before
        // isEnabled.
        waitFor(() -> home.findViewById(R.id.tool_button) != null && home.findViewById(R.id.tool_button).isEnabled());
        settle();
    }

    /** The list's rows once loaded, each as its fields' texts joined by " | ". */
    private List<String> rows(Activity screen, int list, int... fields) {
        RecyclerView recycler = screen.findViewById(list);
        waitFor(() -> recycler.getAdapter() != null);
        // The width is exactly 1080, and the height spec is 0, which means unspecified, so the
        // list can measure every row before being laid out at 1080 by 1920.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        recycler.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            for (int field : fields) texts.add(((TextView) recycler.getChildAt(i).findViewById(field)).getText().toString());
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    /**
     * Only a showing dialog that contains progress_message counts, so the withdraw popup and the
     * rating dialog are ignored.
     */
    private boolean progressShown() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.progress_message) != null) return true;
        return false;
    }

    private void add(String user, String list, String entry) {
        synchronized (server.db) {
            // The entries are written with unquoted names and values, which Gson's fromJson
            // accepts.
            find("users", user).getAsJsonArray(list).add(new Gson().fromJson(entry, JsonObject.class));
        }
    }

    @Test
    public void walletShowsBalanceAndWithdrawRunsAdThenOpensWithdraw() {
        wallet_main wallet = wallet(home("u1"));
        // 500 coins are shown as Rs 50, which is 10 coins to the rupee.
        assertEquals("500", text(wallet, R.id.wallet_main_coin));
        assertEquals("= Rs 50", text(wallet, R.id.wallet_main_rs));

        wallet.findViewById(R.id.tool_button).performClick();
        // Right after the click nothing has been started, because the interstitial runs first.
        assertNull("the interstitial comes first", shadowOf(wallet).getNextStartedActivity());
        settle();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(money_withdraw.class.getName(), next.getComponent().getClassName());
        // u1 already has the seeded request r1, so this is not a first withdrawal.
        assertFalse(next.getBooleanExtra("first_withdraw", true));

        wallet.findViewById(R.id.wallet_main_history).performClick();
        follow(wallet, transaction_history.class);
        wallet.findViewById(R.id.wallet_main_earn).performClick();
        follow(wallet, coin_earn.class);
    }

    @Test
    public void walletTabWithoutHistoryAndWithPendingRequest() {
        // u2 has no history and a balance of 0.
        earn_money home = home("u2");
        walletTab(home);
        assertEquals("= Rs 0", text(home, R.id.wallet_main_rs));
        home.findViewById(R.id.wallet_main_history).performClick();
        assertEquals("No Transaction History", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.wallet_main_earn).performClick();
        assertEquals("No Coin History", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.tool_button).performClick();
        settle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(money_withdraw.class.getName(), next.getComponent().getClassName());
        // u2 has no earlier request, so the screen is opened as a first withdrawal.
        assertTrue(next.getBooleanExtra("first_withdraw", false));

        // A pending request is added, and the tab is left and reopened so that it reloads and sees
        // the request.
        add("u2", "redeem_request", "{request:{_id:r9,amount:'250',status:pending,date:'2024-03-04T18:45:00.000Z'}}");
        home.findViewById(R.id.bottom_task).performClick();
        settle();
        walletTab(home);
        home.findViewById(R.id.tool_button).performClick();
        settle();
        assertEquals("You have pending request, cannot withdraw.", ShadowToast.getTextOfLatestToast());
        // Nothing is started while a request is pending.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, so a cut-off amount wraps
    public void transactionHistoryListsPayoutsThenRequestsInRupees() {
        // A rejected request of 125 coins is expected as "Rs. 12.00", listed after the two seeded
        // entries.
        add("u1", "redeem_request", "{request:{_id:r9,amount:'125',status:reject,date:'2024-03-04T18:45:00.000Z'}}");
        wallet_main wallet = wallet(home("u1"));
        wallet.findViewById(R.id.wallet_main_history).performClick();
        transaction_history history = follow(wallet, transaction_history.class);
        // The seeded payout and accepted request come first, and the added request comes last,
        // with its UTC date shifted to Kolkata time.
        assertEquals(Arrays.asList("Rs. 50.00 | Successful | 2024/03/03 14:30:00", "Rs. 50.00 | Accept | 2024/03/02 15:45:00",
                "Rs. 12.00 | Reject | 2024/03/05 00:15:00"),
                rows(history, R.id.transaction_history_recycle, R.id.history_second, R.id.history_status, R.id.history_date));
        RecyclerView recycler = history.findViewById(R.id.transaction_history_recycle);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Each amount must fit on one line at the 1080 px width; a second line would mean the
            // text was cut.
            assertEquals("amount cut off", 1, ((TextView) recycler.getChildAt(i).findViewById(R.id.history_second)).getLineCount());
        }
    }

    @Test
    public void coinHistoryShowsOneRowPerEntry() {
        // A negative amount is expected as "Withdrawn" and a positive one as "Earned".
        add("u1", "coin_history", "{history:{amount:'-250',date:'2024-03-04T18:45:00.000Z',type:transaction}}");
        // This date has no fractional seconds, and its row is expected with an empty date.
        add("u1", "coin_history", "{history:{amount:'10',date:'2024-03-04T18:45:00Z',type:submission}}");
        wallet_main wallet = wallet(home("u1"));
        wallet.findViewById(R.id.wallet_main_earn).performClick();
        coin_earn coins = follow(wallet, coin_earn.class);
        assertEquals(Arrays.asList("Earned | 50 Coins | Submission | 2024/03/01 14:00:00", "Withdrawn | -250 Coins | Transaction | 2024/03/05 00:15:00",
                "Earned | 10 Coins | Submission | "),
                rows(coins, R.id.coin_earn_recycle, R.id.history_first, R.id.coin_earn_second, R.id.coin_earn_details, R.id.coin_earn_date));
    }

    @Test
    public void paytmWithdrawalSendsRequestSavesNumberAndOpensReceipt() {
        money_withdraw screen = withdrawScreen("u1");
        // Card 2 is 250 coins, which the saved request confirms.
        request(screen, R.id.money_withdraw_card_2, R.id.wallet_paytm, "9000000001");
        // The number typed into the popup is saved on the user as the Paytm number.
        waitFor(() -> "9000000001".equals(find("users", "u1").get("paytm").getAsString()));
        settle();
        JsonObject request = server.db.getAsJsonArray("requests").get(1).getAsJsonObject(); // after the seeded r1
        assertEquals("250", request.get("amount").getAsString());
        assertEquals("paytm", request.get("mode").getAsString());
        assertEquals("9000000001", request.get("phno").getAsString());
        follow(screen, withdraw_final.class);
    }

    @Test
    public void receiptAfterUpiWithdrawalShowsRequestRatingAndBackOpensWallet() {
        synchronized (server.db) {
            // u2 gets exactly the 250 coins that card 2 asks for.
            find("users", "u2").addProperty("wallet", "250");
        }
        money_withdraw screen = withdrawScreen("u2");
        // The Rs 2 card shows only on a first withdrawal, and u2 has no earlier request.
        assertEquals("first withdrawal offers Rs 2", View.VISIBLE, screen.findViewById(R.id.money_withdraw_card_1).getVisibility());
        request(screen, R.id.money_withdraw_card_2, R.id.wallet_upi, "ravi@okbank");
        waitFor(() -> "ravi@okbank".equals(find("users", "u2").get("upi").getAsString()));
        settle();
        assertFalse("progress dialog left up", progressShown());

        withdraw_final receipt = follow(screen, withdraw_final.class);
        JsonObject request = server.db.getAsJsonArray("requests").get(1).getAsJsonObject(); // after the seeded r1
        // The expected date is the request's UTC date formatted in the default zone, which india()
        // set to Kolkata.
        String local = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss").withZone(ZoneId.systemDefault())
                .format(Instant.parse(request.get("date").getAsString()));
        assertEquals(request.get("_id").getAsString(), text(receipt, R.id.final_id));
        // 250 coins are shown on the receipt as Rs 25.
        assertEquals("Rs 25", text(receipt, R.id.final_amount));
        assertEquals(local, text(receipt, R.id.final_date));
        assertEquals("pending", text(receipt, R.id.final_status));
        assertEquals("निकास सफल", text(receipt, R.id.transaction_history_successful));

        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // Choosing five stars closes the rating dialog.
        rating.findViewById(R.id.rating_five).performClick();
        assertFalse(rating.isShowing());
        receipt.onBackPressed();
        // Back from the receipt starts wallet_main, not the withdraw screen.
        assertEquals(wallet_main.class.getName(), shadowOf(receipt).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userInfoRefusedOrUnreachableLeavesNoScreenBlocked() {
        earn_money home = home("u1");
        synchronized (server.db) {
            // With u1 removed, the user-info call is refused on the first pass.
            server.db.getAsJsonArray("users").remove(find("users", "u1"));
        }
        // On pass 0 the server refuses the missing user; on pass 1 the server is stopped.
        for (int down = 0; down < 2; down++) {
            if (down == 1) server.stop();
            home.findViewById(R.id.bottom_coins).performClick();
            // Each screen that loads user info is opened with no intent, and each one must close
            // its progress dialog and report the failure.
            for (Class<? extends Activity> screen : List.of(earn_money.class, wallet_main.class, transaction_history.class, coin_earn.class))
                open(screen, null);
            waitFor(() -> !progressShown());
            assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
            // Going back to the Tasks tab makes the next pass's Coins click load the wallet tab
            // again.
            home.findViewById(R.id.bottom_task).performClick();
        }
    }

    @Test
    public void walletTabRecreatedBeforeItsReply() {
        signIn("u1");
        ActivityController<earn_money> controller = Robolectric.buildActivity(earn_money.class, launch()).setup();
        settle();
        // The tab click and recreate() both run while the test holds the lock, so the reply can
        // only come after the screen has been rebuilt.
        synchronized (server.db) { // the server answers once the screen is rebuilt
            controller.get().findViewById(R.id.bottom_coins).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            controller.recreate();
        }
        // The test passes only if the rebuilt screen is left with no progress dialog up.
        waitFor(() -> !progressShown());
    }

    @Test
    public void withdrawalRefusedOrUnreachableIsReported() {
        money_withdraw screen = withdrawScreen("u1");
        synchronized (server.db) {
            // The balance is lowered to 100 after the screen has loaded, which is below card 2's
            // 250 coins.
            find("users", "u1").addProperty("wallet", "100");
        }
        for (int down = 0; down < 2; down++) {
            if (down == 1) server.stop();
            // The same request is sent on both passes, and each must fail without starting the
            // receipt.
            request(screen, R.id.money_withdraw_card_2, R.id.wallet_paytm, "9000000001");
            waitFor(() -> !progressShown());
            assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        // The seeded Paytm number is unchanged, so a failed request does not save the typed
        // number.
        assertEquals("9876543210", find("users", "u1").get("paytm").getAsString());
    }

    @Test
    public void withdrawChecks() {
        money_withdraw screen = withdrawScreen("u1");
        // u1 has the earlier request r1, so the Rs 2 card is hidden.
        assertEquals("not a first withdrawal: no Rs 2", View.GONE, screen.findViewById(R.id.money_withdraw_card_1).getVisibility());
        assertEquals("= Rs 50", text(screen, R.id.money_withdraw_rs));
        View button = screen.findViewById(R.id.money_withdraw_button);

        button.performClick();
        // With no card chosen, the first check fails on the amount.
        assertEquals("Select amount", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.money_withdraw_card_4).performClick();
        button.performClick();
        assertEquals("Rs 100 is 1000 coins", "Amount not valid", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.money_withdraw_card_3).performClick();
        button.performClick();
        assertEquals("Rs 50 is exactly the 500 coins", "Select Payment Mode", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.wallet_paytm).performClick();
        button.performClick();
        // With an amount within the balance and a mode chosen, Withdraw opens the number popup.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The popup's prompt matches the Paytm mode chosen.
        assertEquals("Enter Your Paytm Number", ((TextView) popup.findViewById(R.id.upi_popup_text)).getText().toString());
    }
}
