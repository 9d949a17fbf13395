/*
 * Drives profile_setup through its language, phone and code, and profile pages against the
 * RestServer database, and checks where each sign-up or sign-in path ends. Every test first calls
 * enterPhone, which fills the setup, pager and next fields that checked and landsOnEarnMoney read,
 * so it must run before them. A new number goes on to the profile page and creates a user row. The
 * number 9876543210 goes straight to earn_money as user u1. Failures come from a refused
 * registration or a stopped server, and after each one the test checks that Next works again.
 */
package com.dalsaza.taskkaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalsaza.taskkaro.view.earn_money;
import com.dalsaza.taskkaro.view.profile_setup;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import restserver.RestServer;

/** Sign up / sign in by phone through profile_setup. */
public class SignUpTest extends Host {
    /**
     * Set by enterPhone; each test gets its own screen.
     */
    private profile_setup setup;
    private ViewPager pager;
    private Button next;

    /** Opens profile_setup from the launch, picks a language and types the phone; the stand-in delivers the code. */
    private void enterPhone(int language, String phone) {
        // The pager and Next button are looked up fresh from this screen, so the fields never
        // point into a screen from an earlier test.
        setup = open(profile_setup.class, launch());
        pager = setup.findViewById(R.id.view_pager);
        next = setup.findViewById(R.id.btn_next);
        // the pages attached to the pager are its children, not necessarily the adapter's view1/2/3 fields
        pager.findViewById(language).performClick();
        // The click moves the pager from page 0, the language choice, to page 1, the phone page.
        next.performClick();
        // Runs 900 ms of the main looper's virtual time so that posted or delayed work from the
        // click is done before the page index is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(1, pager.getCurrentItem());
        ((EditText) pager.findViewById(R.id.profile_contact)).setText(phone);
    }

    /** Waits for the token check: Next enabled and the progress dialog gone. */
    private void checked() {
        // The latest dialog is read without a null check, so this helper needs a dialog to have
        // been shown since the screen opened.
        waitFor(() -> next.isEnabled() && !ShadowDialog.getLatestDialog().isShowing());
    }

    private void landsOnEarnMoney() {
        waitFor(() -> shadowOf(setup).peekNextStartedActivity() != null);
        follow(setup, earn_money.class);
        // Any test that uses this helper must sign in with the seeded number, because the stored
        // user id has to be u1.
        assertEquals("u1", prefs().getString("user_id", null));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newPhoneSignsUpAndLandsOnEarnMoney() {
        // Hindi is chosen here so that the next two assertions can check the Hindi phone-page
        // texts.
        enterPhone(R.id.profile_hindi, "9000000001");
        assertEquals("अपना मोबाइल नंबर दर्ज करें", ((TextView) pager.findViewById(R.id.mobile_title)).getText().toString());
        assertEquals("आगे", next.getText().toString());
        checked();
        // Six characters in the code field show that the code was filled in without typing.
        assertEquals(6, ((EditText) pager.findViewById(R.id.profile_otp)).getText().length());
        next.performClick();
        // Page index 2 is the profile page.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(setup.getString(R.string.profile_title), ((TextView) pager.findViewById(R.id.profile_setup_title)).getText().toString());

        // The row count is taken before the invalid attempts so that the check after them can
        // prove that none of them posted a user.
        int users = server.db.getAsJsonArray("users").size();
        EditText name = pager.findViewById(R.id.profile_name);
        EditText city = pager.findViewById(R.id.profile_city);
        // A gender alone is not enough, and the screen answers with the must-fill toast.
        pager.findViewById(R.id.profile_boy_button).performClick();
        next.performClick();
        assertEquals("MUST FILL ALL FIELD", ShadowToast.getTextOfLatestToast());
        pager.findViewById(R.id.profile_girl_button).performClick();
        // Clears the toast record so the next check can only pass on a new toast with the same
        // text, not the earlier one.
        ShadowToast.reset();
        name.setText("Meera");
        next.performClick();
        assertEquals("MUST FILL ALL FIELD", ShadowToast.getTextOfLatestToast());
        // Lets any request that might have been sent finish before the users are counted again.
        settle();
        assertEquals(users, server.db.getAsJsonArray("users").size());

        city.setText("Jaipur");
        ((SeekBar) pager.findViewById(R.id.profile_seek)).setProgress(27);
        next.performClick();
        waitFor(() -> shadowOf(setup).peekNextStartedActivity() != null);
        follow(setup, earn_money.class);
        assertTrue("profile_setup is still open", setup.isFinishing());
        assertNotNull(prefs().getString("user_id", null));
        // The id the screen saved is the key used to find the created row in the database.
        JsonObject user = find("users", prefs().getString("user_id", null));
        assertEquals("Meera", user.get("name").getAsString());
        assertEquals("9000000001", user.get("phone").getAsString());
        assertEquals("Jaipur", user.get("city").getAsString());
        assertEquals(27, user.get("age").getAsInt());
        assertEquals("female", user.get("gender").getAsString());
        assertEquals("hindi", user.get("language").getAsString());
        // A new account starts with a wallet of the string "0".
        assertEquals("0", user.get("wallet").getAsString());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void knownPhoneSignsInWithTokenClaims() {
        enterPhone(R.id.profile_english, "9876543210");
        // There is no checked() call and no profile page here, because the known number skips both
        // and goes straight to earn_money.
        waitFor(() -> shadowOf(setup).peekNextStartedActivity() != null);
        follow(setup, earn_money.class);
        assertTrue("profile_setup is still open", setup.isFinishing());
        assertEquals("u1", prefs().getString("user_id", null));
        // The name, phone and gender come from the seeded u1 record, and the language comes from
        // the choice made on page 0.
        assertEquals("Asha", prefs().getString("name", null));
        assertEquals("9876543210", prefs().getString("phone", null));
        assertEquals("female", prefs().getString("gender", null));
        assertEquals("english", prefs().getString("language", null));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void refusedOrFailedRegistrationLetsTheUserTryAgain() {
        enterPhone(R.id.profile_english, "9000000002");
        checked();
        next.performClick();
        ((EditText) pager.findViewById(R.id.profile_name)).setText("Ravi");
        ((EditText) pager.findViewById(R.id.profile_city)).setText("Pune");
        pager.findViewById(R.id.profile_boy_button).performClick();
        // A second user with the same phone is added under the database's lock before Next, so the
        // registration that follows is refused.
        synchronized (server.db) { // another phone registers the number meanwhile
            JsonObject other = new JsonObject();
            other.addProperty("_id", "u9");
            other.addProperty("phone", "9000000002");
            server.db.getAsJsonArray("users").add(other);
        }
        next.performClick();
        // A refused registration is reported as "Something Went Wrong", and checked() then shows
        // that Next and the dialog recover.
        waitFor(() -> "Something Went Wrong".equals(ShadowToast.getTextOfLatestToast()));
        checked();
        // With the server stopped, the same click gives a different toast, "Try again Later".
        server.stop();
        next.performClick();
        waitFor(() -> "Try again Later".equals(ShadowToast.getTextOfLatestToast()));
        checked();
    }

    @Test
    public void failedTokenRequestIsReportedAndNextTriesAgain() {
        // The server is stopped before the screen opens, so the first token request fails.
        server.stop();
        enterPhone(R.id.profile_english, "9876543210");
        waitFor(() -> "Something Went Wrong".equals(ShadowToast.getTextOfLatestToast()));
        checked();
        // The field is replaced with the new server so that the rest of the test uses the running
        // instance.
        server = RestServer.start();
        // Next repeats the token request, and this time it reaches the server.
        next.performClick();
        landsOnEarnMoney();
    }

    @Test
    public void codeTypedByHandSignsUp() {
        // With completion set to "typed", no code is filled in, and the test types the last sent
        // SMS code by hand.
        PhoneAuthProvider.completion = "typed";
        enterPhone(R.id.profile_english, "9000000003");
        settle();
        ((EditText) pager.findViewById(R.id.profile_otp)).setText(PhoneAuthProvider.lastSms);
        assertTrue(next.isEnabled());
        // Two clicks with a settle between them are needed to reach page 2 here.
        next.performClick();
        settle();
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        ((EditText) pager.findViewById(R.id.profile_name)).setText("Ravi");
        ((EditText) pager.findViewById(R.id.profile_city)).setText("Pune");
        pager.findViewById(R.id.profile_boy_button).performClick();
        next.performClick();
        waitFor(() -> shadowOf(setup).peekNextStartedActivity() != null);
        follow(setup, earn_money.class);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void instantVerificationWithoutCodeSignsIn() {
        // With completion set to "instant", verification finishes with no code, and the known
        // number lands directly.
        PhoneAuthProvider.completion = "instant";
        enterPhone(R.id.profile_english, "9876543210");
        landsOnEarnMoney();
    }
}
