/*
 * Builds the city home screen: a collapsing header with the city logo, prefix and name, a
 * three-tab pager, and a side menu filled from the city's modules. onCreate binds the views, sets
 * the hamburger toolbar and enqueues the modules request. It then registers the scroll listener
 * that swaps the header and toolbar title, fills the header, sets up the tabs and launches any
 * deep link the intent carries. modulesCallback keeps the returned modules so refreshAfterAuth can
 * rebuild the menu from them. isAvatarShown is shared state that stops each header animation from
 * restarting on every scroll step.
 */
package it.fendanex.mycity.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.NavigationManager;
import it.fendanex.mycity.view.viewpagers.HomeViewPagerAdapter;
import it.fendanex.mycity.view.viewpagers.TextureVideoView2;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home di MyCity: le viste sono recuperate tramite Butterknife, l'header è gestito con
 * {@link CollapsingToolbarLayout} e animato durante lo scroll, i contenuti sono divisi in TAB.
 */
public class HomeActivity extends MyCityActivity
{
    // Constants
    private static final int PERCENTAGE_TO_ANIMATE_AVATAR = 40;
    /**
     * This is true while the logo, prefix, name and divider are at full scale. The offset listener
     * flips it so that each transition starts once per crossing of the threshold.
     */
    private boolean isAvatarShown = true;

    // Data
    private int maxScrollSize;
    /**
     * Holds the last module list returned by the API. It is null until modulesCallback succeeds
     * and is reused by refreshAfterAuth.
     */
    private List<Info> modules;

    // Views
    @BindView(R.id.activity_home_coordinatorlayout)         CoordinatorLayout coordinatorLayout;
    @BindView(R.id.activity_welcome_videoview)              TextureVideoView2 videoView;
    @BindView(R.id.activity_home_appbar)                    AppBarLayout appBarLayout;
    @BindView(R.id.activity_home_collapsingtoolbarlayout)   CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.activity_home_tablelayout)               TabLayout tabLayout;
    @BindView(R.id.activity_home_tab_divider)               View divider;
    @BindView(R.id.activity_home_city_logo)                 ImageView logo;
    @BindView(R.id.activity_home_city_header)               TextView cityHeader;
    @BindView(R.id.activity_home_city_name)                 TextView cityName;
    @BindView(R.id.toolbar_simple)                          Toolbar toolbar;
    @BindView(R.id.activity_home_viewpager)                 ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_v1);
        ButterKnife.bind(this);

        // Toolbar con HAMBURGER MENU
        super.initHamburgerToolbar(toolbar, myCityApplication.city.name.toUpperCase());

        // The request runs asynchronously, and the side menu is filled later in modulesCallback.
        myCityApplication.api.modules(myCityApplication.city.id).enqueue(modulesCallback);

// Questa parte serve per i CollapsingToolbarLayout
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> {
            // The total scroll range is read on the first offset event and cached for all later
            // events.
            if (maxScrollSize == 0)
                maxScrollSize = appBarLayout.getTotalScrollRange();

            // The offset is zero when expanded and negative while collapsing, so its absolute
            // value over the range gives the percent collapsed. For example, with a range of 300
            // and an offset of -150, the result is 150*100/300 = 50, with integer division
            // truncating.
            int percentage = (Math.abs(offset)) * 100 / maxScrollSize;

            // At 50 with the header shown, the header views shrink to zero scale over 200 ms and
            // the toolbar title is revealed.
            if (percentage >= PERCENTAGE_TO_ANIMATE_AVATAR && isAvatarShown) {
                isAvatarShown = false;

                logo.animate().scaleY(0).scaleX(0).setDuration(200).start();

                showWithCircularRevealTitle(toolbar);
                cityHeader.animate().scaleY(0).scaleX(0).setDuration(200).start();
                cityName.animate().scaleY(0).scaleX(0).setDuration(200).start();
                divider.animate().scaleY(0).scaleX(0).setDuration(200).start();
            }

            // On scrolling back, an offset of -90 on a range of 300 gives 30. The header views
            // grow back to full scale at default speed and the toolbar title is hidden again.
            if (percentage <= PERCENTAGE_TO_ANIMATE_AVATAR && !isAvatarShown) {
                isAvatarShown = true;

                logo.animate()
                        .scaleY(1).scaleX(1)
                        .start();
                cityHeader.animate().scaleY(1).scaleX(1).start();
                cityName.animate().scaleY(1).scaleX(1).start();
                divider.animate().scaleY(1).scaleX(1).start();

                hideWithCircularRevealTitle(toolbar);
            }
        });

        // The toolbar title starts hidden because the screen opens expanded with the header
        // visible, which matches isAvatarShown starting as true.
        hideImmediately(toolbar);
        cityHeader.setText(myCityApplication.city.name_prefix);
        cityName.setText(myCityApplication.city.name);

        coordinatorLayout.setBackground(myCityApplication.createGradientDrawable());

        // Setup logo
        if (myCityApplication.city.app_logo_url != null && !myCityApplication.city.app_logo_url.isEmpty())
            Picasso.get().load(myCityApplication.city.app_logo_url).into(logo);

        setupTableLayout();

        // A DEEPLINK extra is turned by NavigationManager into an intent, which is started only
        // after the home screen is fully set up.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("DEEPLINK")){
            startActivity(NavigationManager.resolveDeepLink(getIntent().getExtras().getString("DEEPLINK"), this));
        }

    }

    /**
     * Attaches the pager adapter, links the tabs to it and replaces each of the first three tabs
     * with a custom icon-and-text view. Tab 0 starts at full scale and opacity, while tabs 1 and 2
     * start at 0.8 scale and 0.4 alpha. Those are the values the listener gives unselected tabs,
     * so the pager must open on tab 0 and hold at least three pages.
     */
    private void setupTableLayout() {
        viewPager.setAdapter(new HomeViewPagerAdapter(getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);
        // Pages up to two away from the current one stay alive, so with three tabs every page
        // keeps its fragment while switching.
        viewPager.setOffscreenPageLimit(2);
// Setup Custom TAB
        View tabContainer = LayoutInflater.from(this).inflate(R.layout.item_tablelayout, null);
        ImageView tabIcon = tabContainer.findViewById(R.id.item_tablayout_icon);
        TextView tabText = tabContainer.findViewById(R.id.item_tablayout_text);
        tabIcon.setImageResource(R.drawable.ic_tab_home_territorio);
        tabText.setText(R.string.tab_menus);
        // getTabAt returns the tabs created by setupWithViewPager, so this must come after that
        // call.
        tabLayout.getTabAt(0).setCustomView(tabContainer);

        tabContainer = LayoutInflater.from(this).inflate(R.layout.item_tablelayout, null);
        tabIcon = tabContainer.findViewById(R.id.item_tablayout_icon);
        tabText = tabContainer.findViewById(R.id.item_tablayout_text);
        tabIcon.setImageResource(R.drawable.ic_tab_home_diario);
        tabText.setText(R.string.tab_feeds);
        tabIcon.setScaleX(0.8f); tabIcon.setScaleY(0.8f); tabIcon.setAlpha(0.4f);
        tabText.setScaleX(0.8f); tabText.setScaleY(0.8f); tabText.setAlpha(0.4f);
        tabLayout.getTabAt(1).setCustomView(tabContainer);

        tabContainer = LayoutInflater.from(this).inflate(R.layout.item_tablelayout, null);
        tabIcon = tabContainer.findViewById(R.id.item_tablayout_icon);
        tabText = tabContainer.findViewById(R.id.item_tablayout_text);
        tabIcon.setImageResource(R.drawable.ic_tab_home_gallery);
        tabText.setText(R.string.tab_gallery);
        tabIcon.setScaleX(0.8f); tabIcon.setScaleY(0.8f); tabIcon.setAlpha(0.4f);
        tabText.setScaleX(0.8f); tabText.setScaleY(0.8f); tabText.setAlpha(0.4f);
        tabLayout.getTabAt(2).setCustomView(tabContainer);

        tabLayout.invalidate();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Selecting a tab animates its icon and label back to full scale and opacity.
            @Override public void onTabSelected(TabLayout.Tab tab) { ImageView icon = tab.getCustomView().findViewById(R.id.item_tablayout_icon); TextView label = tab.getCustomView().findViewById(R.id.item_tablayout_text); icon.animate().scaleX(1f).scaleY(1).alpha(1f).start(); label.animate().scaleX(1f).scaleY(1).alpha(1f).start(); }
            // Unselecting a tab returns its icon and label to 0.8 scale and 0.4 alpha, the same
            // values set for tabs 1 and 2 above.
            @Override public void onTabUnselected(TabLayout.Tab tab) { ImageView icon = tab.getCustomView().findViewById(R.id.item_tablayout_icon); TextView label = tab.getCustomView().findViewById(R.id.item_tablayout_text); icon.animate().scaleX(0.8f).scaleY(0.8f).alpha(0.4f).start(); label.animate().scaleX(0.8f).scaleY(0.8f).alpha(0.4f).start(); }
            @Override public void onTabReselected(TabLayout.Tab tab) {  }
        });
    }



    /** CALLBACK ricevuta al recupero dei Moduli dalle API, popola la SlideMenu */
    private Callback<APIResponse<List<Info>>> modulesCallback = new Callback<APIResponse<List<Info>>>()
    {
        @Override
        public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response)
        {
            // On an accepted response, the list is stored for refreshAfterAuth and handed to the
            // side menu.
            if (APIUtils.checkAPIResponseNoDialog(HomeActivity.this, call, this, response))
            {
                modules = response.body().getData();
                slideMenu.initItems(HomeActivity.this, modules);
            }
        }

        @Override
        public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) { t.printStackTrace(); }
    };



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshAfterAuth(){
        if (slideMenu != null){
            slideMenu.rebuildMenu(this, modules);
        }
    }
}
