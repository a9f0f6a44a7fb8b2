/*
 * Turns the app's modules, items, links and account actions into activity starts. navigateToInfo
 * picks a screen by the item's class and then its type, and always passes the item as the INFO
 * extra; toModule maps a slide-menu module id to a list screen. The do* helpers act on the current
 * town and user held by MyCityApplication. Browser and mail intents only log
 * ActivityNotFoundException, so a device without a matching app leaves the user on the current
 * screen. Login requests use REQUEST_LOGIN so the calling activity can tell WelcomeActivity's
 * result apart.
 */
package it.fendanex.mycity.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.AlbumDetailActivity;
import it.fendanex.mycity.controllers.activities.DetailActivity;
import it.fendanex.mycity.controllers.activities.HomeActivity;
import it.fendanex.mycity.controllers.activities.ListActivity;
import it.fendanex.mycity.controllers.activities.ListMappedActivity;
import it.fendanex.mycity.controllers.activities.MyCityActivity;
import it.fendanex.mycity.controllers.activities.WelcomeActivity;
import it.fendanex.mycity.controllers.activities.agendasmart.AgendaServiceDetailActivity;
import it.fendanex.mycity.model.AgendaService;
import it.fendanex.mycity.model.Info;

/** Where each module, item and link of the app leads. */
public class NavigationManager {

    /**
     * Implemented by the lists that receive a tapped item; InfoAdapter calls it on each card
     * click.
     */
    public interface OnInfoSelectedListener {
        void onInfoSelected(Info info);
    }

    /** Request code of WelcomeActivity started for a login; its result ends in refreshAfterAuth. */
    public static final int REQUEST_LOGIN = 40;

    /**
     * This only builds the intent; the caller starts it.
     */
    public static Intent startHomeActivity(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    /** A deep link /{town}/{type}/{id} is shown by DetailActivity. */
    public static Intent resolveDeepLink(String deeplink, Context context) {
        // No parsing happens here: the raw string travels unchanged as the DEEPLINK extra.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("DEEPLINK", deeplink);
        return intent;
    }

    public static void navigateToInfo(Activity activity, Info info) {
        Intent intent;
        // The class is checked before any type string, so an AgendaService opens
        // AgendaServiceDetailActivity whatever its type holds.
        if (info instanceof AgendaService) {
            intent = new Intent(activity, AgendaServiceDetailActivity.class);
        } else if ("albums".equals(info.type)) {
            intent = new Intent(activity, AlbumDetailActivity.class);
        } else if ("menus".equals(info.type)) {
            // Menus always open ListActivity with module 1, whatever their module_id. toModule
            // uses the same module 1 for the association and company categories.
            intent = new Intent(activity, ListActivity.class).putExtra("MODULE", 1);
        } else if ("associations_categories".equals(info.type) || "companies_categories".equals(info.type)) {
            // Category items open the mapped list of the item's own module.
            intent = new Intent(activity, ListMappedActivity.class).putExtra("MODULE", info.module_id);
        } else {
            // Every other type, including a null one, falls back to DetailActivity. The
            // string.equals checks above accept null without failing.
            intent = new Intent(activity, DetailActivity.class).putExtra("MODULE", info.module_id);
        }
        // This works because Info is Serializable, as is every nested type held in its lists.
        intent.putExtra("INFO", info);
        activity.startActivity(intent);
    }

    /**
     * Opens a module of the slide menu. The categories of associations (9) and companies (18) are
     * the contents of the menu that has the module's id.
     */
    public static void toModule(Activity activity, int moduleId) {
        Intent intent;
        // Module 5 opens the mapped list directly. Modules 9 and 18 become an Info shown in the
        // menu list (module 1). Any other id opens its own list.
        switch (moduleId) {
            case 5:
                intent = new Intent(activity, ListMappedActivity.class).putExtra("MODULE", 5);
                break;
            case 9:
            case 18:
                Info categories = new Info();
                // The id is set to the module id so the menu list loads the entries of menu 9 or
                // 18. The title comes from the module name string.
                categories.id = moduleId;
                categories.title = activity.getString(moduleId == 9 ? R.string.module_associations_name : R.string.module_companies_name);
                intent = new Intent(activity, ListActivity.class).putExtra("MODULE", 1).putExtra("INFO", categories);
                break;
            default:
                // An unknown id is passed through unchecked as the MODULE extra.
                intent = new Intent(activity, ListActivity.class).putExtra("MODULE", moduleId);
        }
        activity.startActivity(intent);
    }

    public static void toBrowser(Activity activity, String url) {
        // If no app can view the URL, the exception is only logged.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Forgets user, guest flag and token, and starts again from the login. */
    public static void doLogout(MyCityActivity activity) {
        // Clearing the user, the guest flag and the token before the restart means WelcomeActivity
        // opens in a signed-out state.
        MyCityApplication application = activity.myCityApplication;
        application.setUser(null);
        application.setUserGuest(false);
        application.setToken(null, 0);
        // CLEAR_TASK removes every screen of the old session from the back stack, and finish()
        // closes this one.
        activity.startActivity(new Intent(activity, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    public static void doFeedback(MyCityActivity activity) {
        // A bare mailto: limits the chooser to mail apps and leaves the recipient to the user. The
        // subject names both the app and the current town.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + activity.getString(R.string.app_name) + " " + activity.myCityApplication.city.name);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void doPrivacy(MyCityActivity activity) {
        // The page is built from the current town's url, so after a town switch it opens that
        // town's page.
        toBrowser(activity, "https://" + activity.myCityApplication.city.url + "/privacy");
    }

    public static void doUserPolicy(MyCityActivity activity) {
        // Same host rule as doPrivacy, with the user-policy path.
        toBrowser(activity, "https://" + activity.myCityApplication.city.url + "/user-policy");
    }

    /** Switch town: the city selection of WelcomeActivity, on a new task. */
    public static View.OnClickListener getListenerForHeaderCity(MyCityActivity activity) {
        // NEW_TASK with CLEAR_TASK drops the current town's screens before the selection opens, so
        // Back cannot return to them.
        return v -> activity.startActivity(new Intent(activity, WelcomeActivity.class)
                .putExtra(Env.INTENT_EXTRAS_COMMAND, WelcomeActivity.WELCOME_COMMAND_CITY_SELECTION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** A guest signs in through WelcomeActivity; a signed-in user has nothing to do here. */
    public static View.OnClickListener getListenerForHeaderUser(MyCityActivity activity) {
        return v -> {
            if (activity.myCityApplication.isUserGuest) {
                // The login is started for a result, not plainly, so the header's activity gets
                // REQUEST_LOGIN back. Unlike the city switch, the task is kept.
                activity.startActivityForResult(new Intent(activity, WelcomeActivity.class)
                        .putExtra(Env.INTENT_EXTRAS_COMMAND, WelcomeActivity.WELCOME_COMMAND_LOGIN), REQUEST_LOGIN);
            }
        };
    }
}
