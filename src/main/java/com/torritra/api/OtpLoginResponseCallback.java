/*
 * Handles the OTP-login response and writes its results into the owning OtpLoginHelper. For a body
 * with status "200" it copies profile and token fields into preferences, storing "" for a null
 * text field and "false" for a null flag. It then either finishes the login or, when the server
 * flags a multiple-device login, shows a dialog and leaves the final report to
 * MultiDeviceLoginCallback. Other statuses show an error dialog. Both onResponse and onFailure
 * dismiss the loading dialog, and only onResponse may report to the caller.
 */
package com.torritra.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.torritra.helper.LoadingDialog;
import com.torritra.helper.Utility;
import com.torritra.models.loginAndSignup.LoginAndSignupResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OtpLoginResponseCallback implements Callback<LoginAndSignupResponse> {

    /**
     * The helper whose status, message, helper and multiDeviceLogin fields are read and written
     * here. MultiDeviceLoginCallback reads them later through this object.
     */
    final OtpLoginHelper owner;
    final Context context;
    final Activity activity;
    final OtpLoginHelper.OtpLoginCallback callback;
    final LoadingDialog dialog;

    OtpLoginResponseCallback(OtpLoginHelper owner, Context context, Activity activity, OtpLoginHelper.OtpLoginCallback callback, LoadingDialog dialog) {
        this.owner = owner;
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<LoginAndSignupResponse> call, Response<LoginAndSignupResponse> response) {
        if (response != null && response.body() != null) {
            // Cleared for any response with a body, even an error status, so stored consent is not
            // sent again. A failed call leaves it in place.
            owner.helper.setString(Utility.USER_CONSENT_DATA, "");

            String flag = "";
            String title = "";
            String link = "";
            String button_title = "";

            if(response.body().getFlag() != null) {
                flag = flag + response.body().getFlag();
            }

            if(response.body().getTitle() != null) {
                title = title + response.body().getTitle();
            }

            // If the server sends no message, owner.message keeps its earlier value, which is ""
            // for a new helper. It is set before handleResponseFlag so flag handling sees it.
            if(response.body().getMessage() != null) {
                owner.message = "" + response.body().getMessage();
            }

            if(response.body().getLink() != null) {
                link = link + response.body().getLink();
            }

            if(response.body().getButtonTitle() != null) {
                button_title = button_title + response.body().getButtonTitle();
            }

            owner.helper.handleResponseFlag(context, flag, link, title, owner.message, button_title);

            // A null status skips both the success and error UI. owner.status then stays "", and
            // that is what the caller receives.
            if (response.body().getStatus() != null) {
                owner.status = response.body().getStatus();
                // The raw message overwrites the value set above, so the caller may receive null
                // here, even though handleResponseFlag was given a non-null string.
                owner.message = response.body().getMessage();
                if (response.body().getStatus().equalsIgnoreCase("200")) {
                    final ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    owner.helper.showSnackbar(viewGroup, owner.message);

                    // This path expects a 200 body to carry data, because getData() is used
                    // without a null check.
                    if (response.body().getData().getId() != null) {
                        owner.helper.setString(Utility.ID, response.body().getData().getId());
                    } else {
                        owner.helper.setString(Utility.ID, "");
                    }

                    if (response.body().getData().getOnBoardingDone() != null) {
                        owner.helper.setString(Utility.ONBOARDING_DONE, response.body().getData().getOnBoardingDone());
                    } else {
                        owner.helper.setString(Utility.ONBOARDING_DONE, "");
                    }

                    if (response.body().getData().getFirstName() != null) {
                        owner.helper.setString(Utility.FIRST_NAME, response.body().getData().getFirstName());
                    } else {
                        owner.helper.setString(Utility.FIRST_NAME, "");
                    }

                    if (response.body().getData().getLastName() != null) {
                        owner.helper.setString(Utility.LAST_NAME, response.body().getData().getLastName());
                    } else {
                        owner.helper.setString(Utility.LAST_NAME, "");
                    }

                    if (response.body().getData().getEmail() != null) {
                        owner.helper.setString(Utility.USER_EMAIL, response.body().getData().getEmail());
                    } else {
                        owner.helper.setString(Utility.USER_EMAIL, "");
                    }

                    // Boolean flags are stored as the strings "true" or "false", and a null flag
                    // counts as "false".
                    if (response.body().getData().getIsBlocked() != null && response.body().getData().getIsBlocked()) {
                        owner.helper.setString(Utility.IS_BLOCKED, "true");
                    } else {
                        owner.helper.setString(Utility.IS_BLOCKED, "false");
                    }

                    if (response.body().getData().getOrganisationName() != null) {
                        owner.helper.setString(Utility.ORGANISATION_NAME, response.body().getData().getOrganisationName());
                    } else {
                        owner.helper.setString(Utility.ORGANISATION_NAME, "");
                    }

                    if (response.body().getData().getIsEmailVerified() != null && response.body().getData().getIsEmailVerified()) {
                        owner.helper.setString(Utility.IS_EMAIL_VERIFIED, "true");
                    } else {
                        owner.helper.setString(Utility.IS_EMAIL_VERIFIED, "false");
                    }

                    if (response.body().getData().getIsPhoneVerified() != null && response.body().getData().getIsPhoneVerified()) {
                        owner.helper.setString(Utility.IS_PHONE_VERIFIED, "true");
                    } else {
                        owner.helper.setString(Utility.IS_PHONE_VERIFIED, "false");
                    }

                    if (response.body().getData().getCountry() != null) {
                        owner.helper.setString(Utility.COUNTRY, response.body().getData().getCountry());
                    } else {
                        owner.helper.setString(Utility.COUNTRY, "");
                    }

                    if (response.body().getData().getState() != null) {
                        owner.helper.setString(Utility.STATE, response.body().getData().getState());
                    } else {
                        owner.helper.setString(Utility.STATE, "");
                    }

                    if (response.body().getData().getCity() != null) {
                        owner.helper.setString(Utility.CITY, response.body().getData().getCity());
                    } else {
                        owner.helper.setString(Utility.CITY, "");
                    }

                    if (response.body().getData().getPhoneCode() != null) {
                        owner.helper.setString(Utility.PHONE_CODE, response.body().getData().getPhoneCode());
                    } else {
                        owner.helper.setString(Utility.PHONE_CODE, "");
                    }

                    if (response.body().getData().getPhone() != null) {
                        owner.helper.setString(Utility.PHONE, response.body().getData().getPhone());
                    } else {
                        owner.helper.setString(Utility.PHONE, "");
                    }

                    if (response.body().getData().getDesignation() != null) {
                        owner.helper.setString(Utility.DESIGNATION, response.body().getData().getDesignation());
                    } else {
                        owner.helper.setString(Utility.DESIGNATION, "");
                    }

                    if (response.body().getData().getGender() != null) {
                        owner.helper.setString(Utility.GENDER, response.body().getData().getGender());
                    } else {
                        owner.helper.setString(Utility.GENDER, "");
                    }

                    // A missing picture object clears both the thumbnail and the original, so no
                    // stale picture from an earlier login remains.
                    if (response.body().getData().getProfilePictures() != null) {
                        if (response.body().getData().getProfilePictures().getThumb() != null) {
                            owner.helper.setString(Utility.PROFILE_THUMB, response.body().getData().getProfilePictures().getThumb());
                        } else {
                            owner.helper.setString(Utility.PROFILE_THUMB, "");
                        }

                        if (response.body().getData().getProfilePictures().getOrignal() != null) {
                            owner.helper.setString(Utility.PROFILE_ORIGINAL, response.body().getData().getProfilePictures().getOrignal());
                        } else {
                            owner.helper.setString(Utility.PROFILE_ORIGINAL, "");
                        }
                    } else {
                        owner.helper.setString(Utility.PROFILE_ORIGINAL, "");
                        owner.helper.setString(Utility.PROFILE_THUMB, "");
                    }

                    if (response.body().getData().getUserId() != null) {
                        owner.helper.setString(Utility.USER_ID, response.body().getData().getUserId());
                    } else {
                        owner.helper.setString(Utility.USER_ID, "");
                    }

                    if (response.body().getData().getAbout() != null) {
                        owner.helper.setString(Utility.ABOUT, response.body().getData().getAbout());
                    } else {
                        owner.helper.setString(Utility.ABOUT, "");
                    }

                    if (response.body().getData().getLookingfor() != null) {
                        owner.helper.setString(Utility.LOOKING_FOR, response.body().getData().getLookingfor());
                    } else {
                        owner.helper.setString(Utility.LOOKING_FOR, "");
                    }

                    if (response.body().getData().getOffering() != null) {
                        owner.helper.setString(Utility.OFFERING, response.body().getData().getOffering());
                    } else {
                        owner.helper.setString(Utility.OFFERING, "");
                    }

                    if (response.body().getData().getIndustry() != null) {
                        owner.helper.setString(Utility.INDUSTRY, response.body().getData().getIndustry());
                    } else {
                        owner.helper.setString(Utility.INDUSTRY, "");
                    }

                    if (response.body().getData().getActivityLevel() != null) {
                        owner.helper.setString(Utility.ACTIVITY_LEVEL, response.body().getData().getActivityLevel());
                    } else {
                        owner.helper.setString(Utility.ACTIVITY_LEVEL, "");
                    }

                    // The access token is replaced on every successful login, and an absent token
                    // clears the stored one.
                    if (response.body().getData().getAccessToken() != null) {
                        owner.helper.setString(Utility.ACCESS_TOKEN, response.body().getData().getAccessToken());
                    } else {
                        owner.helper.setString(Utility.ACCESS_TOKEN, "");
                    }

                    // here check userrole
                    owner.helper.setString(Utility.USER_ROLE, "");

                    // The role is trimmed before it is stored. A null or "" role stores "", and a
                    // role of only spaces passes this check but is also stored as "" after
                    // trimming.
                    if (response.body().getData().getUserRole() != null && !response.body().getData().getUserRole().equalsIgnoreCase("")) {
                        owner.helper.setString(Utility.USER_ROLE, response.body().getData().getUserRole().trim());
                    } else {
                        owner.helper.setString(Utility.USER_ROLE, "");
                    }

                    if (response.body().getData().getNext() != null) {
                        owner.helper.setString(Utility.NEXT, response.body().getData().getNext());
                    } else {
                        owner.helper.setString(Utility.NEXT, "");
                    }

                    // "YES" is matched ignoring case. Setting multiDeviceLogin makes the end of
                    // onResponse skip the caller's callback. That callback then runs only if the
                    // dialog reports success to MultiDeviceLoginCallback.
                    if (response.body().getData().getMultupleDeviceLoggedIn() != null && response.body().getData().getMultupleDeviceLoggedIn().equalsIgnoreCase("YES")) {
                        owner.multiDeviceLogin = true;
                        // The dialog gets this object so the follow-up callback can reach the
                        // owner, the activity and the caller's callback.
                        owner.helper.showMultipleDeviceLoginDialog(activity, context, new MultiDeviceLoginCallback(this));
                    } else {
                        // Reset explicitly so the caller's callback below fires for a normal
                        // login.
                        owner.multiDeviceLogin = false;
                        owner.helper.setBoolean(Utility.IS_LOGGED_IN, true);
                        owner.helper.navigateAfterLogin(activity);
                    }
                } else {
                    // A non-200 status shows the server's status and message in an error dialog,
                    // and no preferences besides the consent data change.
                    owner.helper.showErrorDialog(activity, context, response.body().getStatus(), response.body().getMessage());
                }

                System.out.println("Something with login otp status - " + response.body().getStatus());
            }
        }

        // The dialog is dismissed before the caller is notified, and a failure to dismiss is only
        // printed.
        try {
            if (dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This also runs when the body or status is null, reporting whatever the owner holds, ""
        // and "" for a new helper. The multiple-device path is the only case where nothing is
        // reported here.
        if (!owner.multiDeviceLogin) {
            callback.onResult(owner.status, owner.message);
        }
    }

    @Override
    public void onFailure(Call<LoginAndSignupResponse> call, Throwable t) {
        try {
            if (dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("Something with otp login error - " + t.getMessage());
    }
}
