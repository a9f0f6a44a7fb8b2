/*
 * Binds five views of a survey question fragment: the question text, the label above the radio
 * group, the radio group, the Pacpie chart and the legend layout. unbind sets them all back to
 * null.
 */
package it.fendanex.mycity.controllers.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.genyus.pacpiechart.library.Pacpie;

import it.fendanex.mycity.R;

public class SurveyQuestionFragment_ViewBinding implements Unbinder {
  private SurveyQuestionFragment target;

  @UiThread
  public SurveyQuestionFragment_ViewBinding(SurveyQuestionFragment target, View source) {
    this.target = target;

    target.question = Utils.findRequiredViewAsType(source, R.id.fragment_survey_question_question, "field 'question'", TextView.class);
    target.questionLabel = Utils.findRequiredViewAsType(source, R.id.fragment_survey_question_radiogroup_label, "field 'questionLabel'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.fragment_survey_question_radiogroup, "field 'radioGroup'", RadioGroup.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.fragment_survey_question_anychartview, "field 'chartView'", Pacpie.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.fragment_survey_question_legend, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.question = null;
    target.questionLabel = null;
    target.radioGroup = null;
    target.chartView = null;
    target.linearLayout = null;
  }
}
