/*
 * Binds the town list container of the selection fragment by id, failing if the layout lacks it,
 * and clears it on unbind, where a second call throws.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class WelcomeCitySelectionFragment_ViewBinding implements Unbinder {
  private WelcomeCitySelectionFragment target;

  public WelcomeCitySelectionFragment_ViewBinding(WelcomeCitySelectionFragment target, View source) {
    this.target = target;
    target.list = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_city_selection_list, "field 'list'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WelcomeCitySelectionFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.list = null;
  }
}
