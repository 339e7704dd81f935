/*
 * Wraps the app's "event_app" SharedPreferences behind typed getters and setters keyed by the
 * constants, and gathers the dialogs, messages and small server calls that several screens share.
 * The request methods build a BodyParameterClass from this same instance, so each request carries
 * the stored token, event and keys. They then post through ApiManager and hand the answer to the
 * caller's callback or to a dialog. Writes use apply, so later reads see them at once while the
 * disk write happens in the background.
 */
package com.torritra.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import com.torritra.activity.MainActivity;
import com.torritra.agenda.ConfirmationCallback;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiManager;
import com.torritra.models.BodyParameterClass;
import com.torritra.nlepcmanak.R;
import com.torritra.reponsemodels.MainResponse;

/**
 * The app's helper: preference keys and access, messages and dialogs, and the small calls that
 * several screens share.
 */
public class Utility {
    /**
     * Preference keys. Renaming one leaves values saved under the old name unreadable.
     */
    public static final String IS_LOGGED_IN = "is_logged_in";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String EVENT_ID = "event_id";
    public static final String ORGANISER_ID = "organiser_id";
    public static final String API_KEY = "api_key";
    public static final String APP_VERSION = "app_version";
    public static final String THEME_COLOR = "theme_color";
    public static final String OTP_ID_TYPE = "otp_id_type";
    public static final String OTP_TYPE = "otp_type";
    public static final String IS_OTP_LOGIN = "is_otp_login";
    public static final String USER_CONSENT_DATA = "user_consent_data";
    public static final String ITEM_TYPE = "agenda";

    /**
     * Keys for the logged-in attendee's profile, mirroring the profile fields of the login answer.
     */
    public static final String ID = "id";
    public static final String ONBOARDING_DONE = "onboarding_done";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String USER_EMAIL = "user_email";
    public static final String IS_BLOCKED = "is_blocked";
    public static final String ORGANISATION_NAME = "organisation_name";
    public static final String IS_EMAIL_VERIFIED = "is_email_verified";
    public static final String IS_PHONE_VERIFIED = "is_phone_verified";
    public static final String COUNTRY = "country";
    public static final String STATE = "state";
    public static final String CITY = "city";
    public static final String PHONE_CODE = "phone_code";
    public static final String PHONE = "phone";
    public static final String DESIGNATION = "designation";
    public static final String GENDER = "gender";
    public static final String PROFILE_THUMB = "profile_thumb";
    public static final String PROFILE_ORIGINAL = "profile_original";
    public static final String USER_ID = "user_id";
    public static final String ABOUT = "about";
    public static final String LOOKING_FOR = "looking_for";
    public static final String OFFERING = "offering";
    public static final String INDUSTRY = "industry";
    public static final String ACTIVITY_LEVEL = "activity_level";
    public static final String USER_ROLE = "user_role";
    public static final String NEXT = "next";

    /**
     * Private to the app, and shared by every Utility instance because all of them open the same
     * file name.
     */
    private final SharedPreferences preferences;

    public Utility(Context context) {
        preferences = context.getSharedPreferences("event_app", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as an empty string, never null.
     */
    public String getStringPref(String key) {
        return preferences.getString(key, "");
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBooleanPref(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void logMessage(String tag, String message) {
        // String.valueOf lets a null message be logged as the text "null".
        Log.d(tag, String.valueOf(message));
    }

    /**
     * Shows a short message over the screen that holds the view.
     */
    public void showSnackbar(ViewGroup view, String message) {
        // Shows a long Toast; the view only supplies the context.
        Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
    }

    public void showErrorDialog(Activity activity, Context context, String status, String message) {
        // The status is formatted into the title resource, and the OK button only dismisses.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.error_title, status))
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void showConfirmationDialog(Activity activity, Context context, String title, String message, String positive, String negative, final ConfirmationCallback callback) {
        // Each button passes the dialog to the callback, so the caller decides what to do and
        // whether to dismiss.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> callback.onPositiveClick(dialog))
                .setNegativeButton(negative, (dialog, which) -> callback.onNegativeClick(dialog))
                .show();
    }

    /**
     * Sends "agenda_register" or "agenda_cancel" for the agenda item as the logged-in attendee.
     */
    public void updateAgendaRegistration(Activity activity, String agendaId, String action, ApiCallback callback) {
        // The constructor fills the stored credentials, and only the agenda id is added. action
        // becomes the path segment under "app/".
        BodyParameterClass r = new BodyParameterClass(this);
        r.agenda_id = agendaId;
        // The returned Call is not kept, so ApiManager.cancelPending cannot cancel this request.
        new ApiManager().post(action, r, callback);
    }

    /**
     * The session button's label while the session has not started, e.g. "Starts in 1d 02:03:04".
     */
    public String getCountdownText(Activity activity, long millisUntilStart) {
        // Integer division splits the total seconds. Example: 93,784,000 ms is 93,784 s, which
        // gives 1 day, 26 % 24 = 2 h, 1563 % 60 = 3 min and 4 s.
        long seconds = millisUntilStart / DateUtils.SECOND_IN_MILLIS;
        return activity.getString(R.string.starts_in, seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Asks for the note on the item that r names and sends it; the answer's message shows.
     */
    public void takeNote(final Activity activity, final Context context, final BodyParameterClass r, int position, String note) {
        // The field starts with the existing note so the user edits it instead of retyping.
        final EditText noteText = new EditText(activity);
        noteText.setText(note);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.take_note)
                .setView(noteText)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    // The note is written into the caller's body object only when Save is pressed.
                    r.note = noteText.getText().toString();
                    new ApiManager().post("take_note", r, new ApiCallback() {
                        @Override
                        public void onSuccess(MainResponse response) {
                            // Status 200 shows the server message over the content view's first
                            // child. Any other status opens an error dialog, and a null body shows
                            // nothing.
                            if (response != null && response.getStatus() == 200) {
                                showSnackbar((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), response.getMessage());
                            } else if (response != null) {
                                showErrorDialog(activity, context, response.getStatus() + "", response.getMessage());
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // Network failures are only logged, and the user sees nothing.
                            logMessage("Note_response_err", error);
                        }
                    });
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Shows the server's notice when the flag is not empty; its button opens the link.
     */
    public void handleResponseFlag(final Context context, String flag, final String link, String title, String message, String buttonTitle) {
        // An empty flag means no notice. The button opens the link through ACTION_VIEW.
        if (!flag.isEmpty()) {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(buttonTitle, (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))))
                    .show();
        }
    }

    /**
     * Goes back to the screen the login was opened from ("camefrom"), else to the launcher.
     */
    public void navigateAfterLogin(Activity activity) {
        // Without "camefrom", the main screen opens with CLEAR_TOP. Either way this activity
        // finishes, which returns to whatever opened it.
        if (activity.getIntent().getStringExtra("camefrom") == null) {
            activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        activity.finish();
    }

    /**
     * Asks whether to end the session on the other device; on yes the server ends it and the
     * answer goes to the callback.
     */
    public void showMultipleDeviceLoginDialog(Activity activity, Context context, final ApiCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.multiple_device_title)
                .setMessage(R.string.multiple_device_message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, which) -> new ApiManager().post("logout_other_devices", new BodyParameterClass(this), callback))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    public String getMimeType(String path) {
        // The extension is lowercased before lookup, and an unknown extension falls back to
        // octet-stream. Example: "Report.PDF" becomes "pdf", which gives "application/pdf".
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }
}
