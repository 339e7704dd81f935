/*
 * Starts an OTP login. It shows a loading dialog that can't be cancelled, builds the request from
 * the given OTP id and password plus stored OTP settings and any saved consent data, and enqueues
 * it with an OtpLoginResponseCallback. The package-private fields are the state that callback
 * fills in. multiDeviceLogin decides whether that callback or MultiDeviceLoginCallback reports to
 * the caller.
 */
package com.torritra.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonParser;
import com.torritra.helper.LoadingDialog;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;

public class OtpLoginHelper {

    public interface OtpLoginCallback {

        void onResult(String status, String message);
    }

    String status = "";
    String message = "";
    Utility helper;
    boolean multiDeviceLogin;

    public OtpLoginHelper(final Activity activity, final Context context, String otp_id, String otp_password, final OtpLoginCallback callback) {
        helper = new Utility(activity);
        multiDeviceLogin = false;
        message = "";
        final LoadingDialog dialog = new LoadingDialog(activity, false);
        dialog.setCancelable(false);
        dialog.show();

        BodyParameterClass r = new BodyParameterClass(helper);

        r.otp_id = otp_id;
        r.otp_password = otp_password;
        r.otp_id_type = helper.getStringPref(Utility.OTP_ID_TYPE);
        r.otp_type = helper.getStringPref(Utility.OTP_TYPE);
        r.is_otp_login = helper.getStringPref(Utility.IS_OTP_LOGIN);

        // Consent data is stored as JSON array text and is sent only when non-empty. The response
        // callback clears it once a response body arrives.
        if (!helper.getStringPref(Utility.USER_CONSENT_DATA).isEmpty()) {
            r.user_consent_data = new JsonParser().parse(helper.getStringPref(Utility.USER_CONSENT_DATA)).getAsJsonArray();
        }

        ApiClient.getClient().create(AuthApi.class).otpLogin(r)
                .enqueue(new OtpLoginResponseCallback(this, context, activity, callback, dialog));
    }
}
