package com.zalravio.mahitisandeshadmin.interfaceclass;

import retrofit.RetrofitError;

/**
 * Receives the outcome of a BaseAPIService request on the main thread.
 */
public interface ResponseListener {
    /** Called with the reply body as a UTF-8 string. */
    void onSuccess(String response);

    /** Called when the request failed (network error or non-2xx reply). */
    void onFailure(RetrofitError error);
}
