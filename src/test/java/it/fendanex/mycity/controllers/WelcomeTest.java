/*
 * Robolectric tests for WelcomeActivity: choosing a town, email sign-in, registration, guest
 * entry, the privacy prompt, deep links and the background video. start builds the activity, with
 * a DEEPLINK extra when one is given. find flushes pending fragment transactions before each
 * lookup, since every step of the welcome flow swaps fragments. home waits for the activity to
 * finish and returns the HomeActivity intent it started. Results are read from the app object,
 * from the latest alert dialog, or from the server data.
 */
package it.fendanex.mycity.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.fendanex.mycity.AppTestCase;
import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.DetailActivity;
import it.fendanex.mycity.controllers.activities.HomeActivity;
import it.fendanex.mycity.controllers.activities.WelcomeActivity;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.view.viewpagers.TextureVideoView2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.util.DataSource;

public class WelcomeTest extends AppTestCase {

    /** A scenario build: scenario_id is the one the test gives, when it gives one. */
    @Implements(Resources.class)
    public static class ScenarioResources extends ShadowResources {
        /**
         * Static, so one value serves every Resources instance; null keeps the app's own string.
         */
        static String scenarioId;
        @RealObject
        Resources real;

        @Implementation
        protected String getString(int id) {
            // Any other id goes through real.getText, because calling real.getString here would
            // come back into this same shadow method.
            return id == R.string.scenario_id && scenarioId != null ? scenarioId : real.getText(id).toString();
        }
    }

    private WelcomeActivity start(String deeplink) {
        Intent intent = new Intent(app, WelcomeActivity.class);
        if (deeplink != null) intent.putExtra("DEEPLINK", deeplink);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    private <T extends android.view.View> T find(WelcomeActivity activity, int id) {
        // Fragment commits run later, so without this a view from the fragment just shown might
        // not be found yet.
        activity.getFragmentManager().executePendingTransactions();
        return activity.findViewById(id);
    }

    private void click(WelcomeActivity activity, int id) {
        find(activity, id).performClick();
    }

    private void chooseTown1() throws Exception {
        // Sets the town with id 1 from the served list; if no such town is served, nothing is set.
        for (City city : data(app.api.cities())) if (city.id == 1) app.setCity(city);
    }

    /** Home started by the activity, which finished. */
    private Intent home(WelcomeActivity activity) {
        // The activity finishes when it hands over to home, so once it is finishing the home
        // intent is the last one started.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private String latestMessage() {
        // Reads the message of the newest alert dialog; it assumes a dialog has been shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    @Config(shadows = ScenarioResources.class)
    public void chooseTownWithFreshToken() {
        WelcomeActivity activity = start(null);
        LinearLayout list = find(activity, R.id.fragment_welcome_city_selection_list);
        // Waits for both the three towns and a token, so the pick below happens with a fresh
        // token.
        waitFor(() -> list.getChildCount() == 3 && app.getToken() != null);
        list.getChildAt(0).performClick();
        assertEquals(1, app.city.id);
        assertNotNull(find(activity, R.id.fragment_welcome_login_guest));

        // Going back must rebuild the town list; picking the third town shows a message that the
        // service is no longer active.
        activity.onBackPressed();
        LinearLayout again = find(activity, R.id.fragment_welcome_city_selection_list);
        waitFor(() -> again.getChildCount() == 3);
        again.getChildAt(2).performClick();
        assertTrue(latestMessage().startsWith("Il servizio non è più attivo"));

        // scenario_id 1: a first start picks town 1 itself, the next plays its own copy of the town's clip
        ScenarioResources.scenarioId = "1";
        // With no town stored, a start must pick town 1 on its own and save the clip locally.
        app.setCity(null);
        List<DataSource> played = new ArrayList<>();
        // Records every data source the media player opens; MediaInfo(1000, 0) gives a 1000 ms
        // clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        start(null);
        waitFor(() -> app.city != null && app.app_background_local != null);
        assertEquals(1, app.city.id);
        start(null);
        // The last source played must be the local file, not the remote clip.
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(new File(app.app_background_local))), played.get(played.size() - 1));
    }

    @Test
    public void signInWithEmail() throws Exception {
        chooseTown1();
        WelcomeActivity activity = start(null);
        click(activity, R.id.fragment_welcome_login_email);
        EditText email = find(activity, R.id.fragment_welcome_login_mycity_email);
        EditText password = find(activity, R.id.fragment_welcome_login_mycity_password);
        // Confirming with both fields empty marks both fields with an error and opens no dialog.
        click(activity, R.id.fragment_welcome_login_mycity_confirm);
        assertNotNull(email.getError());
        assertNotNull(password.getError());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        email.setText("mario.rossi@example.it");
        password.setText("sbagliata");
        click(activity, R.id.fragment_welcome_login_mycity_confirm);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // A wrong password leaves the user unset and shows the server's message in a dialog.
        assertEquals("Credenziali non valide", latestMessage());
        assertEquals(null, app.user);

        String token = app.getToken();
        password.setText("password");
        click(activity, R.id.fragment_welcome_login_mycity_confirm);
        home(activity);
        assertEquals("mario.rossi@example.it", app.user.email);
        // A successful login must replace the token held before it.
        assertNotEquals(token, app.getToken());
    }

    @Test
    public void registerThenSignedIn() throws Exception {
        chooseTown1();
        WelcomeActivity activity = start(null);
        click(activity, R.id.fragment_welcome_login_registration);
        int[] ids = {R.id.fragment_welcome_registration_name, R.id.fragment_welcome_registration_surname,
                R.id.fragment_welcome_registration_email, R.id.fragment_welcome_registration_password};
        String[] values = {"Luca", "Verdi", "luca.verdi@example.it", "segreta"};
        for (int i = 0; i < ids.length; i++) ((TextView) find(activity, ids[i])).setText(values[i]);
        click(activity, R.id.fragment_welcome_registration_confirm);
        // A new account has accepted no policy yet: signed in, it is asked to.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("luca.verdi@example.it", app.user.email);
        assertTrue(server.data().get("users").toString().contains("luca.verdi@example.it"));
    }

    @Test
    public void guestGoesHome() throws Exception {
        chooseTown1();
        WelcomeActivity activity = start(null);
        click(activity, R.id.fragment_welcome_login_guest);
        home(activity);
        assertTrue(app.isUserGuest);
    }

    @Test
    public void privacyRefusedThenAccepted() throws Exception {
        enter("anna.bianchi@example.it");
        start(null);
        // Refusing the policy opens a warning that offers to retry or to log out of the profile.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_privacy_user_refuse).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Riprova", warning.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Disconnetti profilo", warning.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        WelcomeActivity activity = start(null);
        // Accepting on a later start goes home and stores a new acceptance time on the server for
        // the second user.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_privacy_user_accept).performClick();
        home(activity);
        // accepted for good: the next start asks no more
        home(start(null));
        assertNotEquals("2025-01-01 00:00:00", server.data().get("users").getAsJsonArray().get(1).getAsJsonObject()
                .get("user_policy_last_acceptance").getAsString());
    }

    @Test
    public void deepLinkWithAndWithoutUser() throws Exception {
        enter("mario.rossi@example.it");
        // When signed in, the deep link is handed on to home unchanged.
        assertEquals("/1/news/1", home(start("/1/news/1")).getStringExtra("DEEPLINK"));

        app.setUser(null);
        app.setCity(null);
        // no town stored: the town is chosen first
        assertNotNull(find(start("/1/news/1"), R.id.fragment_welcome_city_selection_list));
        chooseTown1();
        WelcomeActivity activity = start("/1/news/1");
        // With a town but no user, the login screen is shown and the linked item is opened in
        // DetailActivity directly.
        assertNotNull(find(activity, R.id.fragment_welcome_login_guest));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("/1/news/1", detail.getStringExtra("DEEPLINK"));
    }

    @Test
    public void welcomeVideoPlays() {
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Keeps the shadow of the player the activity creates, so the test can wait for it to
        // reach STARTED.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        WelcomeActivity activity = start(null);
        waitFor(() -> player[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(((TextureVideoView2) activity.findViewById(R.id.activity_welcome_videoview)).isPlaying());
    }
}
