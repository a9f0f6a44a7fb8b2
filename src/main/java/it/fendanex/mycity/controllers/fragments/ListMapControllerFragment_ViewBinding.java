/*
 * Looks up the fragment's view pager and its list and map control views by id, stores them in the
 * fragment's fields, and sets them back to null on unbind. The list side and the map side each
 * bind a layout, a label and an icon. controller is typed as a plain View, so any widget type fits
 * that id.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class ListMapControllerFragment_ViewBinding implements Unbinder {
  private ListMapControllerFragment target;

  /**
   * Each lookup fails when the id is absent from source or the view is not of the stated class,
   * and the quoted text names the field. A layout change must therefore keep all eight ids.
   */
  public ListMapControllerFragment_ViewBinding(ListMapControllerFragment target, View source) {
    this.target = target;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_viewpager, "field 'viewPager'", ViewPager.class);
    target.controller = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_controller_global, "field 'controller'", View.class);
    target.controllerListLayout = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_controller_list_layout, "field 'controllerListLayout'", LinearLayout.class);
    target.controllerListLabel = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_controller_list_label, "field 'controllerListLabel'", TextView.class);
    target.controllerListIcon = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_controller_list_icon, "field 'controllerListIcon'", ImageView.class);
    target.controllerMapLayout = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_controller_map_layout, "field 'controllerMapLayout'", LinearLayout.class);
    target.controllerMapLabel = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_controller_map_label, "field 'controllerMapLabel'", TextView.class);
    target.controllerMapIcon = Utils.findRequiredViewAsType(source, R.id.fragment_list_mapped_controller_controller_map_icon, "field 'controllerMapIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListMapControllerFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than pass unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a new binding needs a line in both
    // places.
    target.viewPager = null;
    target.controller = null;
    target.controllerListLayout = null;
    target.controllerListLabel = null;
    target.controllerListIcon = null;
    target.controllerMapLayout = null;
    target.controllerMapLabel = null;
    target.controllerMapIcon = null;
  }
}
