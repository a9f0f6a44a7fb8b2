/*
 * Binds the email field, password field and confirm button of the login form by id and clears them
 * on unbind.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class WelcomeLoginMyCityFragment_ViewBinding implements Unbinder {
  private WelcomeLoginMyCityFragment target;

  public WelcomeLoginMyCityFragment_ViewBinding(WelcomeLoginMyCityFragment target, View source) {
    this.target = target;
    target.email = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_login_mycity_email, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_login_mycity_password, "field 'password'", EditText.class);
    // Each lookup fails when its id is missing or the view is of another class; the quoted text
    // names the field in the error.
    target.confirm = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_login_mycity_confirm, "field 'confirm'", Button.class);
  }

  @Override
  public void unbind() {
    WelcomeLoginMyCityFragment target = this.target;
    // Guards against a second unbind by throwing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.email = null;
    target.password = null;
    target.confirm = null;
  }
}
