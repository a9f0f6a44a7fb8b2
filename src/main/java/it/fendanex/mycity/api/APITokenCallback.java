/*
 * Handles the answer to a token request: a usable token is stored in the application with its
 * absolute expiry, and the listener learns in every case whether that happened.
 */
package it.fendanex.mycity.api;

import android.app.Activity;

import it.fendanex.mycity.MyCityApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Stores the token the API hands out and tells the listener whether that worked. */
public class APITokenCallback implements Callback<APIResponse<APIToken>> {

    public interface OnTokenRefreshedListener {
        void onTokenRefreshed(boolean success);
    }

    private final MyCityApplication application;
    private final OnTokenRefreshedListener listener;

    public APITokenCallback(Activity activity, MyCityApplication application, OnTokenRefreshedListener listener) {
        this.application = application;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<APIResponse<APIToken>> call, Response<APIResponse<APIToken>> response) {
        // Success needs a 2xx status plus a body and a payload; anything else counts as failure.
        boolean success = response.isSuccessful() && response.body() != null && response.body().getData() != null;
        if (success) {
            APIToken token = response.body().getData();
            // expires_in is in seconds: 3600 gives now plus 3,600,000 ms.
            application.setToken(token.token, System.currentTimeMillis() + token.expires_in * 1000);
        }
        listener.onTokenRefreshed(success);
    }

    @Override
    public void onFailure(Call<APIResponse<APIToken>> call, Throwable t) {
        t.printStackTrace();
        listener.onTokenRefreshed(false);
    }
}
