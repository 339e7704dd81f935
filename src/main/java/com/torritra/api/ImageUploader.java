/*
 * Uploads one image file as a multipart POST, with text parts copied from a BodyParameterClass.
 * Each pending call is kept under a tag chosen by the caller, so a new upload with the same tag
 * cancels the previous one. initCalls must run before upload, because activeCalls is created only
 * there; cancel and cancelAll tolerate a null map. The file body is streamed in 2048-byte chunks,
 * and each chunk posts a percentage to the main thread, where it reaches the shared listener
 * field. Results go to both the ApiCallback and the optional UploadCallback.
 */
package com.torritra.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public class ImageUploader {
    /**
     * Created lazily by getInstance. The constructor is public, so callers can also build separate
     * instances that don't share this one.
     */
    private static ImageUploader instance;
    /**
     * A single field shared by all uploads. It holds the last non-null UploadCallback passed to
     * buildUploadCall, so overlapping uploads report progress to the most recent one.
     */
    public UploadCallback listener;
    private UploadApi apiService;
    /**
     * Maps each tag to its pending call. It stays null until initCalls runs, and an entry is
     * removed only by cancel, cancelAll or being replaced, not when its call finishes.
     */
    private HashMap<String, Call<MainResponse>> activeCalls;
    private Utility helper;

    public ImageUploader(Context context, String path) {
        this.helper = new Utility(context);
        this.apiService = ApiClient.getClient().create(UploadApi.class);
    }

    /**
     * Only the first call builds the instance. Later context and path arguments are ignored, and
     * the first Utility stays in use.
     */
    public static ImageUploader getInstance(Context context, String path) {
        if (instance == null) {
            instance = new ImageUploader(context, path);
        }
        return instance;
    }

    /**
     * The call is enqueued here, before it is returned, so upload can store it for later
     * cancellation.
     */
    private Call<MainResponse> buildUploadCall(String file_type, Activity activity, BodyParameterClass r, String imagePath, final ApiCallback callback, UploadCallback uploadCallback) {
        if (uploadCallback != null) {
            this.listener = uploadCallback;
        }

        RequestBody from = RequestBody.create(MediaType.parse("text/plain"), "NO");
        // Each text part wraps one request field as text/plain. The order of the arguments to
        // uploadFile, not the order here, decides which @Part name each value gets.
        RequestBody access_token = RequestBody.create(MediaType.parse("text/plain"), r.access_token);
        RequestBody event_id = RequestBody.create(MediaType.parse("text/plain"), r.event_id);
        RequestBody organiser_id = RequestBody.create(MediaType.parse("text/plain"), r.organiser_id);
        RequestBody device_type = RequestBody.create(MediaType.parse("text/plain"), r.device_type);
        RequestBody api_key = RequestBody.create(MediaType.parse("text/plain"), r.api_key);
        RequestBody app_version = RequestBody.create(MediaType.parse("text/plain"), r.app_version);
        RequestBody fileType;
        // "feed", matched ignoring case, selects type FEED. Every other value, including "",
        // selects USER_PROFILE. The same test below picks the matching endpoint path, so type and
        // path stay paired.
        if (file_type.equalsIgnoreCase("feed")) {
            fileType = RequestBody.create(MediaType.parse("text/plain"), "FEED");
        } else {
            fileType = RequestBody.create(MediaType.parse("text/plain"), "USER_PROFILE");
        }
        //File Part
        File file = new File(Uri.parse(imagePath).getPath());
        // The file is read only when OkHttp writes the body, not here. It is sent as the "files"
        // form field under its own file name.
        ProgressFileRequestBody fileRequestBody = new ProgressFileRequestBody(file);
        MultipartBody.Part imageFile = MultipartBody.Part.createFormData("files", file.getName(), fileRequestBody);
        String param = "";
        if (file_type.equalsIgnoreCase("feed")) {
            param = "feed_image_upload";
        } else {
            param = "user_profile_file_upload";
        }
        // param fills the {path} segment, giving app/feed_image_upload or
        // app/user_profile_file_upload.
        Call<MainResponse> call = apiService.uploadFile(param,
                access_token, event_id, organiser_id, api_key, device_type, app_version, fileType,
                imageFile);

        //Callback
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // The callback gets body() for every HTTP response, whatever its status; it is
                // null for a non-2xx status. uploadCallback reports success only for status 200
                // with data carrying a non-empty name.
                if (response != null) {
                    callback.onSuccess(response.body());
                    if (response != null && response.body() != null && response.body().getStatus() != null && response.body().getStatus() == 200
                            && response.body().getData() != null && response.body().getData().getName() != null && !response.body().getData().getName().isEmpty()
                    ) {
                        if (uploadCallback != null) {
                            uploadCallback.onSuccess(response.body());
                        }
                        return;
                    } else if (uploadCallback != null){
                        uploadCallback.onError("call status err");
                    }
                    return;
                }else if (uploadCallback != null){
                    uploadCallback.onError("call status err");
                    return;
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Retrofit also calls onFailure for a call cancelled through upload, cancel or
                // cancelAll, so cancellation reaches both callbacks as an error.
                callback.onError(t.getMessage());
                if(uploadCallback!=null){
                    uploadCallback.onError(t.getMessage());
                }
            }
        });
        return call;
    }

    /**
     * If a call already exists under this tag, it is cancelled and replaced. For example, two
     * uploads tagged "avatar" leave only the second call running and tracked.
     */
    public void upload(String file_type, Activity activity, String tag, BodyParameterClass r, String imagePath, ApiCallback callback, UploadCallback uploadCallback) {
        if (activeCalls.containsKey(tag)) {
            activeCalls.get(tag).cancel();
            activeCalls.remove(tag);
        }
        activeCalls.put(tag, buildUploadCall(file_type, activity, r, imagePath, callback, uploadCallback));
    }

    /**
     * Entries whose value is null are skipped and stay in the map.
     */
    public void cancelAll() {
        if (activeCalls != null && activeCalls.size() > 0) {
            // remove through the iterator so several pending calls can be cancelled in one pass
            Iterator<String> iterator = activeCalls.keySet().iterator();
            while (iterator.hasNext()) {
                String tag = iterator.next();
                if (activeCalls.get(tag) != null) {
                    activeCalls.get(tag).cancel();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Does nothing for an unknown tag or an empty or null map.
     */
    public void cancel(String tag) {
        if (activeCalls != null && activeCalls.size() > 0) {
            if (activeCalls.containsKey(tag)) {
                activeCalls.get(tag).cancel();
                activeCalls.remove(tag);
            }
        }
    }

    /**
     * Replaces the map with an empty one. Calls tracked in the old map are dropped without being
     * cancelled.
     */
    public void initCalls() {
        this.activeCalls = new HashMap<>();
    }

    /**
     * A multipart POST to app/{path} with eight text parts and one file part.
     */
    private interface UploadApi {
        @POST("app/{path}")
        @Multipart
        Call<MainResponse> uploadFile(@Path("path") String path, @Part("access_token") RequestBody access_token, @Part("event_id") RequestBody event_id, @Part("organiser_id") RequestBody organiser_id,
                                     @Part("api_key") RequestBody api_key, @Part("device_type") RequestBody device_type, @Part("app_version") RequestBody app_version,
                                     @Part("type") RequestBody type, @Part MultipartBody.Part file);
    }

    /**
     * onProgress receives the same percentage in both arguments, as UploadProgressRunnable passes
     * it.
     */
    public interface UploadCallback {
        void onSuccess(MainResponse response);

        void onProgress(int progress, int percent);

        void onError(String error);
    }

    /**
     * A non-static inner class, so it uses the outer helper to find the MIME type.
     */
    public class ProgressFileRequestBody extends RequestBody {


        private File file;

        public ProgressFileRequestBody(final File file) {
            this.file = file;
        }

        @Override
        public long contentLength() {
            // The file's size is the declared content length, so it must match the bytes writeTo
            // sends.
            return file.length();
        }

        @Override
        public MediaType contentType() {
            // The MIME type comes from the helper, based on the path. OkHttp's MediaType.parse
            // returns null for a string it cannot parse.
            String mType = helper.getMimeType(file.getPath());
            System.out.println("Selected file mime type = "+mType);
            return MediaType.parse(mType);
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The size is read once and used as the denominator for every progress post of this
            // write.
            long fileLength = file.length();
            byte[] buffer = new byte[2048];
            FileInputStream in = new FileInputStream(file);
            long uploaded = 0;

            try {
                int read;
                // writeTo runs on OkHttp's worker thread. A main-looper Handler makes the listener
                // run on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                while ((read = in.read(buffer)) != -1) {
                    // update progress on UI thread
                    uploaded += read;
                    // One runnable is posted per chunk, before that chunk is written. For a
                    // 10,000-byte file the five posts carry 20, 40, 61, 81 and 100 percent.
                    handler.post(new UploadProgressRunnable(uploaded, fileLength));
                    sink.write(buffer, 0, read);
                }
            } finally {
                // The stream is closed even if reading or sink.write throws.
                in.close();
            }
        }
    }

    /**
     * Holds a snapshot of the byte counts at posting time, so later chunks don't change a pending
     * update.
     */
    private class UploadProgressRunnable implements Runnable {
        private long uploaded;
        private long max;

        public UploadProgressRunnable(long uploaded, long max) {
            this.uploaded = uploaded;
            this.max = max;
        }

        @Override
        public void run() {
            // Multiplying before dividing, in long arithmetic, keeps whole percentages; for
            // example 2048*100/10000 = 20. An empty file posts nothing, so max is never 0 here.
            int progress = (int) (uploaded * 100 / max);
            // listener is read when the runnable runs, so it reaches whichever callback is current
            // at that moment.
            if(listener!=null){
                listener.onProgress(progress,progress);
            }

        }
    }
}
