package com.torritra.models;

import com.google.gson.JsonArray;
import com.torritra.helper.Utility;

/**
 * The body of a request to the event platform. The constructor fills in the fields that every
 * request carries from the stored settings and login; callers set the rest. Gson leaves null
 * fields out.
 */
public class BodyParameterClass {
    public String access_token;
    public String event_id;
    public String organiser_id;
    public String device_type = "ANDROID";
    public String api_key;
    public String app_version;

    public String otp_id;
    public String otp_password;
    public String otp_id_type;
    public String otp_type;
    public String is_otp_login;
    public JsonArray user_consent_data;
    public String otp;
    public String email;
    public String password;
    public String is_confirm;

    public String agenda_id;
    public String user_type;
    public String bookmark;
    public String duration;
    public String noted_id;
    public String note_type;
    public String note;

    public BodyParameterClass(Utility utility) {
        access_token = utility.getStringPref(Utility.ACCESS_TOKEN);
        event_id = utility.getStringPref(Utility.EVENT_ID);
        organiser_id = utility.getStringPref(Utility.ORGANISER_ID);
        api_key = utility.getStringPref(Utility.API_KEY);
        app_version = utility.getStringPref(Utility.APP_VERSION);
    }
}
