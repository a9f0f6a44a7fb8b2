/*
 * Shows a settings screen with the city's logo and name, the signed-in user's details, and links
 * to feedback, privacy, user policy, login, logout and city switching. onCreateView inflates the
 * layout, binds the annotated views and keeps the host activity. onViewCreated then reads the
 * application's shared state through that activity: the primary colour, the city, the guest flag
 * and the user. It uses that state to tint icons, choose which rows are visible and fill in text.
 * Every row's click is handed to a NavigationManager helper, so this class itself never navigates.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.MyCityActivity;
import it.fendanex.mycity.util.NavigationManager;

public class HomeNewSettings extends Fragment{
    public HomeNewSettings() {
    }

    /**
     * Returns a fresh instance with an empty argument Bundle; nothing is read back from the
     * arguments, so all content comes from the host activity's application state.
     */
    public static HomeNewSettings newInstance() {
        HomeNewSettings fragment = new HomeNewSettings();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Set in onCreateView and used by onViewCreated and every click handler, so it is only valid
     * after the view has been created.
     */
    private MyCityActivity myCityActivity;

    @BindView(R.id.fragment_home_new_settings_city_image)
    ImageView cityImage;
    @BindView(R.id.fragment_home_new_settings_city_name)
    TextView cityName;

    @BindView(R.id.fragment_home_new_settings_feedback)
    LinearLayout feedback;
    @BindView(R.id.fragment_home_new_settings_privacy)
    LinearLayout privacy;
    @BindView(R.id.fragment_home_new_settings_user_policy)
    LinearLayout userPolicy;
    @BindView(R.id.fragment_home_new_settings_login)
    LinearLayout login;
    @BindView(R.id.fragment_home_new_settings_login_icon)
    ImageView loginIcon;
    @BindView(R.id.fragment_home_new_settings_switch_city)
    LinearLayout switchCity;
    @BindView(R.id.fragment_home_new_settings_switch_city_icon)
    ImageView switchCityIcon;
    @BindView(R.id.fragment_home_new_settings_logout)
    LinearLayout logout;
    @BindView(R.id.fragment_home_new_settings_logout_icon)
    ImageView logoutIcon;

    @BindView(R.id.fragment_home_new_settings_user_data)
    LinearLayout userData;
    @BindView(R.id.fragment_home_new_settings_user_name)
    TextView userName;
    @BindView(R.id.fragment_home_new_settings_user_email)
    TextView userEmail;
    @BindView(R.id.fragment_home_new_settings_user_phone)
    TextView userPhone;
    @BindView(R.id.fragment_home_new_settings_user_icon)
    ImageView userIcon;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_home_v2_settings, container, false);
        // Binding must happen before onViewCreated, because that method reads every annotated view
        // field straight away.
        ButterKnife.bind(this, view);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MyCityActivity.
        myCityActivity = (MyCityActivity) getActivity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // All four icons share the application's PRIMARY_COLOR, so the screen follows the city's
        // theme colour.
        switchCityIcon.setColorFilter(myCityActivity.myCityApplication.PRIMARY_COLOR);
        loginIcon.setColorFilter(myCityActivity.myCityApplication.PRIMARY_COLOR);
        logoutIcon.setColorFilter(myCityActivity.myCityApplication.PRIMARY_COLOR);
        userIcon.setColorFilter(myCityActivity.myCityApplication.PRIMARY_COLOR);

        // Picasso is asked to load the logo only for a non-null, non-empty URL; otherwise
        // cityImage keeps whatever the layout gives it.
        if (myCityActivity.myCityApplication.city.app_logo_url != null &&
                !myCityActivity.myCityApplication.city.app_logo_url.isEmpty())
            Picasso.get().load(myCityActivity.myCityApplication.city.app_logo_url).into(cityImage);
        // Guests see the login row only, while signed-in users see logout, user policy and their
        // personal data instead; the two branches set exactly opposite visibilities.
        if (myCityActivity.myCityApplication.isUserGuest) {
            logout.setVisibility(View.GONE);
            userPolicy.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
            userData.setVisibility(View.GONE);
        } else {
            logout.setVisibility(View.VISIBLE);
            userPolicy.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
            userData.setVisibility(View.VISIBLE);

            // Builds the full name with a single space, so a name of "Anna" and a surname of
            // "Rossi" shows as "Anna Rossi".
            userName.setText(myCityActivity.myCityApplication.user.name + " " + myCityActivity.myCityApplication.user.surname);
            userEmail.setText(myCityActivity.myCityApplication.user.email);
            userPhone.setText(myCityActivity.myCityApplication.user.phone);
        }

        // The city-switch row appears only when the scenario_id string resource is empty; a build
        // that sets a scenario hides it.
        if (getString(R.string.scenario_id).isEmpty()){
            switchCity.setVisibility(View.VISIBLE);
        }else{
            switchCity.setVisibility(View.GONE);
        }

        feedback.setOnClickListener(v -> {
            NavigationManager.doFeedback(myCityActivity);
        });

        privacy.setOnClickListener(v -> {
            NavigationManager.doPrivacy(myCityActivity);
        });

        userPolicy.setOnClickListener(v -> {
            NavigationManager.doUserPolicy(myCityActivity);
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NavigationManager.doLogout(myCityActivity);
            }
        });

        // The switch-city and login rows get ready-made listeners from NavigationManager built
        // around this activity.
        switchCity.setOnClickListener(NavigationManager.getListenerForHeaderCity(myCityActivity));
        login.setOnClickListener(NavigationManager.getListenerForHeaderUser(myCityActivity));

        cityName.setVisibility(View.VISIBLE);
        // Joins the prefix and the name with one space, and makes the label visible regardless of
        // the branch taken above.
        cityName.setText(myCityActivity.myCityApplication.city.name_prefix + " " + myCityActivity.myCityApplication.city.name);
    }
}
