/*
 * Binds the activity's toolbar and send button by view id and clears them again on unbind; a
 * second unbind throws instead of passing silently.
 */
package it.fendanex.mycity.controllers.activities.surveys;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fendanex.mycity.R;

public class SurveyQuestionsActivity_ViewBinding implements Unbinder {
  private SurveyQuestionsActivity target;

  public SurveyQuestionsActivity_ViewBinding(SurveyQuestionsActivity target) {
    // The activity form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SurveyQuestionsActivity_ViewBinding(SurveyQuestionsActivity target, View source) {
    this.target = target;
    // Fails if the id is missing from source or holds another view type; the quoted text names the
    // field in that error.
    target.customToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_simple, "field 'customToolbar'", Toolbar.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.activity_survey_questions_send, "field 'sendButton'", Button.class);
  }

  @Override
  public void unbind() {
    SurveyQuestionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customToolbar = null;
    target.sendButton = null;
  }
}
