package it.fendanex.mycity.api;

import android.app.Activity;

import it.fendanex.mycity.MyCityApplication;

/** Asks the API for a new token, on behalf of the signed-in user when there is one. */
public class APITokenManager {

    public static void refreshToken(Activity activity, APITokenCallback callback) {
        MyCityApplication application = (MyCityApplication) activity.getApplication();
        String refreshToken = application.user != null ? application.user.refresh_token : null;
        application.api.token(refreshToken).enqueue(callback);
    }
}
