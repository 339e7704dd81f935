package com.torritra.api;

import com.torritra.reponsemodels.MainResponse;

/**
 * The answer of a call to the event platform: onSuccess with the body of any HTTP answer (null when
 * it has none), onError when the call fails.
 */
public interface ApiCallback {

    void onSuccess(MainResponse response);

    void onError(String error);
}
