/*
 * Declares the Retrofit POST calls for one-time-password login and for a forgot-password request,
 * each sending the shared request body.
 */
package com.torritra.api;

import com.torritra.models.BodyParameterClass;
import com.torritra.models.forgotpwd.ForgotPwdResponse;
import com.torritra.models.loginAndSignup.LoginAndSignupResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthApi {

    @POST("app/otp_login")
    Call<LoginAndSignupResponse> otpLogin(@Body BodyParameterClass body);

    @POST("app/forgot_password")
    Call<ForgotPwdResponse> forgotPassword(@Body BodyParameterClass body);
}
