/*
 * Signs a user in with email and password for the current town. It also holds the empty-field
 * check and the sign-in callback that the registration form reuses. The confirm button validates
 * both fields, then sends the login request, whose response goes to signIn. On success that
 * callback stores the user, clears guest mode and refreshes the API token, and only then lets
 * WelcomeActivity decide where to go.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APITokenCallback;
import it.fendanex.mycity.api.APITokenManager;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.WelcomeActivity;
import it.fendanex.mycity.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeLoginMyCityFragment extends Fragment {

    @BindView(R.id.fragment_welcome_login_mycity_email)
    EditText email;
    @BindView(R.id.fragment_welcome_login_mycity_password)
    EditText password;
    @BindView(R.id.fragment_welcome_login_mycity_confirm)
    Button confirm;

    public static WelcomeLoginMyCityFragment newInstance() {
        return new WelcomeLoginMyCityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_login_mycity, container, false);
        ButterKnife.bind(this, view);
        WelcomeActivity activity = (WelcomeActivity) getActivity();
        confirm.setOnClickListener(v -> {
            // | rather than ||: every empty field gets marked.
            if (isMissing(email) | isMissing(password)) return;
            // The texts are sent as typed; trimming is used only to decide whether a field counts
            // as empty.
            activity.myCityApplication.api.login(activity.myCityApplication.city.id, email.getText().toString(),
                    password.getText().toString()).enqueue(signIn(activity));
        });
        return view;
    }

    /**
     * Whitespace-only input such as "   " also counts as missing and gets the error mark.
     */
    static boolean isMissing(EditText field) {
        boolean missing = field.getText().toString().trim().isEmpty();
        if (missing) field.setError("Campo obbligatorio");
        return missing;
    }

    /**
     * For login and registration: keeps the user, gets a token acting for them and lets the
     * activity go on; a refusal shows the API's message.
     */
    static Callback<APIResponse<User>> signIn(WelcomeActivity activity) {
        return new Callback<APIResponse<User>>() {
            @Override
            public void onResponse(Call<APIResponse<User>> call, Response<APIResponse<User>> response) {
                if (APIUtils.checkAPIResponseNoDialog(activity, call, this, response)) {
                    MyCityApplication app = activity.myCityApplication;
                    // The user and the guest flag are set before the token refresh, and navigation
                    // is decided only in the refresh callback, after the token request has
                    // finished.
                    app.setUser(response.body().getData());
                    app.setUserGuest(false);
                    APITokenManager.refreshToken(activity, new APITokenCallback(activity, app, ok -> activity.decideNavigation()));
                } else if (response.code() != 401) {
                    showError(activity, APIUtils.getErrorMessage(response, "Richiesta non riuscita"));
                }
            }

            @Override
            public void onFailure(Call<APIResponse<User>> call, Throwable t) {
                // Network failures, as opposed to refusals, show a fixed message saying the server
                // could not be reached.
                t.printStackTrace();
                showError(activity, "Impossibile contattare il server");
            }
        };
    }

    private static void showError(WelcomeActivity activity, String message) {
        new AlertDialog.Builder(activity).setTitle("Errore").setMessage(message).setPositiveButton("OK", null).show();
    }
}
