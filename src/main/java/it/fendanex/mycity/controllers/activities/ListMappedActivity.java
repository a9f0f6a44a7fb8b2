/*
 * Presents a module's Info items as a list page and a map page inside a two-page ViewPager, with a
 * list/map toggle bar. onCreate binds views and builds the pager, then uses the "MODULE" intent
 * extra to pick one request for the current city. When data arrives, contents is set and initList
 * gives the list fragment a layout manager and adapter. initMap then hands POI markers to the map
 * fragment, or hides the toggle when there are none. The toggle's colours follow the pager's
 * scroll position.
 */
package it.fendanex.mycity.controllers.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.report.ReportCreateActivity;
import it.fendanex.mycity.controllers.activities.report.ReportsUserActivity;
import it.fendanex.mycity.controllers.fragments.ListFragment;
import it.fendanex.mycity.controllers.fragments.MapFragment;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Poi;
import it.fendanex.mycity.util.ModuleUtils;
import it.fendanex.mycity.util.NavigationManager;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.view.adapters.ContentsGridAdapter;
import it.fendanex.mycity.view.adapters.ReportsAdapter;
import it.fendanex.mycity.view.viewpagers.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the item listener for every adapter it builds, so taps from the list or the grid arrive
 * in onInfoSelected.
 */
public class ListMappedActivity extends MyCityActivity implements NavigationManager.OnInfoSelectedListener {

    @BindView(R.id.toolbar_simple) protected Toolbar toolbar;
    @BindView(R.id.activity_list_mapped_appbar) AppBarLayout appBarLayout;
    @BindView(R.id.activity_list_mapped_viewpager) ViewPager viewPager;
    @BindView(R.id.activity_list_mapped_controller_global) View controller;
    @BindView(R.id.activity_list_mapped_controller_list_icon) ImageView controllerListIcon;
    @BindView(R.id.activity_list_mapped_controller_list_label) TextView controllerListLabel;
    @BindView(R.id.activity_list_mapped_controller_list_layout) LinearLayout controllerListLayout;
    @BindView(R.id.activity_list_mapped_controller_map_icon) ImageView controllerMapIcon;
    @BindView(R.id.activity_list_mapped_controller_map_label) TextView controllerMapLabel;
    @BindView(R.id.activity_list_mapped_controller_map_layout) LinearLayout controllerMapLayout;

    /**
     * Assigned by the response callbacks before initList or createMarkers run, since both read it.
     */
    private List<Info> contents;
    /**
     * Both fragments are created with the activity instance, so they exist when initView puts them
     * in the pager and when later callbacks call initRecyclerview and initMarkers on them.
     */
    private ListFragment listFragment = ListFragment.newInstance();
    private MapFragment mapFragment = MapFragment.newInstance();

    /**
     * The response must pass checkAPIResponseNoDialog before contents is replaced and the listener
     * runs. A failed check or a network failure leaves the list and map empty.
     */
    private Callback<APIResponse<List<Info>>> getContentsCallback(final OnContentDownloadedListener onContentDownloadedListener) {
        return new Callback<APIResponse<List<Info>>>() {
            @Override
            public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
                if(APIUtils.checkAPIResponseNoDialog(ListMappedActivity.this, call, this, response)) {
                    contents = response.body().getData();
                    onContentDownloadedListener.onContentDownloaded();
                }
            }

            @Override
            public void onFailure(Call<APIResponse<List<Info>>> call, Throwable throwable) {}
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_mapped);

        ButterKnife.bind(this);

        // Runs before any request is enqueued, so the pager and its fragments are in place when a
        // callback reaches initList or initMap.
        initView();

        // The module id passed by the caller selects which contents are loaded
        switch (getIntent().getExtras().getInt("MODULE")) {
            case 5:
                initBackToolbar(toolbar, getString(R.string.toolbar_title_reports));
                // Like the other modules, this callback goes through
                // APIUtils.checkAPIResponseNoDialog. It builds markers with ModuleUtils instead of
                // createMarkers.
                myCityApplication.api.reports(myCityApplication.city.id).enqueue(new Callback<APIResponse<List<Info>>>() {
                    @Override
                    public void onResponse(Call<APIResponse<List<Info>>> call, Response<APIResponse<List<Info>>> response) {
                        // Returning early leaves both the list and the map unset.
                        if(!APIUtils.checkAPIResponseNoDialog(ListMappedActivity.this, call, this, response)) return;
                        contents = response.body().getData();
                        // Reports use a single-column linear list of ReportsAdapter rows instead
                        // of the grid.
                        initList(new LinearLayoutManager(ListMappedActivity.this), new ReportsAdapter(contents, ListMappedActivity.this, ListMappedActivity.this));
                        initMap(ModuleUtils.createMarkers(ListMappedActivity.this, contents));
                    }

                    @Override
                    public void onFailure(Call<APIResponse<List<Info>>> call, Throwable t) {
                        // Do nothing
                    }
                });
                break;
            case 9:
                // Without an INFO extra this branch sets no toolbar and loads nothing.
                if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("INFO")) {
                    Info info = (Info) getIntent().getExtras().getSerializable("INFO");
                    initBackToolbar(toolbar, info.title);

                    myCityApplication.api.associationsFromCategory(myCityApplication.city.id, info.id).enqueue(getContentsCallback(new OnContentDownloadedListener() {
                        @Override
                        public void onContentDownloaded() {
                            // The grid list is set first, then markers are built from the POIs of
                            // the same contents.
                            initList(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), new ContentsGridAdapter(contents, ListMappedActivity.this, ListMappedActivity.this));
                            initMap(createMarkers());
                        }
                    }));
                }
                break;
            case 18:
                // Same flow as the association branch, but it fetches the category's companies.
                if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("INFO")) {
                    Info info = (Info) getIntent().getExtras().getSerializable("INFO");
                    initBackToolbar(toolbar, info.title);

                    myCityApplication.api.companiesFromCategory(myCityApplication.city.id, info.id).enqueue(getContentsCallback(new OnContentDownloadedListener() {
                        @Override
                        public void onContentDownloaded() {
                            initList(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), new ContentsGridAdapter(contents, ListMappedActivity.this, ListMappedActivity.this));
                            initMap(createMarkers());
                        }
                    }));
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // Only MODULE 5 inflates the reports menu. Returning true lets the menu be shown either
        // way.
        switch (getIntent().getExtras().getInt("MODULE")) {
            case 5: inflater.inflate(R.menu.menu_reports, menu); break;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each of the two report item ids opens its own screen. The method returns true whatever
        // the item.
        if (item.getItemId() == R.id.menu_reports_new) {
            startActivity(new Intent(this, ReportCreateActivity.class));
        }

        if (item.getItemId() == R.id.menu_reports_my_reports) {
            startActivity(new Intent(this, ReportsUserActivity.class));
        }

        return true;
    }

    private void initView() {
        appBarLayout.setBackground(myCityApplication.createGradientDrawable());

        // Page 0 is the list and page 1 is the map. The index checks in the scroll listener and
        // the toggle handlers rely on this order.
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), new Fragment[] {listFragment, mapFragment}, null));
        // With only two pages, a limit of 1 keeps both fragments alive, so the map is not
        // destroyed while the list is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the index of the leftmost visible page, so the highlight follows
                // that page rather than the page being swiped toward.
                if (position == 0) {
                    selectList();
                    unselectMap();
                }
                else if (position == 1) {
                    unselectList();
                    selectMap();
                }
            }

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Sets the state for page 0 before any scroll event fires.
        selectList();
        unselectMap();
    }

    /**
     * Each select/unselect method sets icon tint, label colour and background together. The active
     * side uses PRIMARY_COLOR and the other side white.
     */
    private void unselectList() {
        controllerListIcon.setColorFilter(Color.WHITE);
        controllerListLabel.setTextColor(Color.WHITE);
        controllerListLayout.setBackgroundResource(R.drawable.controller_map_list_button_leftt_selected);
    }

    private void selectList() {
        controllerListIcon.setColorFilter(myCityApplication.PRIMARY_COLOR);
        controllerListLabel.setTextColor(myCityApplication.PRIMARY_COLOR);
        controllerListLayout.setBackgroundResource(R.drawable.controller_map_list_button_left_unselected);
    }

    private void unselectMap() {
        controllerMapIcon.setColorFilter(Color.WHITE);
        controllerMapLabel.setTextColor(Color.WHITE);
        controllerMapLayout.setBackgroundResource(R.drawable.controller_map_list_button_right_selected);
    }

    private void selectMap() {
        controllerMapIcon.setColorFilter(myCityApplication.PRIMARY_COLOR);
        controllerMapLabel.setTextColor(myCityApplication.PRIMARY_COLOR);
        controllerMapLayout.setBackgroundResource(R.drawable.controller_map_list_button_right_unselected);
    }

    /**
     * Returns early when the list page is already current. Otherwise it scrolls there with
     * animation, and the scroll listener updates the highlight.
     */
    public void controllerListSelected(View view) {
        if(viewPager.getCurrentItem() == 0)
            return;
        viewPager.setCurrentItem(0, true);
    }

    /**
     * Mirror of controllerListSelected for page 1.
     */
    public void controllerMapSelected(View v){
        if(viewPager.getCurrentItem() == 1)
            return;
        viewPager.setCurrentItem(1, true);
    }

    /**
     * Builds one marker per POI across all items, each with a PRIMARY_COLOR-tinted icon. Items
     * with null pois add nothing. For example, items with 2, 0 and 1 POIs give 3 markers.
     */
    public List<MarkerOptions> createMarkers() {
        List<MarkerOptions> markerOptions = new ArrayList<>();

        // 40 dp converted to pixels for the screen density, the size passed to
        // getMarkerIconFromDrawable.
        int markerSize = Utils.dpToPx(this, 40);
        Drawable defaultMarker = getResources().getDrawable(R.drawable.ic_action_poi_map);

        for(Info info : this.contents) {
            defaultMarker.setTint(myCityApplication.PRIMARY_COLOR);
            BitmapDescriptor markerIcon = Utils.getMarkerIconFromDrawable(markerSize, defaultMarker);
            if(info.pois != null) {
                for (Poi poi : info.pois) {
                    // Each marker sits at the POI's latitude and longitude, titled with its title
                    // and with its address as the snippet.
                    markerOptions.add(
                        new MarkerOptions().
                                title(poi.title).
                                position(new LatLng(poi.latitude, poi.longitude)).
                                icon(markerIcon).
                                snippet(poi.address)
                    );
                }
            }

        }

        return markerOptions;
    }

    protected void showProgress() {}

    /**
     * Uses the same null defaults as ListActivity, but hands the pair to the list fragment instead
     * of a RecyclerView held here.
     */
    protected void initList(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        if(layoutManager == null)
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        if(adapter == null)
            adapter = new ContentsGridAdapter(contents, this, this);

        listFragment.initRecyclerview(layoutManager, adapter);
    }

    protected void showViewPager() {}

    /**
     * Null or empty markers hide the toggle and move the pager to the list page, so an empty map
     * is not left on screen. Otherwise the toggle is shown and the markers go to the map fragment.
     */
    protected void initMap(List<MarkerOptions> markerOptions) {
        if(markerOptions == null || markerOptions.isEmpty()) {
            controller.setVisibility(View.GONE);
            viewPager.setCurrentItem(0, true);
        }
        else {
            controller.setVisibility(View.VISIBLE);
            mapFragment.initMarkers(markerOptions);
        }
    }

    /**
     * Runs once contents is set, letting each branch choose its list layout and build markers.
     */
    public interface OnContentDownloadedListener {
        void onContentDownloaded();
    }

    @Override
    public void onInfoSelected(Info info) {
        // Hands each tapped item to NavigationManager, with this activity as the context.
        NavigationManager.navigateToInfo(this, info);
    }
}
