/*
 * Binds HomeActivity's view fields to the views with matching ids and clears them again in unbind,
 * which may be called at most once.
 */
package it.fendanex.mycity.controllers.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;
import it.fendanex.mycity.view.viewpagers.TextureVideoView2;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Looks up views in the window's decor view, so the activity's content view has to be set before
   * this runs.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception naming the field when the id is absent from source or the
   * view has another class, so a layout change shows up at bind time.
   */
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_coordinatorlayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // The video view is found by an id from the welcome layout, so the home layout must contain a
    // view with that id.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.activity_welcome_videoview, "field 'videoView'", TextureVideoView2.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_collapsingtoolbarlayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_tablelayout, "field 'tabLayout'", TabLayout.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.activity_home_tab_divider, "field 'divider'", View.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.activity_home_city_logo, "field 'logo'", ImageView.class);
    target.cityHeader = Utils.findRequiredViewAsType(source, R.id.activity_home_city_header, "field 'cityHeader'", TextView.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.activity_home_city_name, "field 'cityName'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_home_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped first so the binder no longer refers to the activity.
    this.target = null;

    // Nulling every field releases the views, so the activity must not touch them after unbind.
    target.coordinatorLayout = null;
    target.videoView = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.tabLayout = null;
    target.divider = null;
    target.logo = null;
    target.cityHeader = null;
    target.cityName = null;
    target.toolbar = null;
    target.viewPager = null;
  }
}
