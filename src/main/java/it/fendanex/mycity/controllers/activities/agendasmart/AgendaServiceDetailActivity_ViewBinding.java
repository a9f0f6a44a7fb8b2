/*
 * Connects each view field of AgendaServiceDetailActivity to its layout view by id, and releases
 * the fields again on unbind. ButterKnife.bind(this) in the activity creates this binding after
 * setContentView. Binding fails with an exception that names the field if a required view is
 * missing or has the wrong type. unbind sets every field to null, so the activity no longer holds
 * its views.
 */
package it.fendanex.mycity.controllers.activities.agendasmart;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;

public class AgendaServiceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to detect a second call.
   */
  private AgendaServiceDetailActivity target;

  /**
   * Searches the window's decor view, so the content view must already be set when this runs.
   */
  public AgendaServiceDetailActivity_ViewBinding(AgendaServiceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. The quoted field name goes into the exception message when the view
   * is absent or of another type.
   */
  public AgendaServiceDetailActivity_ViewBinding(AgendaServiceDetailActivity target, View source) {
    this.target = target;

    // One line per bound field. A new @BindView field in the activity needs a matching line here
    // and a matching null assignment in unbind.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_coordinatorlayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'customToolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_description, "field 'description'", WebView.class);
    target.attachmentsLabel = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_attachments_label, "field 'attachmentsLabel'", TextView.class);
    target.attachmentsLayout = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_attachments_layout, "field 'attachmentsLayout'", LinearLayout.class);
    target.ctaLabel = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_cta_label, "field 'ctaLabel'", TextView.class);
    target.ctaLayout = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_cta_layout, "field 'ctaLayout'", LinearLayout.class);
    target.dateTimeLabel = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_booking_datetime, "field 'dateTimeLabel'", EditText.class);
    target.nameField = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_booking_name, "field 'nameField'", EditText.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_booking_email, "field 'emailField'", EditText.class);
    target.telephoneField = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_booking_phone, "field 'telephoneField'", EditText.class);
    target.posti = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_booking_posti, "field 'posti'", Spinner.class);
    target.postiLabel = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_booking_posti_label, "field 'postiLabel'", TextView.class);
    target.messageField = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_booking_description, "field 'messageField'", EditText.class);
    target.privacyPolicyCheckbox = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_booking_privacy_checkbox, "field 'privacyPolicyCheckbox'", CheckBox.class);
    target.privacyPolicyLabel = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_detail_booking_privacy_label, "field 'privacyPolicyLabel'", TextView.class);
    target.loginView = Utils.findRequiredViewAsType(source, R.id.layout_label_login, "field 'loginView'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.activity_agenda_service_progress, "field 'progress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local and clears the field first, so a repeated call throws instead
    // of clearing twice.
    AgendaServiceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the views can be collected with the activity's layout. After
    // this the activity's view fields are null and must not be used.
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.customToolbar = null;
    target.title = null;
    target.description = null;
    target.attachmentsLabel = null;
    target.attachmentsLayout = null;
    target.ctaLabel = null;
    target.ctaLayout = null;
    target.dateTimeLabel = null;
    target.nameField = null;
    target.emailField = null;
    target.telephoneField = null;
    target.posti = null;
    target.postiLabel = null;
    target.messageField = null;
    target.privacyPolicyCheckbox = null;
    target.privacyPolicyLabel = null;
    target.loginView = null;
    target.progress = null;
  }
}
