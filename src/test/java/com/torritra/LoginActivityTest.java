/*
 * Robolectric tests for LoginActivity against the test server: OTP login, the server's notice
 * dialog, a wrong OTP, the dialog for a login on another device, the forgot-password steps, and an
 * answer with no body. openLogin reaches the login through a real tap on the launcher and builds
 * LoginActivity from the started intent. Every later check reads the preferences and the texts
 * recorded from tvResult. The tests wait on those texts, or on the latest alert dialog, because
 * each server call ends asynchronously.
 */
package com.torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiManager;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.nlepcmanak.R;
import com.torritra.reponsemodels.MainResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {
    private LoginActivity login;
    private Utility prefs;
    /**
     * Every text set on tvResult, in order; tests use its size both to wait and to count reports.
     */
    private final List<String> reports = new ArrayList<>();

    /** Opens the login from the launcher's button, or from a logged-out tap on an agenda row's register button. */
    private void openLogin(int button) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button may only appear after the launcher has loaded its rows, so the test waits for
        // it.
        waitFor(() -> main.findViewById(button) != null);
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent so that extras such as "camefrom" reach the login screen.
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        prefs = new Utility(login);
        ((TextView) login.findViewById(R.id.tvResult)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { reports.add(s.toString()); }
            public void afterTextChanged(Editable s) { }
        });
    }

    private void tap(int button, int[] fields, String... values) {
        // Fills the fields in order from values, so values needs at least as many entries as
        // fields.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) login.findViewById(fields[i])).setText(values[i]);
        }
        login.findViewById(button).performClick();
    }

    private void logIn(String otpId, String otp) {
        tap(R.id.btnLogin, new int[]{R.id.etOtpId, R.id.etOtp}, otpId, otp);
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper lets the button's handler finish before the test checks its
        // effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void otpLoginStoresTheProfileReportsOnceAndOpensTheLauncher() throws Exception {
        openLogin(R.id.btnLogin);
        logIn("ana@example.com", "1234");
        waitFor(() -> !reports.isEmpty());

        // A successful login is reported exactly once.
        assertEquals(List.of("Login successful"), reports);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBooleanPref(Utility.IS_LOGGED_IN));
        assertEquals("Ana", prefs.getStringPref(Utility.FIRST_NAME));
        assertEquals("1001", prefs.getStringPref(Utility.USER_ID));
        assertEquals("https://example.com/pictures/ana_thumb.png", prefs.getStringPref(Utility.PROFILE_THUMB));
        // The blocked flag is stored as the string "false", not as a boolean.
        assertEquals("false", prefs.getStringPref(Utility.IS_BLOCKED));
        assertFalse(prefs.getStringPref(Utility.ACCESS_TOKEN).isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The loading dialog is closed after the answer.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theServersNoticeShowsAndItsButtonOpensTheLink() throws Exception {
        openLogin(R.id.btnLogin);
        logIn("cara@example.com", "2468");
        waitFor(() -> !reports.isEmpty());

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version", shadowOf(notice).getTitle().toString());
        assertEquals("Please update the app", shadowOf(notice).getMessage().toString());
        assertEquals("Update", notice.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The launcher is already started while the notice is still showing.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The notice's Update button opens its link as an ACTION_VIEW intent.
        click(notice, AlertDialog.BUTTON_POSITIVE);
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/update", view.getDataString());
    }

    @Test
    public void aWrongOtpShowsAnErrorDialogAndStaysLoggedOut() throws Exception {
        openLogin(R.id.btnLogin);
        logIn("ana@example.com", "9999");
        waitFor(() -> !reports.isEmpty());

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error 400", shadowOf(error).getTitle().toString());
        assertEquals("Invalid OTP", shadowOf(error).getMessage().toString());
        assertEquals(List.of("Invalid OTP"), reports);
        assertFalse(prefs.getBooleanPref(Utility.IS_LOGGED_IN));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void acceptingTheMultipleDeviceDialogEndsTheOtherSessionAndGoesBackToTheAgenda() throws Exception {
        // Opened from a logged-out row's register button, so success is expected to finish the
        // login without starting the launcher.
        openLogin(R.id.btnRegister);
        logIn("ben@example.com", "5678");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Before the dialog is answered the user is still logged out and nothing is reported.
        assertFalse(prefs.getBooleanPref(Utility.IS_LOGGED_IN));
        assertTrue(reports.isEmpty());

        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> !reports.isEmpty());
        assertEquals(List.of("Login successful"), reports);
        assertTrue(prefs.getBooleanPref(Utility.IS_LOGGED_IN));
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The old token is sent again to check that accepting the dialog ended the other session:
        // the server now answers 401.
        BodyParameterClass old = new BodyParameterClass(prefs);
        old.access_token = "ben-old-token";
        MainResponse[] answer = new MainResponse[1];
        new ApiManager().post("logout_other_devices", old, new ApiCallback() {
            public void onSuccess(MainResponse response) { answer[0] = response; }
            public void onError(String error) { }
        });
        waitFor(() -> answer[0] != null);
        assertEquals(401, (int) answer[0].getStatus());
    }

    @Test
    public void decliningTheMultipleDeviceDialogLeavesTheUserLoggedOut() throws Exception {
        openLogin(R.id.btnLogin);
        logIn("ben@example.com", "5678");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Declining is expected to leave no login, no report and the screen still open.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);

        assertFalse(prefs.getBooleanPref(Utility.IS_LOGGED_IN));
        assertTrue(reports.isEmpty());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordVerifiesTheOtpThenSetsThePassword() throws Exception {
        openLogin(R.id.btnLogin);
        int[] fields = {R.id.etForgotEmail, R.id.etForgotOtp, R.id.etNewPassword};
        // An empty new password makes the first call only verify the OTP; the second sets the
        // password; the third, with a wrong OTP, fails.
        tap(R.id.btnForgotPassword, fields, "ana@example.com", "1234", "");
        waitFor(() -> reports.size() == 1);
        tap(R.id.btnForgotPassword, fields, "ana@example.com", "1234", "n3w-pass");
        waitFor(() -> reports.size() == 2);
        assertEquals("Password updated", ShadowToast.getTextOfLatestToast());
        tap(R.id.btnForgotPassword, fields, "ana@example.com", "1111", "n3w-pass");
        waitFor(() -> reports.size() == 3);

        assertEquals(List.of("OTP verified", "Password updated", "Invalid OTP"), reports);
        assertEquals("Invalid OTP", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anAnswerWithoutABodyDismissesTheLoadingDialog() throws Exception {
        openLogin(R.id.btnLogin);
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A response length of −1 makes HttpServer send a 204 without a body for every path.
        empty.createContext("/", ex -> { ex.sendResponseHeaders(204, -1); ex.close(); });
        empty.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        try {
            logIn("ana@example.com", "1234");
            waitFor(() -> !reports.isEmpty());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Only the email and OTP fields are filled; the new-password field keeps its earlier
            // value.
            tap(R.id.btnForgotPassword, new int[]{R.id.etForgotEmail, R.id.etForgotOtp}, "ana@example.com", "1234");
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restored in finally, and the empty server stopped, so later tests reach the test
            // server again.
            System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
            empty.stop(0);
        }
        // Exactly one report is expected, an empty string, and no error dialog or login follows.
        assertEquals(List.of(""), reports);
        assertFalse(prefs.getBooleanPref(Utility.IS_LOGGED_IN));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(login.isFinishing());
    }
}
