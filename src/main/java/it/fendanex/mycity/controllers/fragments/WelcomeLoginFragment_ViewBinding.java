/*
 * Binds the email, registration and guest buttons of the login choice fragment by id and nulls
 * them on unbind. Each lookup fails if its id is missing or is not a Button.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class WelcomeLoginFragment_ViewBinding implements Unbinder {
  private WelcomeLoginFragment target;

  public WelcomeLoginFragment_ViewBinding(WelcomeLoginFragment target, View source) {
    this.target = target;
    target.email = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_login_email, "field 'email'", Button.class);
    target.registration = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_login_registration, "field 'registration'", Button.class);
    target.guest = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_login_guest, "field 'guest'", Button.class);
  }

  @Override
  public void unbind() {
    WelcomeLoginFragment target = this.target;
    // A null target means the bindings were already cleared, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.email = null;
    target.registration = null;
    target.guest = null;
  }
}
