/*
 * Generated ButterKnife binder that finds the activity's video view and background image in a view
 * tree and assigns them to its fields, failing if either is missing; unbind clears both fields.
 */
package it.fendanex.mycity.controllers.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;
import it.fendanex.mycity.view.viewpagers.TextureVideoView2;

/**
 * {@link Unbinder} for {@link WelcomeActivity}.
 */
public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Without an explicit source, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.activity_welcome_videoview, "field 'videoView'", TextureVideoView2.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.activity_welcome_background, "field 'background'", ImageView.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // target is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.background = null;
  }
}
