/*
 * Shows one survey question, either as an answerable set of radio buttons or, for a question whose
 * isOpen flag is false, as a pie chart with a coloured legend of results. newInstance packs the
 * question and the flag into the arguments, and onCreateView unpacks them together with the host
 * SurveyQuestionsActivity. onViewCreated builds the chosen form. Checking an answer reports the
 * question and the option's id back to the activity's markAnswer. onResume marks the chart ready
 * and redraws it each time the fragment comes to the foreground.
 */
package it.fendanex.mycity.controllers.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.genyus.pacpiechart.library.Pacpie;
import com.genyus.pacpiechart.library.PacpieSlice;
import com.genyus.pacpiechart.library.PacpieState;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.surveys.SurveyQuestionsActivity;
import it.fendanex.mycity.model.SurveyAnswer;
import it.fendanex.mycity.model.SurveyQuestion;
import it.fendanex.mycity.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SurveyQuestionFragment extends Fragment {

    @BindView(R.id.fragment_survey_question_question)
    TextView question;

    @BindView(R.id.fragment_survey_question_radiogroup_label)
    TextView questionLabel;

    @BindView(R.id.fragment_survey_question_radiogroup)
    RadioGroup radioGroup;

    @BindView(R.id.fragment_survey_question_anychartview)
    Pacpie chartView;

    @BindView(R.id.fragment_survey_question_legend)
    LinearLayout linearLayout;

    private SurveyQuestionsActivity surveyQuestionsActivity;
    private SurveyQuestion surveyQuestion;
    private boolean isOpen;

    public static SurveyQuestionFragment newInstance(SurveyQuestion surveyQuestion, boolean isOpen) {
        Bundle args = new Bundle();
        args.putSerializable("SURVEY_QUESTION", surveyQuestion);
        // The flag is boxed to a Boolean and read back with getBoolean in onCreateView.
        args.putSerializable("IS_OPEN", isOpen);
        SurveyQuestionFragment fragment = new SurveyQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the fragment instance across configuration changes; its fields are still refreshed
        // from the arguments on every onCreateView.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_survey_question, container, false);
        ButterKnife.bind(this, view);
        // The cast requires a SurveyQuestionsActivity host, whose myCityApplication and markAnswer
        // are used later.
        surveyQuestionsActivity = (SurveyQuestionsActivity) getActivity();
        surveyQuestion = (SurveyQuestion) getArguments().getSerializable("SURVEY_QUESTION");
        isOpen = getArguments().getBoolean("IS_OPEN");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        question.setText(surveyQuestion.text);

        if (!isOpen) {

            List<PacpieSlice> pacpieSliceList = new ArrayList<>();
            for (SurveyAnswer surveyAnswer : surveyQuestion.options) {

                PacpieSlice pacpieSlice = new PacpieSlice();
                // Only options with at least one answer become chart slices, but every option
                // still gets a legend row, so zero-vote answers appear in the legend without a
                // slice.
                if (surveyAnswer.answers_count > 0) {
                    pacpieSlice.count = surveyAnswer.answers_count;
                    // Color.parseColor throws IllegalArgumentException if the option's colour
                    // string cannot be parsed.
                    pacpieSlice.color = Color.parseColor(surveyAnswer.color);
                    pacpieSliceList.add(pacpieSlice);
                }

                View item = LayoutInflater.from(surveyQuestionsActivity).inflate(R.layout.item_answer_legend, linearLayout, false);
                TextView itemTitle = item.findViewById(R.id.item_answer_legend_title);
                ImageView legendColor = item.findViewById(R.id.item_answer_legend_color);

                // Prefixes the answer with its percentage and bolds just that prefix; for example
                // a percentage of 40 and the text "Yes" give "40% Yes", with the first 4
                // characters in bold.
                SpannableString spannableString = new SpannableString(surveyAnswer.answers_percentage + "% " + surveyAnswer.text);
                StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldStyle, 0, (surveyAnswer.answers_percentage + "% ").length(), 0);
                itemTitle.setText(spannableString, TextView.BufferType.SPANNABLE);

                legendColor.setColorFilter(Color.parseColor(surveyAnswer.color));
                linearLayout.addView(item);
            }

            radioGroup.setVisibility(View.GONE);

            // With no slices the chart is left as it is and the label shows a fixed message saying
            // no votes were recorded.
            if (pacpieSliceList.size() > 0) {
                chartView.setValues(pacpieSliceList);
                chartView.setVisibility(View.VISIBLE);
                questionLabel.setVisibility(View.GONE);
            } else {
                questionLabel.setText("Nessun voto registrato.");
            }
        } else {

            questionLabel.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
            chartView.setVisibility(View.GONE);

            // Radio buttons are tinted black when disabled and in the primary colour when enabled.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_enabled},
                            new int[]{android.R.attr.state_enabled}
                    },
                    new int[]{
                            Color.BLACK,
                            surveyQuestionsActivity.myCityApplication.PRIMARY_COLOR
                    }
            );

            for (SurveyAnswer surveyAnswer : surveyQuestion.options) {
                RadioButton radioButton = new RadioButton(surveyQuestionsActivity);
                radioButton.setText(surveyAnswer.text);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margins = Utils.dpToPx(surveyQuestionsActivity, 8);
                layoutParams.setMargins(margins, margins, margins, margins);
                // The view id is the answer's own id, so the checkedId handed to the listener
                // below is the chosen answer's id.
                radioButton.setId(surveyAnswer.id);
                radioButton.setTextAppearance(surveyQuestionsActivity, R.style.BlackText);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setButtonTintList(colorStateList);
                radioGroup.addView(radioButton);
            }

            // Fires on every change of selection, reporting the question together with the newly
            // checked answer id to the activity.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> surveyQuestionsActivity.markAnswer(surveyQuestion, checkedId));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the results form has a chart; it is marked ready and invalidated here so it draws
        // again after each resume.
        if (!isOpen) {
            chartView.setState(PacpieState.IS_READY_TO_DRAW);
            chartView.invalidate();
        }
    }
}
