/*
 * Shows a list page and a map page inside a two-page ViewPager, with a two-button toggle that
 * highlights the visible page and switches pages when tapped. The child ListFragment and
 * MapFragment are created in the constructor and kept for the fragment's lifetime. Callers hand
 * data to those children through initList, initMap and addDecoration. Page changes reported by the
 * pager drive the highlight, and the toggle buttons only move the pager, so the highlight always
 * follows the pager rather than the taps.
 */
package it.fendanex.mycity.controllers.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.MarkerOptions;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.MyCityActivity;
import it.fendanex.mycity.view.viewpagers.FragmentViewPagerAdapter;

import java.util.List;

public class ListMapControllerFragment extends Fragment {

    @BindView(R.id.fragment_list_mapped_controller_viewpager)
    ViewPager viewPager;

    @BindView(R.id.fragment_list_mapped_controller_controller_global)
    View controller;

    @BindView(R.id.fragment_list_mapped_controller_controller_list_layout)
    LinearLayout controllerListLayout;

    @BindView(R.id.fragment_list_mapped_controller_controller_list_label)
    TextView controllerListLabel;

    @BindView(R.id.fragment_list_mapped_controller_controller_list_icon)
    ImageView controllerListIcon;

    @BindView(R.id.fragment_list_mapped_controller_controller_map_layout)
    LinearLayout controllerMapLayout;

    @BindView(R.id.fragment_list_mapped_controller_controller_map_label)
    TextView controllerMapLabel;

    @BindView(R.id.fragment_list_mapped_controller_controller_map_icon)
    ImageView controllerMapIcon;

    /**
     * Both children are created eagerly so the public init methods can forward to them even before
     * this fragment's views exist.
     */
    private ListFragment listFragment;
    private MapFragment mapFragment;
    private MyCityActivity myCityActivity;
    private MyCityApplication myCityApplication;

    public ListMapControllerFragment() {
        listFragment = ListFragment.newInstance();
        mapFragment = MapFragment.newInstance();
    }

    public static ListMapControllerFragment newInstance() {
        return new ListMapControllerFragment();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_list_map_controller, null);
        // Caches the activity and its application; selectList and selectMap read PRIMARY_COLOR
        // from myCityApplication, so this must run before onViewCreated.
        myCityActivity = (MyCityActivity) getActivity();
        myCityApplication = myCityActivity.myCityApplication;
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Page 0 is the list and page 1 is the map; the index checks in the listener and the
        // toggle handlers depend on this order.
        FragmentViewPagerAdapter fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(),
                new Fragment[]{listFragment, mapFragment}, null);
        viewPager.setAdapter(fragmentViewPagerAdapter);
        // With only two pages, a limit of 1 keeps both pages alive, so switching pages does not
        // destroy the map or the list.
        viewPager.setOffscreenPageLimit(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The position given here is the leftmost page being shown, so while a drag is between
            // pages the highlight stays on page 0 until the pager settles on page 1.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0) {
                    selectList();
                    unselectMap();
                } else if (position == 1) {
                    unselectList();
                    selectMap();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        controllerListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controllerListSelected(view);
            }
        });
        controllerMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controllerMapSelected(view);
            }
        });

        // Sets the initial highlight for page 0, because the listener only fires once the pager
        // scrolls.
        selectList();
        unselectMap();
    }

    private void unselectList() {
        controllerListIcon.setColorFilter(Color.WHITE);
        controllerListLabel.setTextColor(Color.WHITE);
        controllerListLayout.setBackgroundResource(R.drawable.controller_map_list_button_leftt_selected);
    }

    /**
     * A selected side takes the primary colour on its icon and label, while the unselected side is
     * painted white.
     */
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
     * Does nothing if the list is already showing; otherwise it scrolls smoothly to page 0, and
     * the page listener updates the highlight.
     */
    public void controllerListSelected(View view) {
        if (viewPager.getCurrentItem() == 0)
            return;

        viewPager.setCurrentItem(0, true);
    }

    /**
     * Same as controllerListSelected, but for page 1, the map.
     */
    public void controllerMapSelected(View view) {
        if (viewPager.getCurrentItem() == 1)
            return;

        viewPager.setCurrentItem(1, true);
    }

    public void initList(final RecyclerView.LayoutManager layoutManager, final RecyclerView.Adapter adapter) {
        listFragment.initRecyclerview(layoutManager, adapter);
    }

    /**
     * A null or empty marker list hides the toggle and returns the pager to the list, leaving the
     * map page unreachable from the buttons. A non-empty list shows the toggle and passes the
     * markers to the map fragment.
     */
    public void initMap(final List<MarkerOptions> cityMarkers) {
        if (cityMarkers == null || cityMarkers.isEmpty()) {
            controller.setVisibility(View.GONE);
            viewPager.setCurrentItem(0, true);
        } else {
            controller.setVisibility(View.VISIBLE);
            mapFragment.initMarkers(cityMarkers);
        }
    }

    protected void addDecoration(final RecyclerView.ItemDecoration decoration) {
        listFragment.addDecoration(decoration);
    }

    protected void showProgress() {
    }

    protected void showViewPager() {
    }
}
