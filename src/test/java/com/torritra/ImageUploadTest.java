/*
 * Robolectric tests for photo uploads through ImageUploader: launched from MainActivity's upload
 * button with a picked image, or called directly with Recorder callbacks. The photo tests record
 * every text set on tvUploadStatus and wait until the last one no longer starts with "Uploading".
 * The direct tests check the two callback paths: the MainResponse callback, and the upload
 * callback's success or error. They also check cancelling by tag and cancelling all.
 */
package com.torritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.torritra.activity.MainActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ImageUploader;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.nlepcmanak.R;
import com.torritra.reponsemodels.MainResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Native graphics mode makes Bitmap hold real pixels and compress into real PNG bytes, which
 * writeImage depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUploadTest extends ServerTest {
    private MainActivity main;

    /** Records how an upload ends: "success <name>" or "error <message>". */
    static class Recorder implements ApiCallback, ImageUploader.UploadCallback {
        /**
         * Stays null until the upload ends, so tests wait for it to become non-null.
         */
        String result;

        /**
         * A null response is recorded as "no body"; otherwise the stored file name is taken from
         * the response's data.
         */
        public void onSuccess(MainResponse response) { result = response == null ? "no body" : "success " + response.getData().getName(); }
        public void onProgress(int progress, int percent) { }
        public void onError(String error) { result = "error " + error; }
    }

    /** A small noisy PNG of about 16 KB, so that it goes up in several chunks. */
    private static File writeImage() throws Exception {
        // 64 × 64 pixels at 4 bytes each is 16,384 bytes raw, and random pixels keep the PNG from
        // compressing far below that.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // A fixed seed makes the image the same on every run.
        Random random = new Random(1);
        for (int i = 0; i < 64 * 64; i++) {
            // The OR sets the alpha byte, so every pixel is opaque.
            bitmap.setPixel(i % 64, i / 64, random.nextInt() | 0xFF000000);
        }
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Launches the app with the given access token, taps "Profile photo" and picks the image. */
    private List<String> pickPhoto(String token) throws Exception {
        // The token is written before launch so the upload is sent with it.
        new Utility(org.robolectric.RuntimeEnvironment.getApplication()).setString(Utility.ACCESS_TOKEN, token);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        ((TextView) main.findViewById(R.id.tvUploadStatus)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { shown.add(s.toString()); }
            public void afterTextChanged(Editable s) { }
        });
        main.findViewById(R.id.btnUploadPhoto).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Delivers the temp file's Uri as the picker's result, which starts the upload.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writeImage())));
        waitFor(() -> !shown.isEmpty() && !shown.get(shown.size() - 1).startsWith("Uploading"));
        return shown;
    }

    @Test
    public void profilePhotoUploadShowsProgressThenTheStoredName() throws Exception {
        List<String> shown = pickPhoto("ben-old-token");

        // The pattern [1-9]\d? admits 1 to 99, so the first progress text is expected to be a
        // partial percentage.
        assertTrue(shown.toString(), shown.size() > 3 && shown.get(0).matches("Uploading [1-9]\\d?%"));
        // The last progress text is 100%, just before the final result.
        assertEquals("Uploading 100%", shown.get(shown.size() - 2));
        assertTrue(shown.toString(), shown.get(shown.size() - 1).matches("Uploaded user_profile_\\d+_photo\\d+\\.png"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRefusedUploadReachesOnErrorAndShowsTheServersMessage() throws Exception {
        // An empty token is refused: the status ends with the failure text, and a dialog shows the
        // server's 401 status and message.
        List<String> shown = pickPhoto("");

        assertEquals("Upload failed: call status err", shown.get(shown.size() - 1));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error 401", shadowOf(error).getTitle().toString());
        assertEquals("Please login again", shadowOf(error).getMessage().toString());
    }

    @Test
    public void anErrorStatusWithNoBodyReachesOnError() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Utility utils = new Utility(main);
        utils.setString(Utility.ACCESS_TOKEN, "ben-old-token");
        // Under this base URL the server knows no endpoint: it answers 404 with no body.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl() + "missing/");
        // Created directly and then initialised with initCalls before upload, as both direct tests
        // do.
        ImageUploader uploader = new ImageUploader(main, "");
        uploader.initCalls();
        Recorder callback = new Recorder();
        Recorder up = new Recorder();
        // Arguments are the kind, context, tag, body parameters, file path, the response callback,
        // and the upload callback.
        uploader.upload("profile", main, "e", new BodyParameterClass(utils), writeImage().getPath(), callback, up);
        waitFor(() -> up.result != null);
        // The 404 without a body reaches the response callback as null and the upload callback as
        // an error.
        assertEquals("no body", callback.result);
        assertEquals("error call status err", up.result);
    }

    @Test
    public void uploadsAreCancelledByTagOrAllAtOnce() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Utility utils = new Utility(main);
        utils.setString(Utility.ACCESS_TOKEN, "ben-old-token");
        BodyParameterClass r = new BodyParameterClass(utils);
        String path = writeImage().getPath();
        // Uses the shared instance from getInstance, unlike the test above, which creates its own.
        ImageUploader uploader = ImageUploader.getInstance(main, "");
        uploader.initCalls();
        Recorder[] up = {new Recorder(), new Recorder(), new Recorder(), new Recorder(), new Recorder()};

        uploader.upload("profile", main, "a", r, path, new Recorder(), up[0]);
        uploader.upload("profile", main, "a", r, path, new Recorder(), up[1]);
        uploader.upload("feed", main, "b", r, path, new Recorder(), up[2]);
        // Cancels both uploads tagged "a"; the one tagged "b" runs on and is expected to succeed.
        uploader.cancel("a");
        // A call cancelled mid-write fails with the socket's message rather than "Canceled".
        waitFor(() -> up[0].result != null && up[1].result != null && up[2].result != null);
        assertTrue(up[0].result, up[0].result.startsWith("error "));
        assertTrue(up[1].result, up[1].result.startsWith("error "));
        // The stored name starts with the kind passed to upload, here "feed".
        assertTrue(up[2].result, up[2].result.matches("success feed_\\d+_photo\\d+\\.png"));

        uploader.upload("profile", main, "c", r, path, new Recorder(), up[3]);
        uploader.upload("feed", main, "d", r, path, new Recorder(), up[4]);
        // Cancels every upload still running, whatever its tag.
        uploader.cancelAll();
        waitFor(() -> up[3].result != null && up[4].result != null);
        assertTrue(up[3].result, up[3].result.startsWith("error "));
        assertTrue(up[4].result, up[4].result.startsWith("error "));
    }
}
