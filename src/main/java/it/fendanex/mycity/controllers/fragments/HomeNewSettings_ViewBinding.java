/*
 * Wires each view field of HomeNewSettings to its view in the inflated layout, and later releases
 * those references, following ButterKnife's Unbinder contract. The constructor looks up every id
 * in the given source view and stores the result in the target's matching field. unbind reverses
 * this by nulling the same fields. It can run only once, because it clears the stored target
 * before it nulls the fields.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class HomeNewSettings_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value marks the binding as already released.
   */
  private HomeNewSettings target;

  @UiThread
  public HomeNewSettings_ViewBinding(HomeNewSettings target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field in the quoted description if
    // the id is missing or the view is not of the given class, so a layout change that drops or
    // retypes a view is caught here.
    target.feedback = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_feedback, "field 'feedback'", LinearLayout.class);
    target.userPolicy = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_user_policy, "field 'userPolicy'", LinearLayout.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_privacy, "field 'privacy'", LinearLayout.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_login, "field 'login'", LinearLayout.class);
    target.loginIcon = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_login_icon, "field 'loginIcon'", ImageView.class);
    target.switchCity = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_switch_city, "field 'switchCity'", LinearLayout.class);
    target.switchCityIcon = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_switch_city_icon, "field 'switchCityIcon'", ImageView.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_logout, "field 'logout'", LinearLayout.class);
    target.logoutIcon = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_logout_icon, "field 'logoutIcon'", ImageView.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_city_name, "field 'cityName'", TextView.class);
    target.cityImage = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_city_image, "field 'cityImage'", ImageView.class);
    target.userData = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_user_data, "field 'userData'", LinearLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_user_name, "field 'userName'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_user_email, "field 'userEmail'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_user_phone, "field 'userPhone'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.fragment_home_new_settings_user_icon, "field 'userIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are released, so a
    // second unbind finds null and throws IllegalStateException.
    HomeNewSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field assigned in the constructor, so the fragment holds no view references
    // after unbinding.
    target.feedback = null;
    target.userPolicy = null;
    target.privacy = null;
    target.login = null;
    target.loginIcon = null;
    target.switchCity = null;
    target.switchCityIcon = null;
    target.logout = null;
    target.logoutIcon = null;
    target.cityName = null;
    target.cityImage = null;
    target.userData = null;
    target.userName = null;
    target.userEmail = null;
    target.userPhone = null;
    target.userIcon = null;
  }
}
