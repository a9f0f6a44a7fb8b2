/*
 * Fetches the towns from the API and either picks one straight away or lists them as tappable
 * rows. When the string resource scenario_id matches a town id, that town is selected without the
 * list being shown. scenarios_ids, a comma-separated list, limits which towns get a row. Both a
 * tap and a match go through choose, which hands the town to WelcomeActivity.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.WelcomeActivity;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.util.Utils;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** One row per town of the API; scenarios_ids narrows them, scenario_id picks one untapped. */
public class WelcomeCitySelectionFragment extends Fragment {

    @BindView(R.id.fragment_welcome_city_selection_list)
    LinearLayout list;

    private WelcomeActivity activity;

    public static WelcomeCitySelectionFragment newInstance() {
        return new WelcomeCitySelectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_city_selection, container, false);
        ButterKnife.bind(this, view);
        activity = (WelcomeActivity) getActivity();
        String scenarioId = getString(R.string.scenario_id);
        String scenariosIds = getString(R.string.scenarios_ids);
        // Splits on commas with any surrounding whitespace, so "4, 7" and "4,7" both give 4 and 7.
        List<String> ids = Arrays.asList(scenariosIds.split("\\s*,\\s*"));
        activity.myCityApplication.api.cities().enqueue(new Callback<APIResponse<List<City>>>() {
            @Override
            public void onResponse(Call<APIResponse<List<City>>> call, Response<APIResponse<List<City>>> response) {
                if (!APIUtils.checkAPIResponseNoDialog(activity, call, this, response)) return;
                for (City city : response.body().getData()) {
                    String id = String.valueOf(city.id);
                    // Towns are checked in API order. A match on scenario_id stops the loop, so
                    // rows already added for earlier towns stay and later towns get none.
                    if (id.equals(scenarioId)) {
                        choose(city);
                        return;
                    }
                    // Ids are compared as strings. With scenarios_ids "4, 7", town 7 gets a row
                    // but town 5 does not; an empty scenarios_ids lists every town.
                    if (scenariosIds.isEmpty() || ids.contains(id)) addRow(city);
                }
            }

            @Override
            public void onFailure(Call<APIResponse<List<City>>> call, Throwable t) {
                t.printStackTrace();
            }
        });
        return view;
    }

    private void addRow(City city) {
        TextView row = new TextView(activity);
        TextViewCompat.setTextAppearance(row, R.style.WhiteBoldTextView);
        int padding = Utils.dpToPx(activity, 12);
        row.setPadding(0, padding, 0, padding);
        // Each row shows name_prefix and name separated by one space, with 12 dp of padding above
        // and below.
        row.setText(city.name_prefix + " " + city.name);
        row.setOnClickListener(v -> choose(city));
        list.addView(row);
    }

    private void choose(City city) {
        activity.confirmCity(city);
        // confirmCity stops at an inactive town; decideNavigation says why.
        if (city.is_active == 0) activity.decideNavigation();
    }
}
