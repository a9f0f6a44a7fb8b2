/*
 * Shows the signed-in user's reports for the chosen town: it reuses the generic list layout,
 * fetches once in onCreate, and fills the RecyclerView with a ReportsAdapter whose item taps open
 * the report through NavigationManager.
 */
package it.fendanex.mycity.controllers.activities.report;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.NavigationManager;
import it.fendanex.mycity.view.adapters.ReportsAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The signed-in user's own reports, in the list layout of ListActivity. */
public class ReportsUserActivity extends MyCityActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initBackToolbar(findViewById(R.id.toolbar_simple), "Le mie segnalazioni");

        RecyclerView recyclerView = findViewById(R.id.activity_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is loaded once per creation; returning to the screen shows what was fetched
        // then.
        myCityApplication.api.userReports(myCityApplication.city.id).enqueue(new Callback<APIResponse<List<Info>>>() {
            @Override
            public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
                // checkAPIResponseNoDialog guarantees a non-null body here; a 401 refreshes the
                // token and reruns this callback, and other refusals leave the list empty.
                if (APIUtils.checkAPIResponseNoDialog(ReportsUserActivity.this, call, this, response))
                    recyclerView.setAdapter(new ReportsAdapter(response.body().getData(), ReportsUserActivity.this,
                            info -> NavigationManager.navigateToInfo(ReportsUserActivity.this, info)));
            }

            @Override
            public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) { t.printStackTrace(); }
        });
    }
}
