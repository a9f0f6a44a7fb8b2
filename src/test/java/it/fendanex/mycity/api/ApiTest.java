/*
 * Checks the Retrofit API against the local server: list filtering, the sublists included in a
 * content, login, token refresh after expiry, and a new application instance reading back the
 * stored session. Each test starts the server and stores a fresh token first, then stops the
 * server afterwards. The expected counts come from the server's data.
 */
package it.fendanex.mycity.api;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import apiserver.ApiServer;
import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private ApiServer server;
    private MyCityApplication app;

    /**
     * A second application object on the same base context, so its onCreate reads what the first
     * one stored.
     */
    static class FreshApplication extends MyCityApplication {
        FreshApplication(Context base) {
            // attachBaseContext is protected, so it is called from a subclass.
            attachBaseContext(base);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(8089);
        app = (MyCityApplication) RuntimeEnvironment.getApplication();
        APIToken token = app.api.token(null).execute().body().getData();
        app.setToken(token.token, System.currentTimeMillis() + token.expires_in * 1000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listCallReturnsItems() throws Exception {
        List<Info> news = app.api.news(1, "").execute().body().getData();
        assertEquals(3, news.size());
        assertEquals("news", news.get(0).type);
        // A non-empty second argument narrows the list, here to one item.
        assertEquals(1, app.api.news(1, "raccolta").execute().body().getData().size());
    }

    @Test
    public void contentHasOnlyIncludedLists() throws Exception {
        // Only the sublists named in the include argument are filled; the others come back empty
        // rather than null.
        Info news = app.api.content(1, "news", 1, "gallery,pois").execute().body().getData();
        assertFalse(news.gallery.isEmpty());
        assertFalse(news.pois.isEmpty());
        assertTrue(news.attachments.isEmpty());
        assertTrue(news.related.isEmpty());
    }

    @Test
    public void loginAcceptsRightPasswordOnly() throws Exception {
        User user = app.api.login(1, "mario.rossi@example.it", "password").execute().body().getData();
        assertEquals("Mario", user.name);
        // A wrong password is an error status in the Response, not an exception from execute.
        assertEquals(422, app.api.login(1, "mario.rossi@example.it", "sbagliata").execute().code());
    }

    @Test
    public void expiredTokenIsRefreshedAndCallRetried() throws Exception {
        // checkAPIResponseNoDialog takes an Activity, so a real one is built.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String oldToken = app.getToken();
        // Every token issued so far now fails, so the first reply is 401.
        server.expireTokens();
        List<Integer> codes = new ArrayList<>();
        List<Info> result = new ArrayList<>();
        app.api.news(1, "").enqueue(new Callback<APIResponse<List<Info>>>() {
            @Override
            public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
                // Every reply is recorded, so [401, 200] shows that the same callback ran twice,
                // first for the rejected call and then for the one sent again.
                codes.add(response.code());
                // The test expects this check to reject the 401, obtain a new token and re-send
                // the call with this callback. The check passes only on the 200.
                if (APIUtils.checkAPIResponseNoDialog(activity, call, this, response)) result.addAll(response.body().getData());
            }

            @Override
            public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
                codes.add(-1);
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        // Runs the looper until data arrive or 10 s pass; the assertions below then fail on a
        // timeout.
        while (result.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(List.of(401, 200), codes);
        assertEquals(3, result.size());
        assertNotEquals(oldToken, app.getToken());
    }

    @Test
    public void sessionComesBackFromStorage() throws Exception {
        // Takes the second city by list position, not by id.
        City town = app.api.cities().execute().body().getData().get(1);
        User user = app.api.login(2, "anna.bianchi@example.it", "password").execute().body().getData();
        app.setCity(town);
        app.setUser(user);
        // Guest is set even though a user is stored, to show the flag is saved separately from the
        // user.
        app.setUserGuest(true);
        MyCityApplication fresh = new FreshApplication(app.getBaseContext());
        fresh.onCreate();
        assertEquals("Roccalta", fresh.city.name);
        assertEquals("anna.bianchi@example.it", fresh.user.email);
        assertTrue(fresh.isUserGuest);
        assertEquals(app.getToken(), fresh.getToken());
        // Validity comes from the stored expiry time as well as the token.
        assertTrue(fresh.isTokenValid());
    }
}
