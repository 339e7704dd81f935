package com.torritra.api;

import android.app.Activity;

import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Sends the event platform's calls that answer a MainResponse. The last bookmark or reminder call
 * stays pending until it is answered or cancelled.
 */
public class ApiManager {
    private Call<MainResponse> pending;

    public void cancelPending() {
        if (pending != null) {
            pending.cancel();
        }
    }

    public void sendBookmark(Activity activity, BodyParameterClass r, ApiCallback callback) {
        pending = post("agenda_bookmark", r, callback);
    }

    public void sendReminder(Activity activity, BodyParameterClass r, ApiCallback callback) {
        pending = post("agenda_reminder", r, callback);
    }

    /**
     * Posts the body to "app/{path}" and hands the answer to the callback.
     */
    public Call<MainResponse> post(String path, BodyParameterClass r, final ApiCallback callback) {
        Call<MainResponse> call = ApiClient.getClient().create(EventApi.class).post(path, r);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
        return call;
    }

    private interface EventApi {
        @POST("app/{path}")
        Call<MainResponse> post(@Path("path") String path, @Body BodyParameterClass body);
    }
}
