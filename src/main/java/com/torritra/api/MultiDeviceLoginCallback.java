/*
 * After the multiple-device dialog reports success, marks the user logged in, navigates onward,
 * and then delivers the caller result that OtpLoginResponseCallback withheld. Its onError does
 * nothing.
 */
package com.torritra.api;

import com.torritra.helper.Utility;
import com.torritra.reponsemodels.MainResponse;

class MultiDeviceLoginCallback implements ApiCallback {

    final OtpLoginResponseCallback outer;

    MultiDeviceLoginCallback(OtpLoginResponseCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(MainResponse response) {
        outer.owner.helper.setBoolean(Utility.IS_LOGGED_IN, true);
        outer.owner.helper.navigateAfterLogin(outer.activity);
        outer.callback.onResult(outer.owner.status, outer.owner.message);
    }

    @Override
    public void onError(String error) {

    }
}
