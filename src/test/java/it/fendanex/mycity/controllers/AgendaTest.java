/*
 * Drives the agenda booking screens against the local server: the service detail form, the
 * date-time picker with its calendar, and the booking call. Helpers fetch a service by id, open
 * the detail or picker activity and wait until it has loaded, and find a bookable or non-bookable
 * day cell among the calendar rows. The tests cover a full booking with an attachment and a token
 * refresh, the order of form checks, refused extra places, the sign-in prompt for guests, dropping
 * the hour on a day change, and a service with no timetable.
 */
package it.fendanex.mycity.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import it.fendanex.mycity.AppTestCase;
import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.agendasmart.AgendaDateTimePickerActivity;
import it.fendanex.mycity.controllers.activities.agendasmart.AgendaServiceDetailActivity;
import it.fendanex.mycity.model.AgendaDateTimeSlot;
import it.fendanex.mycity.model.AgendaService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AgendaTest extends AppTestCase {

    /** Service 1 needs sign-in and a phone and has 3 places; service 2 has one place per slot. */
    private AgendaService service(int id) throws Exception {
        // Searches the services of content 1 by id and returns null when none matches.
        for (AgendaService s : data(app.api.agendaServices(1, 1))) if (s.id == id) return s;
        return null;
    }

    private AgendaServiceDetailActivity detail(AgendaService s) {
        AgendaServiceDetailActivity d = Robolectric.buildActivity(AgendaServiceDetailActivity.class,
                new Intent(app, AgendaServiceDetailActivity.class).putExtra("INFO", s)).setup().get();
        // The call button becomes visible only once the detail has loaded, which is used as the
        // ready signal.
        waitFor(() -> d.ctaLayout.getVisibility() == View.VISIBLE);
        return d;
    }

    private AgendaDateTimePickerActivity picker(Intent intent) {
        AgendaDateTimePickerActivity p = Robolectric.buildActivity(AgendaDateTimePickerActivity.class, intent).setup().get();
        // The calendar becomes visible once the picker has its dates.
        waitFor(() -> p.findViewById(R.id.activity_agenda_picker_calendar).getVisibility() == View.VISIBLE);
        return p;
    }

    /** First day cell of the shown month that is (or isn't) bookable; rows 0-1 are header and week days. */
    private TextView day(Activity picker, boolean free) {
        ViewGroup calendar = picker.findViewById(R.id.activity_agenda_picker_calendar);
        // Row 0 holds the arrows and title, and row 1 the week day names. If no cell matches, null
        // is returned and the caller's performClick throws.
        for (int r = 2; r < calendar.getChildCount(); r++)
            for (int c = 0; c < 7; c++) {
                TextView cell = (TextView) ((ViewGroup) calendar.getChildAt(r)).getChildAt(c);
                // A tag marks a cell inside the month, and enabled means the day is listed as
                // bookable.
                if (cell.getTag() != null && cell.isEnabled() == free) return cell;
            }
        return null;
    }

    @Test
    public void booksTheFirstFreeSlotWithAnAttachment() throws Exception {
        enter("mario.rossi@example.it");
        // Asked directly so the test knows which day and hours the picker should offer.
        AgendaDateTimeSlot first = data(app.api.agendaServiceFirstFreeDate(1, 1, 2));
        AgendaServiceDetailActivity detail = detail(service(2));
        // The form is prefilled from the signed-in user's profile.
        assertEquals("Mario Rossi", detail.nameField.getText().toString());
        assertEquals("mario.rossi@example.it", detail.emailField.getText().toString());
        assertEquals("3331234567", detail.telephoneField.getText().toString());

        detail.dateTimeLabel.performClick();
        // Clicking the date label starts the picker. Robolectric only records the intent, so the
        // test builds the picker from it.
        Intent pickerIntent = shadowOf(detail).getNextStartedActivity();
        AgendaDateTimePickerActivity picker = picker(pickerIntent);
        day(picker, true).performClick();
        RecyclerView hours = picker.findViewById(R.id.activity_agenda_picker_calendar_recyclerview);
        waitFor(() -> hours.getChildCount() > 0);
        // The first bookable day is expected to be the first free date, with the same number of
        // hours.
        assertEquals(first.timetables.size(), hours.getAdapter().getItemCount());
        hours.getChildAt(0).performClick();
        assertTrue(((TextView) picker.findViewById(R.id.item_agenda_hour_selection_summary)).getText().toString()
                .endsWith("alle ore " + first.timetables.get(0)));
        picker.findViewById(R.id.item_agenda_hour_selection_confirm_button).performClick();
        // The picker returns the chosen date and hour as extras of its result intent.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(first.date, result.getStringExtra("date"));
        assertEquals(first.timetables.get(0), result.getStringExtra("hour"));

        // Delivers the picker's result to the detail as the framework would.
        shadowOf(detail).receiveResult(pickerIntent, Activity.RESULT_OK, result);
        assertTrue(detail.dateTimeLabel.getText().toString().endsWith(first.timetables.get(0)));
        File file = File.createTempFile("documento", ".pdf");
        // Minimal file content; only the name is checked on the server.
        Files.write(file.toPath(), "%PDF".getBytes());
        // The file is handed over as the data Uri of an activity result.
        detail.onActivityResult(39, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        detail.privacyPolicyCheckbox.setChecked(true);
        // an expired token is refreshed and the booking sent again, with no error shown first
        server.expireTokens();
        detail.ctaLayout.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Prenotazione effettuata con successo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Reads the stored booking straight from the server's data.
        JsonObject booking = server.data().getAsJsonArray("bookings").get(0).getAsJsonObject();
        assertEquals(first.timetables.get(0), booking.get("time").getAsString());
        assertEquals(file.getName(), booking.getAsJsonArray("attachments").get(0).getAsJsonObject().get("name").getAsString());
        AgendaDateTimeSlot next = data(app.api.agendaServiceFirstFreeDate(1, 1, 2));
        // The booked hour on that date is no longer offered as free.
        assertFalse(next.date.equals(first.date) && next.timetables.contains(first.timetables.get(0)));
    }

    @Test
    public void checksTheFormInOrderBeforeSending() throws Exception {
        enter("mario.rossi@example.it");
        AgendaServiceDetailActivity d = detail(service(1));
        // Empties the prefilled fields so that each check has something to flag.
        d.nameField.setText("");
        d.emailField.setText("");
        d.telephoneField.setText("");
        d.ctaLayout.performClick();
        // With no date chosen, the date label is flagged first.
        assertNotNull(d.dateTimeLabel.getError());
        // Supplies a date and hour as a picker result would.
        d.onActivityResult(38, Activity.RESULT_OK, new Intent().putExtra("date", "2030-01-07").putExtra("hour", "10:00"));
        TextView[] fields = {d.nameField, d.emailField, d.telephoneField, d.privacyPolicyCheckbox};
        // Each click must flag the next field in this order. Filling that field then exposes the
        // one after it.
        for (TextView field : fields) {
            d.ctaLayout.performClick();
            assertNotNull(field.getError());
            if (field == d.privacyPolicyCheckbox) d.privacyPolicyCheckbox.setChecked(true); else field.setText("x");
        }
        // No booking reaches the server while any check fails.
        assertEquals(0, server.data().getAsJsonArray("bookings").size());
        d.posti.setSelection(1);
        d.ctaLayout.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Spinner position 1 is expected to book two places.
        assertEquals(2, server.data().getAsJsonArray("bookings").get(0).getAsJsonObject().get("places").getAsInt());

        // 1 of 3 places left: two more are refused with the API's message, and the form stays usable
        d.ctaLayout.performClick();
        // Waits for the API's refusal message shown in a dialog.
        waitFor(() -> "Orario non disponibile".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The progress view is hidden again after the refusal.
        assertEquals(View.GONE, d.findViewById(R.id.activity_agenda_service_progress).getVisibility());
    }

    @Test
    public void guestOnAServiceWithSignInIsAskedToLogIn() throws Exception {
        enter(null);
        // Service 1 needs sign-in, and the user is a guest.
        detail(service(1)).ctaLayout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's positive button offers sign-in.
        assertEquals("Accedi", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void dayWithoutSlotsShowsNoHours() throws Exception {
        enter("mario.rossi@example.it");
        // Opens the picker directly with the service in its extras, without the detail screen.
        AgendaDateTimePickerActivity p = picker(new Intent(app, AgendaDateTimePickerActivity.class).putExtra("AGENDA_SERVICE", service(2)));
        RecyclerView hours = p.findViewById(R.id.activity_agenda_picker_calendar_recyclerview);
        day(p, true).performClick();
        waitFor(() -> hours.getChildCount() > 0);
        hours.getChildAt(0).performClick();
        // another day drops the hour picked on the first, so confirm waits for a new one
        day(p, false).performClick();
        // A day that is not bookable leaves the hour list empty.
        assertEquals(0, hours.getAdapter().getItemCount());
        assertFalse(p.findViewById(R.id.item_agenda_hour_selection_confirm_button).isEnabled());
    }

    @Test
    public void serviceWithoutFreeDatesSaysSo() throws Exception {
        enter("mario.rossi@example.it");
        AgendaService s = service(2);
        // Removes the second service's timetable from content 1 in the server's data, so no free
        // date can be found.
        server.data().getAsJsonObject("content").getAsJsonObject("1").getAsJsonArray("services").get(1).getAsJsonObject().remove("timetable");
        Robolectric.buildActivity(AgendaDateTimePickerActivity.class, new Intent(app, AgendaDateTimePickerActivity.class).putExtra("AGENDA_SERVICE", s)).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Nessuna data disponibile", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
