/*
 * Shows or hides a service's login notice. It is hidden when the service needs no account;
 * otherwise it stays shown, and only a guest also gets a login action in the primary colour.
 */
package it.fendanex.mycity.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.MyCityActivity;
import it.fendanex.mycity.util.NavigationManager;

/** Fills a layout_label_login: a service for registered users only, with the login for a guest. */
public class LoginLabel {

    public LoginLabel(Activity activity, boolean withAuthentication, LinearLayout layout) {
        if (!withAuthentication) {
            layout.setVisibility(View.GONE);
            return;
        }
        // The cast requires a MyCityActivity; any other Activity throws ClassCastException here.
        MyCityActivity myCityActivity = (MyCityActivity) activity;
        if (myCityActivity.myCityApplication.isUserGuest) {
            TextView login = layout.findViewById(R.id.layout_label_login_action);
            login.setTextColor(myCityActivity.myCityApplication.PRIMARY_COLOR);
            login.setVisibility(View.VISIBLE);
            // The header's listener is reused, so a completed login returns REQUEST_LOGIN to this
            // activity.
            login.setOnClickListener(NavigationManager.getListenerForHeaderUser(myCityActivity));
        }
    }
}
