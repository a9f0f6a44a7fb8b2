/*
 * Robolectric tests for the home screen, the slide menu, settings, module lists, the list/map
 * screen and reports, all run against the test server's data. start builds an activity from a
 * module number and an optional Info, the way these screens are opened. Both list helpers wait for
 * a RecyclerView to be filled and then lay it out by hand, because rows only exist after a layout
 * pass. tap and shows work only on a list laid out this way. Expected counts come from the same
 * api calls the app makes, unwrapped through data, so the assertions follow the served data rather
 * than fixed numbers.
 */
package it.fendanex.mycity.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;

import it.fendanex.mycity.AppTestCase;
import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.HomeActivity;
import it.fendanex.mycity.controllers.activities.ListActivity;
import it.fendanex.mycity.controllers.activities.ListMappedActivity;
import it.fendanex.mycity.controllers.activities.WelcomeActivity;
import it.fendanex.mycity.controllers.activities.report.ReportCreateActivity;
import it.fendanex.mycity.controllers.activities.report.ReportsUserActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.Env;
import it.fendanex.mycity.view.slidemenu.SlideMenuModuleItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class HomeListsTest extends AppTestCase {

    /**
     * MODULE is always set; INFO is added only when an Info is given, since some screens are
     * opened without one.
     */
    private <T extends Activity> T start(Class<T> type, int module, Info info) {
        Intent intent = new Intent().putExtra("MODULE", module);
        if (info != null) intent.putExtra("INFO", info);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the list to show n items, then lays it out. */
    private RecyclerView list(View list, int n) {
        RecyclerView recyclerView = (RecyclerView) list;
        waitFor(() -> recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == n);
        // Without this manual measure and layout no view holders are created, and
        // findViewHolderForAdapterPosition would return null. The 480 by 2000 area is tall enough
        // for the rows these tests tap.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 2000);
        return recyclerView;
    }

    /** Waits for the list to show an item with the given text, laid out. */
    private RecyclerView list(View list, String text) {
        RecyclerView recyclerView = (RecyclerView) list;
        // The layout is redone on every poll, because rows that arrive after an earlier pass have
        // no views yet to search.
        waitFor(() -> {
            recyclerView.measure(0, 0);
            recyclerView.layout(0, 0, 480, 2000);
            return shows(recyclerView, text);
        });
        return recyclerView;
    }

    private static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text views whose text contains the searched string,
        // ignoring case, so a title can be found without matching it whole.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * The list must already have been laid out by one of the list helpers, or the holder is null.
     */
    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Only the id varies between these categories; the title is a fixed filler.
     */
    private static Info category(int id) {
        Info info = new Info();
        info.id = id;
        info.title = "Categoria";
        return info;
    }

    @Test
    public void homeShowsHeaderTabsAndMenus() throws Exception {
        enter("mario.rossi@example.it");
        // recreated (rotation, or the process restored), it still shows its items on every page
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        assertEquals("Comune di", ((TextView) home.findViewById(R.id.activity_home_city_header)).getText().toString());
        assertEquals("Valfiorita", ((TextView) home.findViewById(R.id.activity_home_city_name)).getText().toString());
        assertEquals(3, ((TabLayout) home.findViewById(R.id.activity_home_tablelayout)).getTabCount());

        ViewPager pager = home.findViewById(R.id.activity_home_viewpager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // Pages 1 and 2 are checked by one known title each; page 0, the menus, is checked by its
        // full count.
        list(pages.getItem(1).getView(), "Concerto di Capodanno");
        list(pages.getItem(2).getView(), "Valfiorita d'inverno");
        View menusPage = pages.getItem(0).getView();
        List<Info> menus = data(app.api.menus(1));
        RecyclerView list = list(menusPage.findViewById(R.id.fragment_list_recyclerview), menus.size());
        // the Lista/Mappa toggle shows whole on the first screen, under the expanded header
        View toggle = menusPage.findViewById(R.id.fragment_list_mapped_controller_controller_global);
        Rect shown = new Rect();
        // getGlobalVisibleRect is true if any part shows, so comparing the shown height with the
        // view's height requires the toggle not to be clipped.
        waitFor(() -> toggle.getGlobalVisibleRect(shown) && shown.height() == toggle.getHeight());
        // Tapping a menu opens ListActivity on module 1 with that menu as its Info.
        tap(list, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("MODULE", 0));
        assertEquals(menus.get(0).id, ((Info) next.getSerializableExtra("INFO")).id);
    }

    @Test
    public void slideMenuOpensModulesAndSignsInGuest() throws Exception {
        enter(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<Info> modules = data(app.api.modules(1));
        ViewGroup items = home.findViewById(R.id.slidemenu_items);
        // The menu holds one item per module plus one more entry at the end, which the settings
        // test opens.
        waitFor(() -> items.getChildCount() == modules.size() + 1);
        for (int i = 0; i < modules.size(); i++) {
            assertTrue(items.getChildAt(i) instanceof SlideMenuModuleItem);
            // Only module 15 is clicked, and the started list must carry that module number.
            if (modules.get(i).module_id == 15) items.getChildAt(i).performClick();
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(15, next.getIntExtra("MODULE", 0));

        TextView user = home.findViewById(R.id.slidemenu_user_name);
        user.performClick();
        // As a guest, tapping the name must ask WelcomeActivity for a result, with the login
        // command.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(WelcomeActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(WelcomeActivity.WELCOME_COMMAND_LOGIN, login.intent.getIntExtra(Env.INTENT_EXTRAS_COMMAND, 0));
        // Stands in for a login done on the welcome screen: the user is stored on the app, then
        // RESULT_OK is delivered, and the home screen must show the new name without rebuilding
        // its menu.
        app.setUser(data(app.api.login(1, "mario.rossi@example.it", "password")));
        app.setUserGuest(false);
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("Mario Rossi", user.getText().toString());
        assertEquals(modules.size() + 1, items.getChildCount());
    }

    @Test
    public void settingsShowUserAndLogOut() throws Exception {
        enter("mario.rossi@example.it");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup items = home.findViewById(R.id.slidemenu_items);
        waitFor(() -> items.getChildCount() > 1);
        // The last menu entry opens the settings page.
        items.getChildAt(items.getChildCount() - 1).performClick();
        waitFor(() -> home.findViewById(R.id.fragment_home_new_settings_user_name) != null);
        assertEquals("Mario Rossi", ((TextView) home.findViewById(R.id.fragment_home_new_settings_user_name)).getText().toString());
        assertEquals("mario.rossi@example.it", ((TextView) home.findViewById(R.id.fragment_home_new_settings_user_email)).getText().toString());

        // Logging out clears the app's user and sends the user back to WelcomeActivity.
        home.findViewById(R.id.fragment_home_new_settings_logout).performClick();
        assertNull(app.user);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moduleListsShowTheirItems() throws Exception {
        enter("mario.rossi@example.it");
        Info menu = data(app.api.menus(1)).get(0);
        // Each module's list is checked by its last expected title. The final two both use module
        // 1: first without an Info, then with the first menu as its Info.
        int[] modules = {26, 11, 27, 16, 17, 15, 1, 1};
        String[] lastTitles = {"Occupazione suolo pubblico", "Nome della nuova piazza", "Sportello del cittadino", "Concerto di Capodanno",
                "Valfiorita d'inverno", "Chiusura uffici per le festività", "Uffici e personale", "Orari del municipio"};
        ListActivity activity = null;
        RecyclerView list = null;
        for (int i = 0; i < modules.length; i++) {
            activity = start(ListActivity.class, modules[i], i == 7 ? menu : null);
            list = list(activity.findViewById(R.id.activity_list_recyclerview), lastTitles[i]);
        }
        // Only the last list, the first menu's items, stays in the variables, so this tap opens
        // the first item of that menu.
        tap(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("Storia del paese", ((Info) next.getSerializableExtra("INFO")).title);
    }

    @Test
    public void listMappedShowsListMapAndToggle() throws Exception {
        enter("mario.rossi@example.it");
        // recreated, it still shows its list and its map
        ListMappedActivity activity = Robolectric.buildActivity(ListMappedActivity.class,
                new Intent().putExtra("MODULE", 9).putExtra("INFO", category(2))).setup().recreate().get();
        List<Info> items = data(app.api.associationsFromCategory(1, 2));
        // The list page and the map page are both filled after recreation.
        list(activity.findViewById(R.id.fragment_list_recyclerview), items.size());
        int[] markers = new int[1];
        ((MapView) activity.findViewById(R.id.fragment_map_mapview)).getMapAsync(map -> markers[0] = map.getMarkers().size());
        // The map must carry one marker per point of interest over all listed associations.
        assertEquals(items.stream().mapToInt(info -> info.pois.size()).sum(), markers[0]);
        // The two toggle buttons switch the pager between page 1, the map, and page 0, the list.
        ViewPager pager = activity.findViewById(R.id.activity_list_mapped_viewpager);
        activity.findViewById(R.id.activity_list_mapped_controller_map_layout).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.activity_list_mapped_controller_list_layout).performClick();
        assertEquals(0, pager.getCurrentItem());

        // category 1 without points of interest: no map to switch to
        for (JsonElement association : server.data().getAsJsonObject("content").getAsJsonObject("1").getAsJsonArray("associations"))
            association.getAsJsonObject().remove("pois");
        ListMappedActivity noPois = start(ListMappedActivity.class, 9, category(1));
        list(noPois.findViewById(R.id.fragment_list_recyclerview), data(app.api.associationsFromCategory(1, 1)).size());
        assertEquals(View.GONE, noPois.findViewById(R.id.activity_list_mapped_controller_global).getVisibility());

        // an expired token is refreshed and the reports asked again
        server.expireTokens();
        ListMappedActivity reports = start(ListMappedActivity.class, 5, null);
        list(reports.findViewById(R.id.fragment_list_recyclerview), "Lampione spento");
        Toolbar toolbar = reports.findViewById(R.id.toolbar_simple);
        // The toolbar's menu items are added only after the screen has loaded, so the test waits
        // for them.
        waitFor(() -> toolbar.getMenu().findItem(R.id.menu_reports_new) != null);
        toolbar.getMenu().performIdentifierAction(R.id.menu_reports_new, 0);
        assertEquals(ReportCreateActivity.class.getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.menu_reports_my_reports, 0);
        assertEquals(ReportsUserActivity.class.getName(), shadowOf(reports).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportIsSentAndListedForUser() throws Exception {
        enter("mario.rossi@example.it");
        ReportCreateActivity create = Robolectric.buildActivity(ReportCreateActivity.class).setup().get();
        EditText title = create.findViewById(R.id.activity_report_create_title);
        View send = create.findViewById(R.id.activity_report_create_send);
        // Sending with an empty title sets an error on the field; with a title the report is sent
        // and the screen finishes.
        send.performClick();
        assertNotNull(title.getError());
        title.setText("Panchina rotta");
        send.performClick();
        waitFor(create::isFinishing);

        // the user's own reports only; the new one has no address, so no " - " after its date
        ReportsUserActivity user = Robolectric.buildActivity(ReportsUserActivity.class).setup().get();
        // Exactly two reports are listed for the user: an existing one and the new one, while a
        // report that is not the user's is left out.
        RecyclerView list = list(user.findViewById(R.id.activity_list_recyclerview), 2);
        assertTrue(shows(list, "Buca in Via Roma") && shows(list, "Panchina rotta") && !shows(list, "Lampione spento"));
        // Position 1 is the new report; the separator is missing because the subtitle has no
        // address after the date.
        TextView date = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_info_subtitle);
        assertFalse(date.getText().toString().contains(" - "));
    }
}
