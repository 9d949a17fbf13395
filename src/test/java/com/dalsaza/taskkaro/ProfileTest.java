/*
 * Exercises the Profile tab of earn_money and the screens it opens by clicking real views. Each
 * step is checked in three places: the latest dialog or started intent, the preferences behind
 * MainActivity.preferences, and the user records in server.db. profileTab signs in, opens
 * earn_money and selects the tab. tap then looks inside the fragment currently hosted at
 * R.id.fragment, so it only works once the tab is showing. Server-side effects are read only after
 * waitFor sees a sign that the reply has arrived. The tests also cover refused updates and a reply
 * that arrives after the activity is destroyed.
 */
package com.dalsaza.taskkaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaza.taskkaro.view.PrivacyPolicy;
import com.dalsaza.taskkaro.view.about_us;
import com.dalsaza.taskkaro.view.advanced_setting;
import com.dalsaza.taskkaro.view.earn_money;
import com.dalsaza.taskkaro.view.profile_setup;
import com.dalsaza.taskkaro.view.term_condition;
import com.google.firebase.auth.FirebaseAuth;
import com.rm.rmswitch.RMSwitch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The Profile tab, the settings screen and the info screens. */
public class ProfileTest extends Host {
    /**
     * The earn_money instance under test. It is set by profileTab or, in
     * updateAnsweredAfterTheScreenIsGone, taken from an ActivityController so that it can be
     * destroyed while a request is still open.
     */
    private earn_money main;

    /** Signs in, launches, and taps Profile in the bottom bar. */
    private void profileTab(String user) {
        signIn(user);
        main = open(earn_money.class, launch());
        tapProfile();
    }

    /**
     * Settling after the click lets the fragment swap finish before tap looks the fragment up.
     */
    private void tapProfile() {
        main.findViewById(R.id.navigation).findViewById(R.id.bottom_profile).performClick();
        settle();
    }

    /**
     * Looks the view up inside whichever fragment fills R.id.fragment, not in the activity root.
     * If the Profile tab is not showing, the fragment or the view comes back null here.
     */
    private void tap(int id) {
        main.getSupportFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(id).performClick();
        settle();
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Searches the whole decor view for views whose text contains the phrase. This lets a test
     * check body copy without knowing which view ids hold it.
     */
    private boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Returns null for a key that was never written, so a missing write fails the equality checks
     * instead of throwing.
     */
    private String pref(String key) {
        return MainActivity.preferences.getString(key, null);
    }

    @Test
    public void profileUpdateKeepsStoredFemaleWhenOnlyCityChangesAndWritesNameBack() {
        // The age is written after launch but before the form opens, which checks that the form
        // reads it when it opens. The boy ripple having no background while the girl ripple has
        // one shows that the stored gender is female.
        profileTab("u1");
        MainActivity.editor.putString("age", "29").apply();
        tap(R.id.setting_profile);
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Age", text(form.findViewById(R.id.change_profile_age_text)));
        assertEquals("29", text(form.findViewById(R.id.profile_seek_text)));
        assertNull(form.findViewById(R.id.profile_change_ripple_boy).getBackground());
        assertNotNull(form.findViewById(R.id.profile_change_ripple_girl).getBackground());
        ((EditText) form.findViewById(R.id.profile_change_city)).setText("Mumbai");
        // Only the city is edited. The server record and the preference both still reading female
        // prove that submitting does not reset an untouched gender.
        form.findViewById(R.id.change_profile_button).performClick();
        // The city preference changing is the sign that the reply arrived. The server and toast
        // checks run only after it has.
        waitFor(() -> "Mumbai".equals(pref("city")));
        assertEquals("female", find("users", "u1").get("gender").getAsString());
        assertEquals("female", pref("gender"));
        assertEquals("Update Successfully", ShadowToast.getTextOfLatestToast());

        // Reopening shows the form is filled from the values just saved. A name edit plus the boy
        // button then turns the gender to male on both sides.
        tap(R.id.setting_profile);
        form = ShadowDialog.getLatestDialog();
        assertEquals("Mumbai", text(form.findViewById(R.id.profile_change_city)));
        ((EditText) form.findViewById(R.id.profile_change_name)).setText("Asha K");
        form.findViewById(R.id.profile_change_boy_button).performClick();
        form.findViewById(R.id.change_profile_button).performClick();
        waitFor(() -> "Asha K".equals(pref("name")));
        assertEquals("male", pref("gender"));
        assertEquals("male", find("users", "u1").get("gender").getAsString());
        // A third open checks that the new name is read back into the form.
        tap(R.id.setting_profile);
        assertEquals("Asha K", text(ShadowDialog.getLatestDialog().findViewById(R.id.profile_change_name)));
    }

    @Test
    public void languageToggleStoresSendsAndSwitchesLabels() {
        // Choosing Hindi writes the preference at once and relabels the screen. Labels are
        // compared with string resources rather than literals, so the check follows whatever the
        // current locale resolves them to.
        profileTab("u1");
        tap(R.id.setting_language);
        ShadowDialog.getLatestDialog().findViewById(R.id.change_language_hindi).performClick();
        assertEquals("hindi", pref("language"));
        assertEquals(main.getString(R.string.setting_profile), text(main.findViewById(R.id.setting_profile_text)));
        // The toast is awaited before reading the server record, because the server-side language
        // write completes after the preference write.
        waitFor(() -> "Language Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("hindi", find("users", "u1").get("language").getAsString());

        // Reselecting the tab rebuilds its views. The privacy label must differ from the terms
        // string, which catches both cards showing the same resource.
        tapProfile();
        assertEquals(main.getString(R.string.setting_about), text(main.findViewById(R.id.setting_about_text)));
        assertEquals(main.getString(R.string.setting_privacy), text(main.findViewById(R.id.privacy_policy_text)));
        assertNotEquals(main.getString(R.string.setting_term), text(main.findViewById(R.id.privacy_policy_text)));
        tap(R.id.setting_profile);
        Dialog form = ShadowDialog.getLatestDialog();
        // The mobile label is compared with a fixed literal, while city and age use resources, so
        // both kinds of label are covered after the switch.
        assertEquals("फ़ोन नंबर", text(form.findViewById(R.id.change_profile_mobile_text)));
        assertEquals(main.getString(R.string.profile_city), text(form.findViewById(R.id.change_profile_city_text)));
        assertEquals(main.getString(R.string.profile_age), text(form.findViewById(R.id.change_profile_age_text)));
        form.dismiss();

        // Switching back to English must restore the literal English label and, once the reply
        // lands, the server field.
        tap(R.id.setting_language);
        ShadowDialog.getLatestDialog().findViewById(R.id.change_language_english).performClick();
        assertEquals("english", pref("language"));
        assertEquals("Profile", text(main.findViewById(R.id.setting_profile_text)));
        waitFor(() -> "english".equals(find("users", "u1").get("language").getAsString()));
    }

    @Test
    public void refusedUpdatesAreReportedAsFailures() {
        profileTab("u1");
        synchronized (server.db) { // the account is gone from the server
            server.db.getAsJsonArray("users").remove(find("users", "u1"));
        }
        // With the account removed from server.db, both the profile update and the language update
        // are refused. Each must end in the same failure toast.
        tap(R.id.setting_profile);
        ShadowDialog.getLatestDialog().findViewById(R.id.change_profile_button).performClick();
        waitFor(() -> "Something Went Wrong".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing toasts between the two steps keeps the second wait from being satisfied by the
        // first step's toast.
        ShadowToast.reset();
        tap(R.id.setting_language);
        ShadowDialog.getLatestDialog().findViewById(R.id.change_language_english).performClick();
        waitFor(() -> "Something Went Wrong".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void updateAnsweredAfterTheScreenIsGone() {
        signIn("u1");
        // The activity is built through a controller instead of open so that it can be paused,
        // stopped and destroyed while the update is still in flight.
        ActivityController<earn_money> screen = Robolectric.buildActivity(earn_money.class, launch()).setup();
        main = screen.get();
        tapProfile();
        tap(R.id.setting_profile);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.profile_change_city)).setText("Delhi");
        form.findViewById(R.id.change_profile_button).performClick();
        // Destroying right after submit means the reply reaches a finished screen. The server must
        // still record the city, and the final settle runs whatever was pending without the test
        // failing.
        screen.pause().stop().destroy();
        waitFor(() -> "Delhi".equals(find("users", "u1").get("city").getAsString()));
        settle();
    }

    @Test
    public void cardsShareContactAndOpenScreens() {
        // Share, contact and the four navigation cards are each checked by the intent their tap
        // starts.
        profileTab("u1");
        tap(R.id.share_app);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpg", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Download from this link now"));
        // The shared stream is a file URI. A non-empty file shows the image was written before the
        // chooser started.
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(image.length() > 0);

        tap(R.id.contact_us);
        // With no handler installed for the chat intent, contact starts nothing. Registering a
        // component with a VIEW filter for https then makes the same tap start it, aimed at that
        // package.
        assertNull(shadowOf(main).getNextStartedActivity());
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        tap(R.id.contact_us);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=+910000000000", chat.getDataString());

        // The two arrays are paired by index: each card must start the activity at the same
        // position in screens.
        int[] cards = {R.id.profile_about_us, R.id.profile_terms, R.id.privacy_policy, R.id.profile_advanced_settings};
        Class<?>[] screens = {about_us.class, term_condition.class, PrivacyPolicy.class, advanced_setting.class};
        for (int i = 0; i < cards.length; i++) {
            tap(cards[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void settingsSwitchStoresFlagAndLogoutRoutesToProfileSetup() {
        // The switch starts unchecked, and each click flips the stored notification flag between
        // yes and no. Reopening the screen shows that the switch is set from the stored value.
        profileTab("u1");
        tap(R.id.profile_advanced_settings);
        advanced_setting settings = follow(main, advanced_setting.class);
        RMSwitch flag = settings.findViewById(R.id.advanced_profile_switch);
        assertTrue(!flag.isChecked());
        flag.performClick();
        assertEquals("yes", pref("notification"));
        tap(R.id.profile_advanced_settings);
        settings = follow(main, advanced_setting.class);
        flag = settings.findViewById(R.id.advanced_profile_switch);
        assertTrue(flag.isChecked());
        flag.performClick();
        assertEquals("no", pref("notification"));

        // Logout must clear the FirebaseAuth user and finish the settings screen. It must also
        // start MainActivity, whose next started activity must be profile_setup.
        settings.findViewById(R.id.profile_advanced_logout).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(settings.isFinishing());
        MainActivity relaunched = follow(settings, MainActivity.class);
        assertEquals(profile_setup.class.getName(), shadowOf(relaunched).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoScreensShowTextInHindiAndClose() {
        // Each info screen is opened from its card and checked for a phrase of its body text. It
        // is then closed and must be finishing afterwards.
        profileTab("u2");
        tap(R.id.profile_about_us);
        Activity about = follow(main, about_us.class);
        assertEquals(main.getString(R.string.setting_about), text(about.findViewById(R.id.about_us_title)));
        assertTrue(shows(about, "Task Karo lets you earn coins"));
        about.findViewById(R.id.about_us_navigation).performClick();
        assertTrue(about.isFinishing());

        tap(R.id.profile_terms);
        Activity terms = follow(main, term_condition.class);
        assertEquals(main.getString(R.string.setting_term), text(terms.findViewById(R.id.term_and_con)));
        assertTrue(shows(terms, "One account per person"));
        terms.findViewById(R.id.term_con_navigation).performClick();
        assertTrue(terms.isFinishing());

        tap(R.id.privacy_policy);
        PrivacyPolicy privacy = follow(main, PrivacyPolicy.class);
        assertTrue(shows(privacy, "We do not sell your data"));
        // The privacy screen is closed through onBackPressed, while the other screens are closed
        // through their navigation views.
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());

        tap(R.id.profile_advanced_settings);
        Activity settings = follow(main, advanced_setting.class);
        assertEquals(main.getString(R.string.setting_advance), text(settings.findViewById(R.id.advance_setting_title)));
        // This label is compared with a literal, unlike the resource-based title above it.
        assertEquals("नोटफ़केशन", text(settings.findViewById(R.id.advance_setting_notifivation_text)));
        settings.findViewById(R.id.advanced_profile_navigation).performClick();
        assertTrue(settings.isFinishing());
    }
}
