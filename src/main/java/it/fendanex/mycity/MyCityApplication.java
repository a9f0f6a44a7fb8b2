/*
 * Keeps the app-wide state that screens read through getApplication(): the chosen town, the user
 * or guest flag and the access token. Each is restored from the "mycity" preferences in onCreate
 * and written back by its setter. The OkHttp client adds the current token to every request, so
 * setToken takes effect on the next call without rebuilding anything. Choosing a town recomputes
 * PRIMARY_COLOR and, in scenario builds, downloads the town's login background in the background,
 * storing its path once the copy finishes.
 */
package it.fendanex.mycity;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.google.gson.Gson;

import it.fendanex.mycity.api.MyCityAPI;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the chosen town, the signed-in user (or the guest flag) and the API token, all kept in
 * SharedPreferences, and the Retrofit interface that sends the token with every call.
 */
public class MyCityApplication extends Application {

    /**
     * Used whenever no town, or no primary colour for it, is known.
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#1565C0");

    public MyCityAPI api;
    public City city;
    public User user;
    public boolean isUserGuest;
    public int PRIMARY_COLOR = DEFAULT_COLOR;
    /**
     * Local file of the town's login background, used only with scenario_id/scenarios_ids: null
     * until the copy from City.app_login_background_url is done.
     */
    public String app_background_local;

    private SharedPreferences preferences;
    private OkHttpClient client;
    private final Gson gson = new Gson();
    private String token;
    /**
     * Expiry as epoch milliseconds; 0 when none was stored, which makes isTokenValid false.
     */
    private long tokenExpiresAt;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("mycity", MODE_PRIVATE);
        // Gson returns null for a missing key, so a first launch starts with no town and no user.
        city = gson.fromJson(preferences.getString("city", null), City.class);
        user = gson.fromJson(preferences.getString("user", null), User.class);
        isUserGuest = preferences.getBoolean("guest", false);
        token = preferences.getString("token", null);
        tokenExpiresAt = preferences.getLong("token_expires_at", 0);
        app_background_local = preferences.getString("app_background_local", null);
        updateColor();

        // The interceptor reads the token field at send time, so each request carries the latest
        // token; with none, the request goes out unchanged.
        client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (token != null) request.header("Authorization", "Bearer " + token);
            return chain.proceed(request.build());
        }).build();
        api = new Retrofit.Builder()
                .baseUrl(getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MyCityAPI.class);
        // Must follow the client's creation, since the download goes through it.
        copyBackground();
    }

    public void setCity(City city) {
        this.city = city;
        // Cleared before copyBackground, which skips the download while a local file is recorded;
        // otherwise the previous town's image would stay.
        app_background_local = null;
        preferences.edit().putString("city", city == null ? null : gson.toJson(city)).remove("app_background_local").apply();
        updateColor();
        copyBackground();
    }

    /** In a scenario build, copies the town's login background once to a local file. */
    private void copyBackground() {
        City town = city;
        // Since && binds tighter than ||, the last test skips only when both scenario strings are
        // empty; a recorded copy also skips, so a finished download is not repeated on later
        // launches.
        if (town == null || town.app_login_background_url == null || app_background_local != null
                || getString(R.string.scenario_id).isEmpty() && getString(R.string.scenarios_ids).isEmpty()) return;
        client.newCall(new Request.Builder().url(town.app_login_background_url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread; the file name carries the town id, e.g.
                // login_background_7 for town 7.
                File file = new File(getFilesDir(), "login_background_" + town.id);
                try (ResponseBody body = response.body()) {
                    // A refused download, or a town changed meanwhile, stores nothing.
                    if (!response.isSuccessful() || town != city) return;
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(body.bytes());
                    }
                }
                // Reached only after the bytes were written; a refused or stale download leaves
                // the path null, so the next setCity or launch tries again.
                app_background_local = file.getPath();
                preferences.edit().putString("app_background_local", app_background_local).apply();
            }
        });
    }

    public void setUser(User user) {
        this.user = user;
        preferences.edit().putString("user", user == null ? null : gson.toJson(user)).apply();
    }

    public void setUserGuest(boolean isUserGuest) {
        this.isUserGuest = isUserGuest;
        preferences.edit().putBoolean("guest", isUserGuest).apply();
    }

    public String getToken() {
        return token;
    }

    /**
     * expiresAt is epoch milliseconds, as APITokenCallback computes it from the API's lifetime in
     * seconds.
     */
    public void setToken(String token, long expiresAt) {
        this.token = token;
        this.tokenExpiresAt = expiresAt;
        preferences.edit().putString("token", token).putLong("token_expires_at", expiresAt).apply();
    }

    public boolean isTokenValid() {
        // E.g. a token stored at time t with a 3600 s lifetime stops counting as valid at t +
        // 3,600,000 ms, although the interceptor still sends it while it is non-null.
        return token != null && System.currentTimeMillis() < tokenExpiresAt;
    }

    /** Top-to-bottom gradient from the town's primary to its secondary colour. */
    public GradientDrawable createGradientDrawable() {
        // With no secondary colour the two stops are equal, giving a flat PRIMARY_COLOR fill.
        int secondary = city != null && city.secondary_color != null ? Color.parseColor(city.secondary_color) : PRIMARY_COLOR;
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{PRIMARY_COLOR, secondary});
    }

    private void updateColor() {
        // Called after every change of city so the colour follows the chosen town.
        PRIMARY_COLOR = city != null && city.primary_color != null ? Color.parseColor(city.primary_color) : DEFAULT_COLOR;
    }
}
