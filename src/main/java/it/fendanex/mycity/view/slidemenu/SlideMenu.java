/*
 * Builds a full-screen overlay on top of the activity's content: a panel holding the menu and a
 * scrim that closes it on tap. The constructor inflates the layout, attaches itself to the
 * activity and fills the menu with no modules. initItems and rebuildMenu later refill the town
 * header, the user header and the item list from the application's current city and user. Opening
 * and closing only change the visibility.
 */
package it.fendanex.mycity.view.slidemenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.MyCityActivity;
import it.fendanex.mycity.controllers.fragments.HomeNewSettings;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.NavigationManager;

import java.util.List;

/**
 * Side panel laid over the activity's content: town and user headers, one item per module and the
 * settings entry. Hidden until the hamburger toggles it.
 */
public class SlideMenu extends FrameLayout {

    private final LinearLayout items;

    public SlideMenu(MyCityActivity activity) {
        super(activity);
        inflate(activity, R.layout.layout_slidemenu, this);
        items = findViewById(R.id.slidemenu_items);
        // The panel's background is the gradient that the application builds.
        findViewById(R.id.slidemenu_panel).setBackground(activity.myCityApplication.createGradientDrawable());
        findViewById(R.id.slidemenu_scrim).setOnClickListener(v -> close());
        // Hidden before it is attached, so the menu starts closed.
        setVisibility(GONE);
        activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The first build has no modules, so only the settings entry is listed until initItems is
        // called.
        rebuildMenu(activity, null);
    }

    public void initItems(MyCityActivity activity, List<Info> modules) {
        rebuildMenu(activity, modules);
    }

    /** Fills headers and items again, e.g. after a guest has signed in. */
    public void rebuildMenu(MyCityActivity activity, List<Info> modules) {
        MyCityApplication application = activity.myCityApplication;
        TextView cityName = findViewById(R.id.slidemenu_city_name);
        cityName.setText(application.city.name_prefix + " " + application.city.name);
        // The logo is loaded only when a URL is set; otherwise the image view keeps whatever it
        // already shows.
        if (application.city.app_logo_url != null && !application.city.app_logo_url.isEmpty())
            Picasso.get().load(application.city.app_logo_url).into((ImageView) findViewById(R.id.slidemenu_city_logo));
        findViewById(R.id.slidemenu_city).setOnClickListener(NavigationManager.getListenerForHeaderCity(activity));

        TextView userName = findViewById(R.id.slidemenu_user_name);
        // The full name is shown only for a signed-in user who is not a guest; anyone else sees
        // the sign-in label.
        userName.setText(application.user != null && !application.isUserGuest
                ? application.user.name + " " + application.user.surname : "Accedi");
        userName.setOnClickListener(NavigationManager.getListenerForHeaderUser(activity));

        // Clears the list first so each rebuild replaces the items instead of adding to them. The
        // settings entry always goes last.
        items.removeAllViews();
        if (modules != null) {
            for (Info module : modules) items.addView(new SlideMenuModuleItem(activity, module, this));
        }
        SlideMenuModuleItem settings = new SlideMenuModuleItem(activity);
        settings.setIcon(R.drawable.ic_settings);
        settings.setTitle("Impostazioni");
        settings.setOnClickListener(v -> {
            // Closes the menu before adding the settings fragment over the content. Because the
            // fragment is on the back stack, Back removes it.
            close();
            activity.getFragmentManager().beginTransaction()
                    .add(android.R.id.content, HomeNewSettings.newInstance())
                    .addToBackStack(null)
                    .commit();
        });
        items.addView(settings);
    }

    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void close() {
        setVisibility(GONE);
    }
}
