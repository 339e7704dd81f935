/*
 * Drives the register, cancel and session buttons of agenda rows against the in-JVM event server.
 * After each step it checks the toast shown, the Agenda record stored in Realm, and which views of
 * the row are visible and with what text. Each test logs in through launch() and taps a button. It
 * then waits for a toast as the sign that the server's answer was handled before asserting. Rows
 * and their views are found through row(), view() and text(), which all read the current activity
 * field.
 */
package com.torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivity;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.nlepcmanak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ScheduleRegistrationTest extends ServerTest {
    /**
     * Replaced by every launch(); the restart test calls launch() twice, and the helpers then read
     * the second activity.
     */
    private MainActivity activity;

    /**
     * Stores the login flag and token before the activity is built, so it starts with them; a null
     * token means logged out and an empty stored token.
     */
    private void launch(String token) throws Exception {
        Utility utils = new Utility(RuntimeEnvironment.getApplication());
        utils.setBoolean(Utility.IS_LOGGED_IN, token != null);
        utils.setString(Utility.ACCESS_TOKEN, token == null ? "" : token);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.rvAgenda) != null);
    }

    /** The row of agenda item id ("1" to "6" lie in that order). */
    private View row(String id) {
        // The list's first child is the container holding one row per agenda item in adapter
        // order, so id "4" gives child index 3; a non-numeric id throws NumberFormatException.
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rvAgenda)).getChildAt(0);
        return items.getChildAt(Integer.parseInt(id) - 1);
    }

    private static <T extends View> T view(View row, int id) {
        return row.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first stored Agenda whose id field equals the string, or null when none is
     * stored.
     */
    private static Agenda stored(String id) {
        return Realm.getDefaultInstance().where(Agenda.class).equalTo("id", id).findFirst();
    }

    private void tapAndAwaitToast(View row, int id) throws Exception {
        // Clearing the last toast first keeps an older toast from ending the wait at once.
        ShadowToast.reset();
        view(row, id).performClick();
        // The toast marks the point at which the server's answer has been handled, so the Realm
        // and view checks that follow see the result.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static AlertDialog confirm(View row) {
        // Tapping the CANCEL outline button opens a confirmation dialog, and the most recently
        // shown dialog is returned.
        view(row, R.id.btnRegisterOutline).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void registerAcceptedTakesASeat() throws Exception {
        launch("ben-old-token");
        View row = row("1");
        assertEquals("REGISTER", text(row, R.id.btnRegister));
        tapAndAwaitToast(row, R.id.btnRegister);
        assertEquals("Registration confirmed", ShadowToast.getTextOfLatestToast());
        assertEquals("ACCEPTED", stored("1").getRegistration_status());
        assertEquals("4", stored("1").getRegistration_limit());
        assertEquals(View.GONE, view(row, R.id.btnRegister).getVisibility());
        assertEquals(View.VISIBLE, view(row, R.id.tvRegistrationStatus).getVisibility());
        assertEquals("Registration confirmed", text(row, R.id.tvRegistrationStatus));
        assertEquals(View.VISIBLE, view(row, R.id.btnSession).getVisibility());
    }

    @Test
    public void registerPendingOffersTheOutlineCancel() throws Exception {
        launch("ben-old-token");
        View row = row("4");
        tapAndAwaitToast(row, R.id.btnRegister);
        assertEquals("Registration request sent", ShadowToast.getTextOfLatestToast());
        assertEquals("PENDING", stored("4").getRegistration_status());
        // A pending request leaves the limit at "10", and the row swaps REGISTER for a CANCEL
        // outline button with a pending status line.
        assertEquals("10", stored("4").getRegistration_limit());
        assertEquals(View.GONE, view(row, R.id.btnRegister).getVisibility());
        assertEquals(View.VISIBLE, view(row, R.id.btnRegisterOutline).getVisibility());
        assertEquals("CANCEL", text(row, R.id.btnRegisterOutline));
        assertEquals("Registration pending approval", text(row, R.id.tvRegistrationStatus));
    }

    @Test
    public void registerRejectedWhenNoSeatIsLeft() throws Exception {
        launch("ben-old-token");
        View row = row("5");
        // Row 5 labels its button differently from row 1; after the rejection the button stays
        // visible while the status and action areas stay hidden.
        assertEquals("REGISTER FOR FREE", text(row, R.id.btnRegister));
        tapAndAwaitToast(row, R.id.btnRegister);
        assertEquals("No seats left", ShadowToast.getTextOfLatestToast());
        assertEquals("REJECTED", stored("5").getRegistration_status());
        assertEquals(View.VISIBLE, view(row, R.id.btnRegister).getVisibility());
        assertEquals(View.GONE, view(row, R.id.llRegistrationStatus).getVisibility());
        assertEquals(View.GONE, view(row, R.id.llAction).getVisibility());
    }

    @Test
    public void cancelAfterConfirmation() throws Exception {
        launch("ben-old-token");
        View row = row("4");
        tapAndAwaitToast(row, R.id.btnRegister);
        AlertDialog dialog = confirm(row);
        assertEquals("Cancel registration", shadowOf(dialog).getTitle().toString());
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The looper is advanced by one simulated second. No toast and an outline button still
        // shown mean the negative button sent nothing and changed nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(row, R.id.btnRegisterOutline).getVisibility());
        dialog = confirm(row);
        // A new dialog is opened because the negative button dismissed the first one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Registration cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("NA", stored("4").getRegistration_status());
        assertEquals(View.VISIBLE, view(row, R.id.btnRegister).getVisibility());
        assertEquals("REGISTER", text(row, R.id.btnRegister));
        assertEquals(View.GONE, view(row, R.id.btnRegisterOutline).getVisibility());
    }

    @Test
    public void joinAfterTheCountdown() throws Exception {
        launch("ben-old-token");
        View row = row("1");
        tapAndAwaitToast(row, R.id.btnRegister);
        TextView session = view(row, R.id.btnSession);
        // The start lies between one day 23 hours and two days after the simulated clock, so the
        // button counts down and stays disabled.
        assertTrue(session.getText().toString().startsWith("Starts in 1d 23:"));
        assertFalse(session.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // ticks relabel the button
        assertTrue(session.getText().toString().startsWith("Starts in 1d 23:"));
        assertFalse(session.isEnabled());
        // Moving the simulated clock two days forward passes the start time; idling the looper
        // then runs the next tick, which enables the button and relabels it.
        ShadowSystemClock.advanceBy(Duration.ofDays(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.isEnabled());
        assertEquals("JOIN SESSION", session.getText().toString());
        session.performClick();
        // Clicking JOIN SESSION starts an ACTION_VIEW intent for item 1's live stream address.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://stream.example.com/live/1", intent.getDataString());
    }

    @Test
    public void watchAfterTheEnd() throws Exception {
        launch("ben-old-token");
        View row = row("3");
        // Row 3 shows WATCH SESSION right after registering, and clicking it opens the recording
        // address rather than a live one.
        tapAndAwaitToast(row, R.id.btnRegister);
        TextView session = view(row, R.id.btnSession);
        assertEquals("WATCH SESSION", session.getText().toString());
        assertTrue(session.isShown());
        session.performClick();
        assertEquals("https://stream.example.com/recording/3", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void loggedOutOpensLoginInsteadOfCalling() throws Exception {
        launch("ben-old-token");
        tapAndAwaitToast(row("4"), R.id.btnRegister);
        // Only the stored login flag is cleared and the token stays, so the switch to
        // LoginActivity comes from the flag alone.
        new Utility(activity).setBoolean(Utility.IS_LOGGED_IN, false);
        ShadowToast.reset();
        // A REGISTER button (row 6) and the CANCEL outline button (row 4, made pending above) must
        // each open LoginActivity with the camefrom extra instead of calling the server.
        for (View button : new View[]{view(row("6"), R.id.btnRegister), view(row("4"), R.id.btnRegisterOutline)}) {
            button.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("HeaderTabSingleFragment", intent.getStringExtra("camefrom"));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No toast after a simulated second, and row 6 still "NA", show that no request was made.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("NA", stored("6").getRegistration_status());
    }

    @Test
    public void offlineShowsInternetError() throws Exception {
        launch("ben-old-token");
        tapAndAwaitToast(row("4"), R.id.btnRegister);
        // A null active network makes the app see no connection.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (View button : new View[]{view(row("6"), R.id.btnRegister), view(row("4"), R.id.btnRegisterOutline)}) {
            ShadowToast.reset();
            ShadowAlertDialog.reset();
            button.performClick();
            // The toast is checked straight after the click with no waiting, so the connection
            // check runs before any request, and the cancel button opens no dialog.
            assertEquals("No internet connection. Please try again.", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("NA", stored("6").getRegistration_status());
        assertEquals("PENDING", stored("4").getRegistration_status());
    }

    @Test
    public void non200AnswerShowsItsMessageAndChangesNothing() throws Exception {
        launch("ben-old-token");
        View row = row("4");
        tapAndAwaitToast(row, R.id.btnRegister);
        server.reset(); // the server forgets the registration: the cancel is refused
        ShadowToast.reset();
        // The refused cancel shows the server's message and leaves the stored status, the limit
        // and the CANCEL button as they were.
        confirm(row).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Not registered", ShadowToast.getTextOfLatestToast());
        assertEquals("PENDING", stored("4").getRegistration_status());
        assertEquals("10", stored("4").getRegistration_limit());
        assertEquals(View.VISIBLE, view(row, R.id.btnRegisterOutline).getVisibility());

        // With an expired token, the register call shows "Please login again", and row 6 keeps
        // status "NA" with its REGISTER button shown.
        new Utility(activity).setString(Utility.ACCESS_TOKEN, "expired-token");
        row = row("6");
        tapAndAwaitToast(row, R.id.btnRegister);
        assertEquals("Please login again", ShadowToast.getTextOfLatestToast());
        assertEquals("NA", stored("6").getRegistration_status());
        assertEquals(View.VISIBLE, view(row, R.id.btnRegister).getVisibility());
    }

    @Test
    public void rowsShowTheRegistrationsAfterARestartAsTheCallbacksDid() throws Exception {
        launch("ben-old-token");
        // Registers rows 1, 2, 4 and 6, waiting for each toast before the next tap.
        for (String id : new String[]{"1", "2", "4", "6"}) {
            tapAndAwaitToast(row(id), R.id.btnRegister);
        }
        // Run 0 checks the rows as the callbacks left them. Run 1 builds a new MainActivity
        // without resetting the server or Realm, and the same checks must hold for it.
        for (int run = 0; run < 2; run++) {
            if (run == 1) {
                launch("ben-old-token");
            }
            // Row 1 counts down and is disabled, row 2 can be joined at once, and row 4 is
            // pending. Row 6 is confirmed but shows a stream-unavailable note instead of a session
            // button.
            TextView countdown = view(row("1"), R.id.btnSession);
            assertTrue(countdown.getText().toString().startsWith("Starts in 1d 23:"));
            assertFalse(countdown.isEnabled());
            assertEquals("4", stored("1").getRegistration_limit());
            TextView live = view(row("2"), R.id.btnSession);
            assertEquals("JOIN SESSION", live.getText().toString());
            assertTrue(live.isEnabled());
            assertEquals(View.GONE, view(row("2"), R.id.btnRegister).getVisibility());
            View pending = row("4");
            assertEquals(View.GONE, view(pending, R.id.btnRegister).getVisibility());
            assertEquals(View.VISIBLE, view(pending, R.id.btnRegisterOutline).getVisibility());
            assertEquals("CANCEL", text(pending, R.id.btnRegisterOutline));
            assertEquals("Registration pending approval", text(pending, R.id.tvRegistrationStatus));
            assertEquals(View.VISIBLE, view(row("6"), R.id.tvStreamUnavailable).getVisibility());
            assertEquals(View.GONE, view(row("6"), R.id.btnSession).getVisibility());
            assertEquals("Registration confirmed", text(row("6"), R.id.tvRegistrationStatus));
        }
        // These steps use the activity from run 1, so joining and the cancel dialog must work
        // after the restart too.
        view(row("2"), R.id.btnSession).performClick();
        assertEquals("https://stream.example.com/live/2", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("Cancel registration", shadowOf(confirm(row("4"))).getTitle().toString());
    }
}
