/*
 * Base for Robolectric tests against the local API server. Before each test it starts the server,
 * takes the application and registers Picasso's provider; after each test it stops the server.
 * Helpers run calls synchronously, poll the main looper until an asynchronous result shows up, and
 * set a town, token and user before a screen is opened.
 */
package it.fendanex.mycity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import apiserver.ApiServer;

import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIToken;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.User;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;

/** Starts the API stand-in for each test and drives the main looper until callbacks arrive. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;
    protected MyCityApplication app;

    @Before
    public void startServer() {
        // A new server is started for each test and stopped in stopServer.
        server = ApiServer.start(8089);
        app = (MyCityApplication) RuntimeEnvironment.getApplication();
        // Picasso.get() takes its context from this provider, which Robolectric does not start by
        // itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor advances Robolectric's clock and runs the tasks that fall due, and the short
            // real sleep gives the HTTP threads time to post their callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more, so a timeout fails the test with this message.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    protected static <T> T data(Call<APIResponse<T>> call) throws Exception {
        // An error status leaves body() null, so this throws; it is meant only for calls expected
        // to succeed.
        return call.execute().body().getData();
    }

    /** Town 1 chosen, a fresh token, and the given user signed in (null: a guest). */
    protected void enter(String email) throws Exception {
        City town = null;
        // Picks the town with id 1; if the list lacks it, null is stored.
        for (City city : data(app.api.cities())) if (city.id == 1) town = city;
        app.setCity(town);
        APIToken token = data(app.api.token(null));
        // expires_in is in seconds and becomes an absolute time in milliseconds, so 3600 gives now
        // plus 3,600,000.
        app.setToken(token.token, System.currentTimeMillis() + token.expires_in * 1000);
        if (email == null) {
            app.setUserGuest(true);
        } else {
            User user = data(app.api.login(1, email, "password"));
            app.setUser(user);
        }
    }
}
