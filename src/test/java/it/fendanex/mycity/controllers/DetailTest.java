/*
 * Robolectric tests that open DetailActivity and the screens it leads to, against the test
 * server's data reached through AppTestCase. item reads one raw JSON entry of town 1's content, so
 * a test can edit it before a screen loads or check it after an action. Both open overloads build
 * the activity and block until its title is filled, because content arrives asynchronously after
 * setup. Each test checks what the screen shows, clicks, then reads the intent the shadow activity
 * recorded and sometimes starts the next activity from it.
 */
package it.fendanex.mycity.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import it.fendanex.mycity.AppTestCase;
import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.AlbumDetailActivity;
import it.fendanex.mycity.controllers.activities.DetailActivity;
import it.fendanex.mycity.controllers.activities.ImageFullScreenActivity;
import it.fendanex.mycity.controllers.activities.surveys.SurveyQuestionsActivity;
import it.fendanex.mycity.model.Info;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailTest extends AppTestCase {

    /**
     * The tests treat the returned object as the server's live record: edits made before opening
     * change what is served, and reads after an action see what was stored. The index is an array
     * position, not an id, so item("news", 1) is the news opened below with id 2.
     */
    private JsonObject item(String type, int index) {
        return server.data().getAsJsonObject("content").getAsJsonObject("1").getAsJsonArray(type).get(index).getAsJsonObject();
    }

    private DetailActivity open(Intent intent) {
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The title stays empty until the item has loaded, so assertions made straight after setup
        // would see blank views.
        waitFor(() -> a.title.getText().length() > 0);
        return a;
    }

    /**
     * The Info extra carries only type and id; the screen fetches everything else itself, and the
     * module goes in its own MODULE extra.
     */
    private DetailActivity open(String type, int id, int module) {
        Info info = new Info();
        info.type = type;
        info.id = id;
        return open(new Intent(app, DetailActivity.class).putExtra("INFO", info).putExtra("MODULE", module));
    }

    @Test
    public void detailShowsEveryPartAndOpensRelated() throws Exception {
        enter("mario.rossi@example.it");
        // Copies the second page's attachments onto the first page, which is what gives the single
        // attachment row asserted below.
        item("page", 0).add("attachments", item("page", 1).get("attachments"));
        DetailActivity a = open("page", 1, 1);
        assertEquals("Storia del paese", a.title.getText().toString());
        assertEquals("Dalle origini medievali ai giorni nostri.", a.abstractText.getText().toString());
        assertEquals(2, a.metaLayout.getChildCount());
        assertEquals(1, a.attachmentsLayout.getChildCount());
        assertEquals(View.VISIBLE, a.galleryLabel.getVisibility());
        assertEquals("+ 2 foto", a.gallerySeeMore.getText().toString());
        // One-slot array so the callback can hand out the map; the assertion on the next lines
        // reads it at once, so the callback must already have run.
        GoogleMap[] map = new GoogleMap[1];
        a.mapView.getMapAsync(m -> map[0] = m);
        assertEquals("Pieve di San Michele", map[0].getMarkers().get(0).getTitle());
        assertEquals(View.VISIBLE, a.mapView.getVisibility());

        // Clicking the first related card must start another DetailActivity for the item with id
        // 2.
        ViewGroup related = a.relatedContainer.findViewById(R.id.item_related_container_linearlayout);
        related.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((Info) next.getSerializableExtra("INFO")).id);

        // a company's job ad opens its own detail
        DetailActivity company = open("companies", 1, 18);
        ((ViewGroup) company.relatedContainer.findViewById(R.id.item_related_container_linearlayout)).getChildAt(0).performClick();
        // The intent built by the company screen is fed back into open, so the job ad is loaded
        // exactly as that click would load it.
        assertEquals("Cercasi cameriere", open(shadowOf(company).getNextStartedActivity()).title.getText().toString());
    }

    /**
     * The counter changes as soon as the like is clicked, while the server's count changes later,
     * hence the waits. A second click takes it back from 6 to 5, so the like is a toggle and not a
     * one-way increment.
     */
    @Test
    public void likeTogglesAndShareCounts() throws Exception {
        enter("mario.rossi@example.it");
        JsonObject news = item("news", 1);
        DetailActivity a = open("news", 2, 15);
        a.likeCtaLayout.performClick();
        assertEquals("6", a.likeCounter.getText().toString());
        waitFor(() -> news.get("likes").getAsInt() == 6);
        a.likeCtaLayout.performClick();
        assertEquals("5", a.likeCounter.getText().toString());
        waitFor(() -> news.get("likes").getAsInt() == 5);

        a.shareCtaLayout.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries the item's path: town 1, type news, id 2.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/1/news/2"));
        // The share counter only reaches 8 after the server has recorded the share, so the stored
        // value is checked only after the wait.
        waitFor(() -> a.shareCounter.getText().toString().equals("8"));
        assertEquals(8, news.get("shares").getAsInt());
    }

    @Test
    public void albumMosaicOpensPhotoFullScreen() throws Exception {
        enter(null);
        Info album = new Info();
        album.id = 1;
        album.title = "Festa del paese 2026";
        AlbumDetailActivity a = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent(app, AlbumDetailActivity.class).putExtra("INFO", album)).setup().get();
        // The mosaic's first child is the grid that holds the photos; the three photos appear only
        // once the album has loaded.
        ViewGroup grid = (ViewGroup) ((ViewGroup) a.findViewById(R.id.activity_album_mosaiclayout)).getChildAt(0);
        waitFor(() -> grid.getChildCount() == 3);
        // Tapping the second photo must pass all three photos and open the full-screen pager on
        // index 1, not 0.
        grid.getChildAt(1).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(3, ((ArrayList<?>) next.getSerializableExtra("MEDIAS")).size());
        ImageFullScreenActivity full = Robolectric.buildActivity(ImageFullScreenActivity.class, next).setup().get();
        assertEquals(1, ((ViewPager) full.findViewById(R.id.activity_image_fullscreen_viewpager)).getCurrentItem());
    }

    @Test
    public void openSurveyTakesVotesThenShowsResults() throws Exception {
        enter("mario.rossi@example.it");
        DetailActivity detail = open("surveys", 1, 11);
        // This label is the call to action of an open survey for this user.
        assertEquals("PARTECIPA AL SONDAGGIO", detail.ctaLabel.getText().toString());
        detail.ctaLayout.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // the includes slip: the detail now carries the questions
        assertEquals(2, ((Info) next.getSerializableExtra("SURVEY")).questions.size());

        SurveyQuestionsActivity a = Robolectric.buildActivity(SurveyQuestionsActivity.class, next).setup().get();
        View send = a.findViewById(R.id.activity_survey_questions_send);
        // The views with ids 1 and 4 are answer choices; send stays disabled after the first click
        // and is enabled only after the second.
        a.findViewById(1).performClick();
        assertFalse(send.isEnabled());
        a.findViewById(4).performClick();
        assertTrue(send.isEnabled());
        send.performClick();
        // The results chart appears only after the votes are accepted; the server's first option
        // of the first question then counts one answer, and RESULT_OK goes back to the caller.
        waitFor(() -> a.findViewById(R.id.fragment_survey_question_anychartview).getVisibility() == View.VISIBLE);
        JsonArray options = item("surveys", 0).getAsJsonArray("questions").get(0).getAsJsonObject().getAsJsonArray("options");
        assertEquals(1, options.get(0).getAsJsonObject().get("answers_count").getAsInt());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void surveyCtaFollowsDatesAndVote() throws Exception {
        enter("anna.bianchi@example.it");
        // For this user, survey 2 offers its results instead of taking part.
        assertEquals("VISUALIZZA I RISULTATI", open("surveys", 2, 11).ctaLabel.getText().toString());
        // Moving survey 1's opening far into the future hides its call to action entirely.
        item("surveys", 0).addProperty("open_at", "2099-01-01 00:00:00");
        assertEquals(View.GONE, open("surveys", 1, 11).ctaLayout.getVisibility());

        // Survey 3 still opens its questions screen, where the radio group's label reports that no
        // vote was recorded.
        DetailActivity closed = open("surveys", 3, 11);
        closed.ctaLayout.performClick();
        SurveyQuestionsActivity a = Robolectric.buildActivity(SurveyQuestionsActivity.class,
                shadowOf(closed).getNextStartedActivity()).setup().get();
        assertEquals("Nessun voto registrato.",
                ((TextView) a.findViewById(R.id.fragment_survey_question_radiogroup_label)).getText().toString());
    }

    @Test
    public void deepLinkLoadsItsItem() throws Exception {
        enter(null);
        // A deep link carries town, type and id in its path, and the item is loaded from those
        // alone.
        DetailActivity a = open(new Intent(app, DetailActivity.class).putExtra("DEEPLINK", "https://valfiorita.example.it/1/news/3"));
        assertEquals("Chiusura uffici per le festività", a.title.getText().toString());
        DetailActivity company = open(new Intent(app, DetailActivity.class).putExtra("DEEPLINK", "https://valfiorita.example.it/1/companies/1"));
        // For a company, the date field shows its category.
        assertEquals("Ristorazione", company.date.getText().toString());
    }
}
