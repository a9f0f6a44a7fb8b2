/*
 * Binds the full-screen activity's toolbar and pager by id and nulls both in unbind; a missing
 * view or a wrong class fails at bind time, and a second unbind throws.
 */
package it.fendanex.mycity.controllers.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class ImageFullScreenActivity_ViewBinding implements Unbinder {
  private ImageFullScreenActivity target;

  public ImageFullScreenActivity_ViewBinding(ImageFullScreenActivity target) {
    // Searches the whole window, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  public ImageFullScreenActivity_ViewBinding(ImageFullScreenActivity target, View source) {
    this.target = target;
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'customToolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_image_fullscreen_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ImageFullScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind is detected.
    this.target = null;

    target.customToolbar = null;
    target.viewPager = null;
  }
}
