package com.torritra.models.forgotpwd;

/**
 * The answer to a forgot-password request, with the server's optional notice (flag, title, link,
 * button title).
 */
public class ForgotPwdResponse {
    private String status;
    private String message;
    private String flag;
    private String title;
    private String link;
    private String buttonTitle;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }
}
