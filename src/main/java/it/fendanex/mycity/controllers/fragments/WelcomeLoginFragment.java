/*
 * Offers three ways into the app: login by email, registration or guest access. Each button calls
 * the matching WelcomeActivity method.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.WelcomeActivity;

/** How to go on: email login, registration or guest. */
public class WelcomeLoginFragment extends Fragment {

    @BindView(R.id.fragment_welcome_login_email)
    Button email;
    @BindView(R.id.fragment_welcome_login_registration)
    Button registration;
    @BindView(R.id.fragment_welcome_login_guest)
    Button guest;

    public static WelcomeLoginFragment newInstance() {
        return new WelcomeLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_login, container, false);
        ButterKnife.bind(this, view);
        // The hosting activity must be a WelcomeActivity or this cast throws. It is fetched once
        // here and captured by all three listeners.
        WelcomeActivity activity = (WelcomeActivity) getActivity();
        email.setOnClickListener(v -> activity.goToLoginMyCity());
        registration.setOnClickListener(v -> activity.goToRegistration());
        // Guest access makes no request here; it is left entirely to setUserGuest.
        guest.setOnClickListener(v -> activity.setUserGuest());
        return view;
    }
}
