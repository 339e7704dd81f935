/*
 * Robolectric tests that open MainActivity on the Schedule or the Agenda tab, tap a row's options,
 * and drive the popup's note, reminder and bookmark entries. Each test checks the effects in
 * several places: the icons and text colours of the popup, the Agenda rows kept in Realm, and what
 * the server object from the base class records, read by reflection. The reminder tests also check
 * the shadow AlarmManager and NotificationManager. The bookmark tests also check
 * FavouriteListingActivity. Every test calls launch first, because launch clears the static
 * fragment and listener hooks that the later waits poll for.
 */
package com.torritra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torritra.activity.FavouriteListingActivity;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.MainActivity;
import com.torritra.api.ApiClient;
import com.torritra.fragment.AgendaTabFragment;
import com.torritra.fragment.ScheduleFragment;
import com.torritra.helper.Utility;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.nlepcmanak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.Realm;

/** The row options popup of both adapters: note, reminder, bookmark, and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class AgendaPopupTest extends ServerTest {
    /**
     * The colour the tests expect on the text of an active reminder or bookmark entry, compared as
     * an int with getCurrentTextColor.
     */
    private static final int THEME = Color.parseColor("#1565C0");
    /**
     * The token most tests log in with; saved reads the server's entries for this holder under the
     * key "u2".
     */
    private static final String BEN = "ben-old-token";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Writes the preferences that the launched activity reads: the login flag, the access token,
     * and the note-list setting.
     */
    private final Utility utils = new Utility(app);
    private MainActivity activity;

    /** Opens the launcher as the token's holder (logged out when null) on the Schedule or the Agenda tab. */
    private void launch(String token, boolean agendaTab) throws Exception {
        // These statics must be cleared first because the waits below only test for non-null, and
        // a value left by an earlier launch would satisfy them at once.
        ScheduleFragment.instance = null;
        AgendaTabFragment.agendaUpdateListener = null;
        FavouriteListingActivity.instance = null;
        // A null token stores the logged-out flag together with an empty token string.
        utils.setBoolean(Utility.IS_LOGGED_IN, token != null);
        utils.setString(Utility.ACCESS_TOKEN, token == null ? "" : token);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ScheduleFragment.instance != null);
        if (agendaTab) {
            activity.findViewById(R.id.btnAgendaTab).performClick();
            // The agenda tab is ready only once its fragment has set the static update listener.
            waitFor(() -> AgendaTabFragment.agendaUpdateListener != null);
        }
    }

    /**
     * Treats the first child of rvAgenda as the container of row views, so a position indexes the
     * visible rows; the favourites screen uses the same id, so this works there too.
     */
    private static ViewGroup rows(Activity screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.rvAgenda)).getChildAt(0);
    }

    private static View options(Activity screen, int position) {
        View row = rows(screen).getChildAt(position);
        // The two adapters' rows name their options button differently, so this takes tvOptions
        // when present and tvMoreOptions otherwise.
        return row.findViewById(row.findViewById(R.id.tvOptions) != null ? R.id.tvOptions : R.id.tvMoreOptions);
    }

    /** Taps the row's options and returns the popup's content. */
    private static View popup(Activity screen, int position) {
        options(screen, position).performClick();
        // Returns the application's latest popup window, so the result is only right when read
        // straight after the click that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static int drawn(View icon) {
        // Returns the resource id the icon's drawable was built from, which the tests compare with
        // R.drawable values.
        return shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId();
    }

    private static Agenda stored(String id) {
        // Reads the Realm copy of the item by id; the tests use it to check the isFav, reminder
        // and duration strings after each action.
        return Realm.getDefaultInstance().where(Agenda.class).equalTo("id", id).findFirst();
    }

    private static void waitForToast(String text) throws Exception {
        // Matches the latest toast exactly, so an older toast with the same text would pass at
        // once; callers in loops reset ShadowToast for that reason.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a showing alert dialog with the title. */
    private static AlertDialog waitForDialog(String title) throws Exception {
        // The title is compared through String.valueOf because the shadow returns a CharSequence,
        // and the dialog must still be showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the reminder dialog from the row's popup, checks the radio with the tag and confirms. */
    private static View setReminder(Activity screen, int position, String tag) {
        View menu = popup(screen, position);
        menu.findViewById(R.id.menuReminder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rgReminder).findViewWithTag(tag)).performClick();
        dialog.findViewById(R.id.btnSetReminder).performClick();
        // Confirming must close the dialog, whether or not the server call has answered yet.
        assertFalse(dialog.isShowing());
        // Returns the reminder icon of the same popup, so callers can check its selected state
        // right after confirming.
        return menu.findViewById(R.id.ivReminder);
    }

    private static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<>();
        ViewGroup items = rows(screen);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Reads each row's title in order; the tests use it both to count rows and to compare
            // the favourites list.
            titles.add(((TextView) items.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void popupShowsNoteEntryBySettingAndIconsFromTheAgenda() throws Exception {
        // Runs once on the Schedule tab and once on the Agenda tab, so both adapters are held to
        // the same popup rules.
        for (boolean agendaTab : new boolean[]{false, true}) {
            launch(BEN, agendaTab);
            Realm realm = Realm.getDefaultInstance();
            // Marks item "2" in Realm before any popup opens, so its icons can only come from the
            // stored item; the lower-case "yes" is still expected to show the active bell.
            realm.beginTransaction();
            stored("2").setIsFav("YES");
            stored("2").setReminder("yes");
            realm.commitTransaction();
            View plain = popup(activity, 0);
            assertEquals(View.VISIBLE, plain.findViewById(R.id.menuTakeNote).getVisibility());
            // The bookmark entry is expected hidden here, while its icon still shows the hollow
            // drawable.
            assertEquals(View.GONE, plain.findViewById(R.id.menuBookmark).getVisibility());
            assertEquals(R.drawable.bell_icon, drawn(plain.findViewById(R.id.ivReminder)));
            assertEquals(R.drawable.bookmark_hollow, drawn(plain.findViewById(R.id.ivBookmark)));
            // The popup opened after this write is expected to hide the take-note entry.
            utils.setString("attendee_is_note_list_show", "0");
            View marked = popup(activity, 1);
            assertEquals(View.GONE, marked.findViewById(R.id.menuTakeNote).getVisibility());
            assertEquals(R.drawable.bell_active, drawn(marked.findViewById(R.id.ivReminder)));
            assertEquals(THEME, ((TextView) marked.findViewById(R.id.tvReminder)).getCurrentTextColor());
            assertEquals(R.drawable.bookmark_agenda, drawn(marked.findViewById(R.id.ivBookmark)));
            assertEquals(THEME, ((TextView) marked.findViewById(R.id.tvBookmark)).getCurrentTextColor());
        }
    }

    /** What the server keeps for ben under its field ("notes", "bookmarks", "reminders"). */
    private static Object saved(String field) throws Exception {
        // Reflection reads a private map field of the server by name: "notes" maps "AGENDA:<id>"
        // to text, "reminders" maps an id to minutes, and "bookmarks" is a set of ids.
        Field kept = server.getClass().getDeclaredField(field);
        kept.setAccessible(true);
        return ((Map<?, ?>) kept.get(server)).get("u2");
    }

    @Test
    public void takeNoteFromBothPopupsSendsTheNote() throws Exception {
        for (boolean agendaTab : new boolean[]{false, true}) {
            launch(BEN, agendaTab);
            // Row 0 of the Schedule tab and row 1 of the Agenda tab hold items "1" and "2", as the
            // keys in the final assertion show.
            popup(activity, agendaTab ? 1 : 0).findViewById(R.id.menuTakeNote).performClick();
            AlertDialog dialog = waitForDialog(app.getString(R.string.take_note));
            ((EditText) shadowOf(dialog).getView()).setText("Bring a laptop " + agendaTab);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitForToast("Note saved");
            // Without this reset, the second pass's wait would be satisfied by the first pass's
            // toast.
            ShadowToast.reset();
        }
        assertEquals(Map.of("AGENDA:1", "Bring a laptop false", "AGENDA:2", "Bring a laptop true"), saved("notes"));
    }

    @Test
    public void scheduleReminderSetsAlarmThatNotifiesAndClearsIt() throws Exception {
        launch(BEN, false);
        // The icon is already selected when the dialog closes, before the server's toast arrives.
        assertTrue(setReminder(activity, 0, "10").isSelected());
        waitForToast("Reminder set");
        assertEquals(Map.of("1", "10"), saved("reminders"));
        assertEquals("YES", stored("1").getReminder());
        assertEquals("10", stored("1").getDuration());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm fires the chosen minutes before the start time: with a start of 1,000,000,000
        // ms and tag "10", it is 1,000,000,000 − 600,000 = 999,400,000 ms.
        assertEquals(Long.parseLong(stored("1").getStartTimeMilli()) - 10 * 60000L, alarm.triggerAtTime);
        // Firing the alarm is expected to post one notification, with the item's title and the
        // minutes in its text.
        alarms.fireAlarm(alarm);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Opening keynote", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Starts in 10 minutes", shown.extras.getString(Notification.EXTRA_TEXT));

        popup(activity, 0).findViewById(R.id.menuReminder).performClick();
        // On reopening, the dialog shows the stored duration as the checked radio.
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rbTenMin)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();
        // The "NO" tag removes the server entry (leaving an empty map), stores "NO" in Realm and
        // cancels the scheduled alarm.
        assertFalse(setReminder(activity, 0, "NO").isSelected());
        waitForToast("Reminder removed");
        assertEquals(Map.of(), saved("reminders"));
        assertEquals("NO", stored("1").getReminder());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void agendaTabReminderIsSentRefreshesTheRowAndClears() throws Exception {
        launch(BEN, true);
        // Captures the listener bound to the row before the change; the later assertNotSame shows
        // the row was bound again after the server answered.
        View.OnClickListener bound = shadowOf(options(activity, 1)).getOnClickListener();
        assertTrue(setReminder(activity, 1, "15").isSelected());
        waitForToast("Reminder set");
        assertEquals(Map.of("2", "15"), saved("reminders"));
        assertEquals("15", stored("2").getDuration());
        assertNotSame(bound, shadowOf(options(activity, 1)).getOnClickListener());
        assertFalse(setReminder(activity, 1, "NO").isSelected());
        waitForToast("Reminder removed");
        assertEquals(Map.of(), saved("reminders"));
        assertEquals("NO", stored("2").getReminder());
    }

    @Test
    public void scheduleBookmarkIsListedInFavouritesOpenedFromTheLauncher() throws Exception {
        launch(BEN, false);
        activity.findViewById(R.id.btnFavourites).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Built from the launcher's intent so both screens are alive at once, and the test can see
        // the open favourites list update without reopening it.
        FavouriteListingActivity favourites = Robolectric.buildActivity(FavouriteListingActivity.class, opened).setup().get();
        assertEquals(List.of(), titles(favourites));
        View.OnClickListener bound = shadowOf(options(activity, 2)).getOnClickListener();
        View menu = popup(activity, 2);
        menu.findViewById(R.id.menuBookmark).performClick();
        assertTrue(menu.findViewById(R.id.ivBookmark).isSelected());
        waitForToast("Added to favourites");
        assertEquals(Set.of("3"), saved("bookmarks"));
        assertEquals("YES", stored("3").getIsFav());
        // The already-open favourites screen lists the new bookmark without being rebuilt.
        assertEquals(List.of("Workshop on testing basics"), titles(favourites));
        assertNotSame(bound, shadowOf(options(activity, 2)).getOnClickListener());

        // Removing from the favourites screen's own popup empties both the server set and that
        // screen's list.
        popup(favourites, 0).findViewById(R.id.menuBookmark).performClick();
        waitForToast("Removed from favourites");
        assertEquals(Set.of(), saved("bookmarks"));
        assertEquals("NO", stored("3").getIsFav());
        assertEquals(List.of(), titles(favourites));
    }

    @Test
    public void agendaTabBookmarkRefreshesTheTabAndFavourites() throws Exception {
        launch(BEN, true);
        // Built without an intent, the favourites screen is still expected to refresh when the
        // Agenda tab bookmarks an item.
        FavouriteListingActivity favourites = Robolectric.buildActivity(FavouriteListingActivity.class).setup().get();
        View.OnClickListener bound = shadowOf(options(activity, 1)).getOnClickListener();
        View menu = popup(activity, 1);
        menu.findViewById(R.id.menuBookmark).performClick();
        assertTrue(menu.findViewById(R.id.ivBookmark).isSelected());
        waitForToast("Added to favourites");
        assertEquals(Set.of("2"), saved("bookmarks"));
        assertEquals("YES", stored("2").getIsFav());
        assertEquals(List.of("Live panel on mobile development"), titles(favourites));
        assertNotSame(bound, shadowOf(options(activity, 1)).getOnClickListener());
    }

    @Test
    public void loggedOutOpensLoginAndOfflineShowsTheInternetError() throws Exception {
        int[] entries = {R.id.menuTakeNote, R.id.menuReminder, R.id.menuBookmark};
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so each pass can bring the device back online at its
        // end.
        NetworkInfo online = network.getActiveNetworkInfo();
        for (boolean agendaTab : new boolean[]{false, true}) {
            launch(null, agendaTab);
            for (int entry : entries) {
                popup(activity, 0).findViewById(entry).performClick();
                Intent login = shadowOf(activity).getNextStartedActivity();
                assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
                // The login screen is told where it was opened from through the "camefrom" extra.
                assertEquals("HeaderTabSingleFragment", login.getStringExtra("camefrom"));
            }
            // A null active network makes the app treat the device as offline.
            shadowOf(network).setActiveNetworkInfo(null);
            for (int entry : entries) {
                // The reset makes the toast null unless this tap shows one.
                ShadowToast.reset();
                popup(activity, 0).findViewById(entry).performClick();
                // The bookmark asks for the login before the network.
                if (entry == R.id.menuBookmark) {
                    assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                } else {
                    assertNull(shadowOf(activity).getNextStartedActivity());
                    assertEquals(app.getString(R.string.internet_err), ShadowToast.getTextOfLatestToast());
                }
            }
            // Logged in, but with the empty token from launch(null), so the bookmark now reaches
            // its network check and shows the internet error.
            utils.setBoolean(Utility.IS_LOGGED_IN, true);
            ShadowToast.reset();
            popup(activity, 0).findViewById(R.id.menuBookmark).performClick();
            assertEquals(app.getString(R.string.internet_err), ShadowToast.getTextOfLatestToast());
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void itemWithoutIdSendsNothing() throws Exception {
        for (boolean agendaTab : new boolean[]{false, true}) {
            launch(BEN, agendaTab);
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // Gson accepts this lenient single-quoted JSON; the item's empty id is the case under
            // test, and it adds a seventh row at position 6.
            realm.copyToRealm(List.of(new Gson().fromJson("{id:'',eventId:'101',title:'No id',startTimeMilli:'0',isFav:'NO',reminder:'NO'}", Agenda.class)));
            realm.commitTransaction();
            // Tapping the tab's button again reloads the list so the new row appears.
            activity.findViewById(agendaTab ? R.id.btnAgendaTab : R.id.btnSchedule).performClick();
            waitFor(() -> titles(activity).size() == 7);
            // Captures the latest dialog first; assertSame then shows that the note entry opened
            // no new dialog for the item without an id.
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            popup(activity, 6).findViewById(R.id.menuTakeNote).performClick();
            assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
            View menu = popup(activity, 6);
            menu.findViewById(R.id.menuBookmark).performClick();
            assertFalse(menu.findViewById(R.id.ivBookmark).isSelected());
            // For the item without an id, the bookmark and the reminder stay unselected and Realm
            // keeps "NO".
            assertFalse(setReminder(activity, 6, "5").isSelected());
            assertEquals("NO", stored("").getIsFav());
            assertEquals("NO", stored("").getReminder());
        }
    }

    @Test
    public void serverRefusalShowsItsStatusAndMessage() throws Exception {
        for (boolean agendaTab : new boolean[]{false, true}) {
            // The server refuses this token with 401 and "Please login again", which the app shows
            // in a dialog titled "Error " plus the status.
            launch("stale-token", agendaTab);
            popup(activity, 0).findViewById(R.id.menuBookmark).performClick();
            AlertDialog error = waitForDialog("Error 401");
            assertEquals("Please login again", shadowOf(error).getMessage().toString());
            error.dismiss();
            setReminder(activity, 0, "5");
            waitForDialog("Error 401").dismiss();
        }
        launch(BEN, false);
        popup(activity, 0).findViewById(R.id.menuTakeNote).performClick();
        // Confirming an empty note makes the server answer 400 with "Note is empty".
        waitForDialog(app.getString(R.string.take_note)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Note is empty", shadowOf(waitForDialog("Error 400")).getMessage().toString());
    }

    @Test
    public void unreachableServerRedrawsIconsFromTheItemAndSetsNoAlarm() throws Exception {
        // Kept so the finally block can point ApiClient back at the test server.
        String live = System.getProperty(ApiClient.BASE_URL_PROPERTY);
        for (boolean agendaTab : new boolean[]{false, true}) {
            launch(BEN, agendaTab);
            // The port is bound and released at once, so the base URL names a port where nothing
            // is expected to listen.
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + free.getLocalPort() + "/");
            }
            try {
                View menu = popup(activity, 0);
                menu.findViewById(R.id.menuBookmark).performClick();
                View reminder = setReminder(activity, 0, "5");
                // The Schedule tab is expected to log two failures under this tag, and the Agenda
                // tab four, before the icons are checked.
                int failures = agendaTab ? 4 : 2;
                waitFor(() -> ShadowLog.getLogsForTag("Bookmark_response_err").size() == failures);
                // After the failed calls, both icons are still expected active and selected.
                assertEquals(R.drawable.bookmark_agenda, drawn(menu.findViewById(R.id.ivBookmark)));
                assertTrue(menu.findViewById(R.id.ivBookmark).isSelected());
                assertEquals(R.drawable.bell_active, drawn(reminder));
                assertTrue(reminder.isSelected());
            } finally {
                // Restored in finally so that a failed assertion does not leave later tests
                // without a server.
                System.setProperty(ApiClient.BASE_URL_PROPERTY, live);
            }
            // A reminder whose server call failed schedules no alarm.
            assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        }
    }
}
