/*
 * Fills the activity's view fields with the views that have the matching ids, and clears them
 * again. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one searches any root it is given. Each lookup fails if a view is missing or has
 * the wrong type. unbind nulls every field once and throws if it is called a second time.
 */
package it.fendanex.mycity.controllers.activities.agendasmart;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import it.fendanex.mycity.R;
import it.fendanex.mycity.view.calendarview.MaterialCalendarView;

public class AgendaDateTimePickerActivity_ViewBinding implements Unbinder {
  private AgendaDateTimePickerActivity target;

  /**
   * Must run after setContentView, as it does when ButterKnife.bind is called in onCreate, so the
   * decor view already holds the layout.
   */
  public AgendaDateTimePickerActivity_ViewBinding(AgendaDateTimePickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgendaDateTimePickerActivity_ViewBinding(AgendaDateTimePickerActivity target,
      View source) {
    this.target = target;

    // The quoted field names appear in the exception message when a lookup fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'toolbar'", Toolbar.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.activity_agenda_picker_calendar, "field 'calendarView'", MaterialCalendarView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.activity_agenda_picker_calendar_close, "field 'close'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_agenda_picker_calendar_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.activity_agenda_picker_calendar_layout, "field 'linearLayout'", LinearLayout.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.item_agenda_hour_selection_confirm_button, "field 'confirmButton'", Button.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.item_agenda_hour_selection_summary, "field 'summary'", TextView.class);
  }

  @Override
  public void unbind() {
    AgendaDateTimePickerActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.calendarView = null;
    target.close = null;
    target.recyclerView = null;
    target.slidingUpPanelLayout = null;
    target.linearLayout = null;
    target.confirmButton = null;
    target.summary = null;
  }
}
