/*
 * Connects ListActivity's view fields to the views of its layout and later disconnects them. The
 * constructor looks each id up under the given root and assigns the view to the matching field.
 * unbind nulls every field and the stored target.
 */
package it.fendanex.mycity.controllers.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;

public class ListActivity_ViewBinding implements Unbinder {
  private ListActivity target;

  public ListActivity_ViewBinding(ListActivity target) {
    // Without an explicit root the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ListActivity_ViewBinding(ListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_list_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.specContainer = Utils.findRequiredViewAsType(source, R.id.activity_list_spec_container, "field 'specContainer'", CardView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.activity_list_abstract, "field 'description'", TextView.class);
    target.customLayout = Utils.findRequiredViewAsType(source, R.id.activity_list_custom_layout, "field 'customLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ListActivity target = this.target;
    // Because target is cleared first, a second unbind call throws instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appBarLayout = null;
    target.recyclerView = null;
    target.specContainer = null;
    target.description = null;
    target.customLayout = null;
  }
}
