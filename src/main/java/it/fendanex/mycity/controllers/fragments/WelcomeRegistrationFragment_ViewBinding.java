/*
 * Binds the six views of the registration form, five text fields and the confirm button, by id and
 * nulls them on unbind.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class WelcomeRegistrationFragment_ViewBinding implements Unbinder {
  private WelcomeRegistrationFragment target;

  /**
   * The phone field is bound like the required ones. Each lookup fails if its id is missing from
   * source or the view has another class, and the quoted text names the field.
   */
  public WelcomeRegistrationFragment_ViewBinding(WelcomeRegistrationFragment target, View source) {
    this.target = target;
    target.name = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_registration_name, "field 'name'", EditText.class);
    target.surname = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_registration_surname, "field 'surname'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_registration_email, "field 'email'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_registration_phone, "field 'phone'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_registration_password, "field 'password'", EditText.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.fragment_welcome_registration_confirm, "field 'confirm'", Button.class);
  }

  @Override
  public void unbind() {
    WelcomeRegistrationFragment target = this.target;
    // After the first unbind target is null, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.name = null;
    target.surname = null;
    target.email = null;
    target.phone = null;
    target.password = null;
    target.confirm = null;
  }
}
