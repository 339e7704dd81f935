/*
 * Wires two forms to API helpers. The login button sends the OTP id and code to OtpLoginHelper.
 * The forgot-password button sends the email, OTP and new password to ForgotPasswordHelper. Both
 * helpers report through a callback whose message is written to the result text, and the status is
 * ignored.
 */
package com.torritra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.torritra.api.ForgotPasswordHelper;
import com.torritra.api.OtpLoginHelper;
import com.torritra.nlepcmanak.R;

/**
 * OTP login, and forgot password: without a new password the OTP is only verified, with one the
 * password is set.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText otpId = findViewById(R.id.etOtpId);
        EditText otp = findViewById(R.id.etOtp);
        EditText forgotEmail = findViewById(R.id.etForgotEmail);
        EditText forgotOtp = findViewById(R.id.etForgotOtp);
        EditText newPassword = findViewById(R.id.etNewPassword);
        TextView result = findViewById(R.id.tvResult);
        findViewById(R.id.btnLogin).setOnClickListener(v -> new OtpLoginHelper(this, this,
                otpId.getText().toString(), otp.getText().toString(), (status, message) -> result.setText(message)));
        // The mode is chosen on each click: an empty new-password field sends "EMAIL", any text
        // sends "PASSWORD". All field values are read at click time, not in onCreate.
        findViewById(R.id.btnForgotPassword).setOnClickListener(v -> new ForgotPasswordHelper(this, this,
                (status, message) -> result.setText(message), newPassword.length() == 0 ? "EMAIL" : "PASSWORD",
                forgotOtp.getText().toString(), newPassword.getText().toString(), forgotEmail.getText().toString()));
    }
}
