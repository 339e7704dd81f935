/*
 * Sends a forgot-password request and reports the outcome back to the caller. The constructor does
 * all the work: it shows a loading dialog that can't be cancelled, builds the request from the
 * given OTP and email plus three OTP settings read from stored preferences, enqueues the call and
 * returns at once. The anonymous callback later shows a snackbar on status "200" or an error
 * dialog otherwise, passes status and message to the caller, and dismisses the dialog. If the
 * response has no body, or the network call fails, the dialog is dismissed but the caller's
 * callback is never invoked.
 */
package com.torritra.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.torritra.helper.LoadingDialog;
import com.torritra.helper.Utility;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.forgotpwd.ForgotPwdResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordHelper {

    /**
     * Gets the server's status string and message. It is called at most once, and only when the
     * response carries a body.
     */
    public interface ForgotPasswordCallback {

        void onResult(String status, String message);
    }

    /**
     * Starts empty and receives the server status once a body arrives; it is not read anywhere
     * else in this class.
     */
    private String status = "";
    private Utility helper;

    /**
     * otp_id_type only chooses the branch below and must be non-null. The otp_id_type sent to the
     * server comes from preferences, not from this argument.
     */
    public ForgotPasswordHelper(final Activity activity, final Context context, final ForgotPasswordCallback callback, String otp_id_type, String otp, String password, String email) {
        helper = new Utility(activity);
        final LoadingDialog dialog = new LoadingDialog(activity, false);
        dialog.setCancelable(false);
        dialog.show();

        BodyParameterClass r = new BodyParameterClass(helper);

        r.otp = otp;
        r.email = email;
        // These three OTP fields are read from stored preferences, so they reflect whatever an
        // earlier step saved, not the arguments.
        r.otp_id_type = helper.getStringPref(Utility.OTP_ID_TYPE);
        r.otp_type = helper.getStringPref(Utility.OTP_TYPE);
        r.is_otp_login = helper.getStringPref(Utility.IS_OTP_LOGIN);

        // The match ignores case, so "email" also takes this branch. That branch sends is_confirm
        // "YES" and never sends the password. Any other type sends the password and leaves
        // is_confirm as BodyParameterClass sets it.
        if (otp_id_type.equalsIgnoreCase("EMAIL")) {
            r.is_confirm = "YES";
        } else {
            r.password = password;
        }

        ApiClient.getClient().create(AuthApi.class).forgotPassword(r)
                .enqueue(new Callback<ForgotPwdResponse>() {
                    @Override
                    public void onResponse(Call<ForgotPwdResponse> call, Response<ForgotPwdResponse> response) {
                        // With Retrofit, body() is null for a non-2xx status, so such a response
                        // skips all UI and the caller's callback. Only the dialog dismissal below
                        // still runs.
                        if (response != null && response.body() != null) {
                            System.out.println("Something with forgot pwd response - " + response.body().getStatus());
                            String flag = "";
                            String title = "";
                            String message = "";
                            String link = "";
                            String button_title = "";

                            // Each optional field starts as "" and gets the server value appended
                            // only when it is non-null, so handleResponseFlag never receives null.
                            // For example, a null link stays "".
                            if(response.body().getFlag() != null) {
                                flag = flag + response.body().getFlag();
                            }

                            if(response.body().getTitle() != null) {
                                title = title + response.body().getTitle();
                            }

                            if(response.body().getMessage() != null) {
                                message = message + response.body().getMessage();
                            }

                            if(response.body().getLink() != null) {
                                link = link + response.body().getLink();
                            }

                            if(response.body().getButtonTitle() != null) {
                                button_title = button_title + response.body().getButtonTitle();
                            }

                            helper.handleResponseFlag(context, flag, link, title, message, button_title);

                            status = response.body().getStatus();
                            // The status is compared with "200" ignoring case. The snackbar is
                            // attached to the first child of the activity's content view.
                            if (response.body().getStatus().equalsIgnoreCase("200")) {
                                final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                helper.showSnackbar(viewGroup, response.body().getMessage());
                            } else {
                                helper.showErrorDialog(activity, context, response.body().getStatus(), response.body().getMessage());
                            }

                            // The caller hears about the result only after the snackbar or error
                            // dialog has been shown. The message is passed through as the server
                            // sent it and may be null.
                            callback.onResult(status, response.body().getMessage());
                        }
                        // Any exception thrown while dismissing is printed and swallowed, so it
                        // cannot escape the Retrofit callback.
                        try {
                            if (dialog.isShowing())
                                dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ForgotPwdResponse> call, Throwable t) {
                        // On failure only the log line and the dismissal run, and the caller
                        // receives no result.
                        System.out.println("Something with forgot pwd error - " + t.getMessage());
                        try {
                            if (dialog.isShowing())
                                dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
