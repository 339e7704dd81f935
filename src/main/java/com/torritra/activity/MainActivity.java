/*
 * On create, every key in the raw properties resource event_settings is copied into preferences
 * through Utility. On each resume the activity posts "agenda_list"; a 200 response with data
 * replaces every Agenda row in Realm. Success or error then redraws whichever screen was last
 * chosen. Buttons switch between the Schedule and Agenda tab fragments, open the favourites or the
 * login, or pick an image. The picked image is copied into the cache directory and uploaded, with
 * its progress written to the upload status text.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiManager;
import com.torritra.api.ImageUploader;
import com.torritra.fragment.AgendaTabFragment;
import com.torritra.fragment.ScheduleFragment;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.nlepcmanak.R;
import com.torritra.reponsemodels.MainResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import io.realm.Realm;

/**
 * The launcher: stores the event's settings, fetches the agenda into Realm and shows it on the
 * Schedule screen or the Agenda tab. It opens the favourites and the login, and uploads a profile
 * photo.
 */
public class MainActivity extends Activity {
    /**
     * Request code that ties the image picker's result in onActivityResult to this launch.
     */
    private static final int PICK_IMAGE = 1;
    private Utility utils;
    private TextView uploadStatus;
    /**
     * The last screen chosen, so the redraw after the agenda fetch shows the same one; it stays
     * false (Schedule) until a button is pressed.
     */
    private boolean showAgendaTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        utils = new Utility(this);
        // Runs in onCreate, before onResume builds its first BodyParameterClass from utils.
        storeEventSettings();
        uploadStatus = findViewById(R.id.tvUploadStatus);
        findViewById(R.id.btnSchedule).setOnClickListener(v -> showScreen(false));
        findViewById(R.id.btnAgendaTab).setOnClickListener(v -> showScreen(true));
        findViewById(R.id.btnFavourites).setOnClickListener(v -> startActivity(new Intent(this, FavouriteListingActivity.class)));
        findViewById(R.id.btnLogin).setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
        findViewById(R.id.btnUploadPhoto).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
    }

    /**
     * Fetches the agenda for the attendee that is logged in now. Offline, the agenda kept in Realm
     * is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new ApiManager().post("agenda_list", new BodyParameterClass(utils), new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                // Any other status, or missing data, leaves the stored agenda as it is, and the
                // screen is still redrawn.
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    // Every Agenda row is deleted before the copy, so items missing from the
                    // response disappear, and the new rows carry only what the server sent.
                    realm.delete(Agenda.class);
                    realm.copyToRealm(response.getData().getAgenda());
                    realm.commitTransaction();
                }
                // Each redraw creates a new fragment rather than reusing the one already shown.
                showScreen(showAgendaTab);
            }

            @Override
            public void onError(String error) {
                showScreen(showAgendaTab);
            }
        });
    }

    private void storeEventSettings() {
        Properties settings = new Properties();
        // try-with-resources closes the stream; a read failure is rethrown as an unchecked
        // IllegalStateException, which stops onCreate.
        try (InputStream in = getResources().openRawResource(R.raw.event_settings)) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // stringPropertyNames yields each key once, and each value is stored as a string under its
        // own key.
        for (String key : settings.stringPropertyNames()) {
            utils.setString(key, settings.getProperty(key));
        }
    }

    private void showScreen(boolean agendaTab) {
        showAgendaTab = agendaTab;
        // The fetch callback can arrive after the activity is destroyed, and then no fragment is
        // placed; commitAllowingStateLoss lets the replace run after onSaveInstanceState without
        // throwing.
        if (!isDestroyed()) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, agendaTab ? new AgendaTabFragment() : new ScheduleFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, missing data and other request codes are ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            uploadProfilePhoto(data.getData());
        }
    }

    /**
     * Copies the picked image to a file and uploads it as the profile picture, showing the
     * progress and the answer.
     */
    private void uploadProfilePhoto(Uri image) {
        // The copy is named after the URI's last path segment, and REPLACE_EXISTING lets a later
        // pick with the same segment overwrite it; for example, a URI ending in "/42" is copied to
        // the file "42" in the cache directory.
        File photo = new File(getCacheDir(), image.getLastPathSegment());
        try (InputStream in = getContentResolver().openInputStream(image)) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // On a copy failure no upload is attempted, and the exception message fills the
            // upload_failed text.
            uploadStatus.setText(getString(R.string.upload_failed, e.getMessage()));
            return;
        }
        ImageUploader uploader = ImageUploader.getInstance(this, "");
        uploader.initCalls();
        // Two callbacks are passed. The ApiCallback checks the status: a non-200 response opens an
        // error dialog, and an error is only logged. The UploadCallback writes the progress, the
        // result and any failure to the status text.
        uploader.upload("profile", this, "profile_photo", new BodyParameterClass(utils), photo.getPath(), new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                if (response != null && response.getStatus() != 200) {
                    utils.showErrorDialog(MainActivity.this, MainActivity.this, response.getStatus() + "", response.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                utils.logMessage("Upload_err", error);
            }
        }, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                // The name is read from the response data, so this needs a response with data.
                uploadStatus.setText(getString(R.string.upload_done, response.getData().getName()));
            }

            @Override
            public void onProgress(int progress, int percent) {
                // The progress argument, not the percent, fills the upload_progress text.
                uploadStatus.setText(getString(R.string.upload_progress, progress));
            }

            @Override
            public void onError(String error) {
                uploadStatus.setText(getString(R.string.upload_failed, error));
            }
        });
    }
}
