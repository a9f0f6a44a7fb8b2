/*
 * Binds ListMappedActivity's toolbar, pager and list/map switch views by id, and nulls them all in
 * unbind; each lookup throws when the id is absent or the class differs, and unbind throws when
 * called twice.
 */
package it.fendanex.mycity.controllers.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class ListMappedActivity_ViewBinding implements Unbinder {
  private ListMappedActivity target;

  public ListMappedActivity_ViewBinding(ListMappedActivity target) {
    // Uses the window's decor view as the search root, so it only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ListMappedActivity_ViewBinding(ListMappedActivity target, View source) {
    this.target = target;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_viewpager, "field 'viewPager'", ViewPager.class);
    // controller is taken as a plain View, so any view class with that id is accepted.
    target.controller = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_controller_global, "field 'controller'", View.class);
    // The list and map controls each come as an icon, label and layout triple, bound one per
    // field.
    target.controllerListIcon = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_controller_list_icon, "field 'controllerListIcon'", ImageView.class);
    target.controllerListLabel = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_controller_list_label, "field 'controllerListLabel'", TextView.class);
    target.controllerListLayout = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_controller_list_layout, "field 'controllerListLayout'", LinearLayout.class);
    target.controllerMapIcon = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_controller_map_icon, "field 'controllerMapIcon'", ImageView.class);
    target.controllerMapLabel = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_controller_map_label, "field 'controllerMapLabel'", TextView.class);
    target.controllerMapLayout = Utils.findRequiredViewAsType(source, R.id.activity_list_mapped_controller_map_layout, "field 'controllerMapLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ListMappedActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not use these fields; each access would see null.
    target.toolbar = null;
    target.appBarLayout = null;
    target.viewPager = null;
    target.controller = null;
    target.controllerListIcon = null;
    target.controllerListLabel = null;
    target.controllerListLayout = null;
    target.controllerMapIcon = null;
    target.controllerMapLabel = null;
    target.controllerMapLayout = null;
  }
}
