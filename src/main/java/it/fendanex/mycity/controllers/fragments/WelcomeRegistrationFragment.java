/*
 * Collects name, surname, email, phone and password for a new account in the current town and
 * sends them in one register call. It borrows the empty-field check and the sign-in callback from
 * WelcomeLoginMyCityFragment, so a successful registration ends exactly like a login.
 */
package it.fendanex.mycity.controllers.fragments;

import static it.fendanex.mycity.controllers.fragments.WelcomeLoginMyCityFragment.isMissing;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.WelcomeActivity;

/** A new account; once created it is signed in as after a login. */
public class WelcomeRegistrationFragment extends Fragment {

    @BindView(R.id.fragment_welcome_registration_name)
    EditText name;
    @BindView(R.id.fragment_welcome_registration_surname)
    EditText surname;
    @BindView(R.id.fragment_welcome_registration_email)
    EditText email;
    @BindView(R.id.fragment_welcome_registration_phone)
    EditText phone;
    @BindView(R.id.fragment_welcome_registration_password)
    EditText password;
    @BindView(R.id.fragment_welcome_registration_confirm)
    Button confirm;

    public static WelcomeRegistrationFragment newInstance() {
        return new WelcomeRegistrationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_registration, container, false);
        ButterKnife.bind(this, view);
        // The fragment must be hosted by WelcomeActivity, whose application object supplies the
        // API and the town id.
        WelcomeActivity activity = (WelcomeActivity) getActivity();
        confirm.setOnClickListener(v -> {
            // Phone is the only field not checked, so it may be sent empty. Using | rather than ||
            // still marks every empty required field at once: an empty name and an empty password
            // both get the error.
            if (isMissing(name) | isMissing(surname) | isMissing(email) | isMissing(password)) return;
            activity.myCityApplication.api.register(activity.myCityApplication.city.id, name.getText().toString(),
                    surname.getText().toString(), email.getText().toString(), phone.getText().toString(),
                    password.getText().toString()).enqueue(WelcomeLoginMyCityFragment.signIn(activity));
        });
        return view;
    }
}
