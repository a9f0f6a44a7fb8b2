/*
 * Screen for a new report: the send button checks the title, refuses guests with a dialog, and
 * otherwise posts the three fields for the chosen town. It closes the screen with a thank-you
 * toast once the API accepts, and a 401 answer refreshes the token and resends through the same
 * callback.
 */
package it.fendanex.mycity.controllers.activities.report;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.MyCityActivity;
import it.fendanex.mycity.model.Info;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Form of a new report (title, description, address) sent to the town; only a signed-in user can send it. */
public class ReportCreateActivity extends MyCityActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_create);
        initBackToolbar(findViewById(R.id.toolbar_simple), "Nuova segnalazione");

        EditText title = findViewById(R.id.activity_report_create_title);
        EditText description = findViewById(R.id.activity_report_create_description);
        EditText address = findViewById(R.id.activity_report_create_address);
        findViewById(R.id.activity_report_create_send).setOnClickListener(v -> {
            // trim makes a blank or whitespace-only title count as empty; description and address
            // have no check and may be sent empty.
            if (title.getText().toString().trim().isEmpty()) {
                title.setError("Inserisci un titolo");
            } else if (myCityApplication.isUserGuest) {
                new AlertDialog.Builder(this)
                        .setMessage("Per inviare una segnalazione accedi con il tuo profilo.")
                        .setPositiveButton("OK", null)
                        .show();
            } else {
                // Needs a chosen town, since its id forms the path.
                myCityApplication.api.newReport(myCityApplication.city.id, title.getText().toString(), description.getText().toString(),
                        address.getText().toString()).enqueue(new Callback<APIResponse<Info>>() {
                    @Override
                    public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
                        // Passing this as the callback means a call resent after a token refresh
                        // comes back here; other refusals leave the form open with no message.
                        if (APIUtils.checkAPIResponseNoDialog(ReportCreateActivity.this, call, this, response)) {
                            Toast.makeText(ReportCreateActivity.this, "Segnalazione inviata, grazie!", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
                        // Only transport failures reach here; the form stays filled so the user
                        // can retry.
                        Toast.makeText(ReportCreateActivity.this, "Invio non riuscito, riprova", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}
