package it.fendanex.mycity.api;

import android.app.Activity;

import com.google.gson.Gson;

import it.fendanex.mycity.MyCityApplication;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIUtils {

    /**
     * True for a successful answer with a body. A 401 refreshes the token and sends a copy of the
     * call again to the same callback; every other failure is only reported as false.
     */
    public static <T> boolean checkAPIResponseNoDialog(Activity activity, Call<T> call, Callback<T> callback, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) return true;
        if (response.code() == 401) {
            APITokenManager.refreshToken(activity, new APITokenCallback(activity, (MyCityApplication) activity.getApplication(), success -> {
                if (success) call.clone().enqueue(callback);
            }));
        }
        return false;
    }

    /** The "message" the API gives with a refused call, or the fallback. */
    public static String getErrorMessage(Response<?> response, String fallback) {
        try {
            String message = new Gson().fromJson(response.errorBody().string(), APIResponse.class).getMessage();
            if (message != null) return message;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return fallback;
    }
}
