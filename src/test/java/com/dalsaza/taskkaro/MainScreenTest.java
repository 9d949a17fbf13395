/*
 * Drives earn_money as user u1. The header shows the wallet, app time is recorded at start and at
 * close, each bottom tab swaps in its fragment, the header money view opens wallet_main, and the
 * update popup appears only when the server's version differs.
 */
package com.dalsaza.taskkaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.dalsaza.taskkaro.view.earn_money;
import com.dalsaza.taskkaro.view.fragment_profile;
import com.dalsaza.taskkaro.view.fragment_quiz;
import com.dalsaza.taskkaro.view.fragment_tasks;
import com.dalsaza.taskkaro.view.wallet_main;
import com.dalsaza.taskkaro.view.wallet_main_fragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The main screen, earn_money. */
public class MainScreenTest extends Host {

    /**
     * True once u1's apptime array has an entry of this type; the array is read while holding the
     * db lock.
     */
    private boolean appTime(String type) {
        synchronized (server.db) {
            for (var e : (JsonArray) find("users", "u1").get("apptime"))
                if (e.getAsJsonObject().get("type").getAsString().equals(type)) return true;
        }
        return false;
    }

    /** The screens showing update_popup. */
    private List<Context> updatePopups() {
        // Keeps dialogs that are still showing and contain update_button, then unwraps each one's
        // context to the activity that owns it, so the result can be compared with screens.
        List<Context> owners = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.update_button) != null)
                owners.add(((ContextWrapper) d.getContext()).getBaseContext());
        return owners;
    }

    @Test
    public void headerWalletTabsHeaderCardAndAppTime() {
        signIn("u1");
        ActivityController<earn_money> controller = Robolectric.buildActivity(earn_money.class, launch()).setup();
        earn_money screen = controller.get();
        // The header fills in asynchronously, so the test waits for 500 instead of reading it
        // once.
        waitFor(() -> ((TextView) screen.findViewById(R.id.header_coin)).getText().toString().equals("500"));
        waitFor(() -> appTime("start"));
        // The tasks tab is the fragment shown first.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof fragment_tasks);

        BottomNavigationView bar = screen.findViewById(R.id.navigation);
        int[] items = {R.id.bottom_quiz, R.id.bottom_coins, R.id.bottom_profile, R.id.bottom_task};
        Class<?>[] tabs = {fragment_quiz.class, wallet_main_fragment.class, fragment_profile.class, fragment_tasks.class};
        // The sequence ends on the tasks tab, so every tab, the first one included, is reached by
        // a switch. settle lets the transaction finish before the fragment is read.
        for (int i = 0; i < items.length; i++) {
            bar.setSelectedItemId(items[i]);
            settle();
            assertEquals(tabs[i], screen.getSupportFragmentManager().findFragmentById(R.id.fragment).getClass());
        }

        screen.findViewById(R.id.header_money).performClick();
        assertEquals(wallet_main.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Taking the screen through pause, stop and destroy is what should add the close entry.
        controller.pause().stop().destroy();
        waitFor(() -> appTime("close"));
    }

    @Test
    public void updatePopupOnlyWhenServerVersionDiffers() {
        signIn("u1");
        earn_money same = open(earn_money.class, launch());
        waitFor(() -> ((TextView) same.findViewById(R.id.header_coin)).getText().toString().equals("500"));
        synchronized (server.db) {
            // Changing the version after the first screen has loaded means only the second launch
            // sees 1.1.
            server.db.addProperty("version", "1.1");
        }
        earn_money other = open(earn_money.class, launch());
        waitFor(() -> !updatePopups().isEmpty());
        settle();
        // Equality with List.of(other) shows that the first screen has no popup and the second has
        // exactly one.
        assertEquals(List.of(other), updatePopups());
    }
}
