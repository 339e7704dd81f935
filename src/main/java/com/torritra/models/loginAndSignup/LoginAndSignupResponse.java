/*
 * Maps a login answer with Gson. It extends the forgot-password answer, so the status, message and
 * notice fields come from the parent class. It adds a nested Data profile and a ProfilePictures
 * object. No annotations rename the fields, so each field name must equal its JSON key as spelled,
 * including "lookingfor", "multupleDeviceLoggedIn" and "orignal".
 */
package com.torritra.models.loginAndSignup;

import com.torritra.models.forgotpwd.ForgotPwdResponse;

/**
 * The answer to a login: the status and the server's optional notice, as a forgot-password answer
 * has them, and the attendee's profile with the access token.
 */
public class LoginAndSignupResponse extends ForgotPwdResponse {
    /**
     * Null when the answer has no data object, so callers must check before reading the profile.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The attendee's profile and access token as the server sends them. Each value is null when
     * its key is absent.
     */
    public static class Data {
        private String id;
        private String onBoardingDone;
        private String firstName;
        private String lastName;
        private String email;
        /**
         * Boolean wrappers stay null when the key is absent. Unboxing such a value into a boolean
         * throws a NullPointerException.
         */
        private Boolean isBlocked;
        private String organisationName;
        private Boolean isEmailVerified;
        private Boolean isPhoneVerified;
        private String country;
        private String state;
        private String city;
        private String phoneCode;
        private String phone;
        private String designation;
        private String gender;
        /**
         * A nested object, null when absent, so getThumb and getOrignal need a null check on it
         * first.
         */
        private ProfilePictures profilePictures;
        private String userId;
        private String about;
        private String lookingfor;
        private String offering;
        private String industry;
        private String activityLevel;
        private String accessToken;
        private String userRole;
        private String next;
        /**
         * Kept as a string exactly as sent, with no parsing here.
         */
        private String multupleDeviceLoggedIn;

        public String getId() {
            return id;
        }

        public String getOnBoardingDone() {
            return onBoardingDone;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getEmail() {
            return email;
        }

        public Boolean getIsBlocked() {
            return isBlocked;
        }

        public String getOrganisationName() {
            return organisationName;
        }

        public Boolean getIsEmailVerified() {
            return isEmailVerified;
        }

        public Boolean getIsPhoneVerified() {
            return isPhoneVerified;
        }

        public String getCountry() {
            return country;
        }

        public String getState() {
            return state;
        }

        public String getCity() {
            return city;
        }

        public String getPhoneCode() {
            return phoneCode;
        }

        public String getPhone() {
            return phone;
        }

        public String getDesignation() {
            return designation;
        }

        public String getGender() {
            return gender;
        }

        public ProfilePictures getProfilePictures() {
            return profilePictures;
        }

        public String getUserId() {
            return userId;
        }

        public String getAbout() {
            return about;
        }

        public String getLookingfor() {
            return lookingfor;
        }

        public String getOffering() {
            return offering;
        }

        public String getIndustry() {
            return industry;
        }

        public String getActivityLevel() {
            return activityLevel;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getUserRole() {
            return userRole;
        }

        public String getNext() {
            return next;
        }

        /**
         * The getter repeats the field's spelling, so renaming either one changes the JSON key
         * Gson reads.
         */
        public String getMultupleDeviceLoggedIn() {
            return multupleDeviceLoggedIn;
        }
    }

    /**
     * The attendee's two picture values, read under the keys "thumb" and "orignal".
     */
    public static class ProfilePictures {
        private String thumb;
        private String orignal;

        public String getThumb() {
            return thumb;
        }

        /**
         * Reads the value stored under the key "orignal" as spelled.
         */
        public String getOrignal() {
            return orignal;
        }
    }
}
