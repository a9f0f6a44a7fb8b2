/*
 * Shows each question of the survey from the intent extra "SURVEY" as a stack of
 * SurveyQuestionFragment instances. It collects one chosen answer per question through markAnswer
 * and posts them together in a single vote call. The survey's is_open flag decides two things:
 * whether the fragments are built for answering, and whether the send button shows. After a vote
 * succeeds, the survey returned by the API replaces the local one and is marked closed. The
 * questions are then rebuilt, so the same screen becomes the results view.
 */
package it.fendanex.mycity.controllers.activities.surveys;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.MyCityActivity;
import it.fendanex.mycity.controllers.fragments.SurveyQuestionFragment;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.SurveyQuestion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The questions of the survey in "SURVEY", one under the other: answers while it is open, results otherwise. */
public class SurveyQuestionsActivity extends MyCityActivity {

    @BindView(R.id.toolbar_simple)
    public Toolbar customToolbar;
    @BindView(R.id.activity_survey_questions_send)
    public Button sendButton;

    /**
     * Replaced by the API's copy after a successful vote, with is_open then forced to false so the
     * rebuilt fragments show results.
     */
    private Info survey;
    /** Question id -> chosen answer id. */
    private final Map<Integer, Integer> answers = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_questions);
        ButterKnife.bind(this);
        survey = (Info) getIntent().getSerializableExtra("SURVEY");
        initBackToolbar(customToolbar, survey.title);
        customToolbar.setBackground(myCityApplication.createGradientDrawable());
        sendButton.setOnClickListener(v -> sendVotes());
        // Runs only on a fresh start. After recreation the fragment manager restores the question
        // fragments itself, and adding them again would stack duplicates.
        if (savedInstanceState == null) showQuestions();
    }

    private void showQuestions() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Removing every attached fragment first makes the rebuild after a vote replace the answer
        // views instead of appending results below them. commitNow applies this before the
        // button's visibility changes.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) transaction.remove(fragment);
        for (SurveyQuestion question : survey.questions) {
            transaction.add(R.id.activity_survey_questions_container, SurveyQuestionFragment.newInstance(question, survey.is_open));
        }
        transaction.commitNow();
        sendButton.setVisibility(survey.is_open ? View.VISIBLE : View.GONE);
    }

    public void markAnswer(SurveyQuestion question, int answerId) {
        answers.put(question.id, answerId);
        // A second pick for the same question overwrites its entry and leaves the size unchanged.
        // The button therefore turns on only when each question has an answer: with 3 questions,
        // picks on 1, 2, 2 leave it off, and a pick on 3 turns it on.
        sendButton.setEnabled(answers.size() == survey.questions.size());
    }

    private void sendVotes() {
        sendButton.setEnabled(false);
        // Answer ids are sent in the order each question was first answered, because LinkedHashMap
        // keeps a key's original position when its value is replaced.
        myCityApplication.api.vote(myCityApplication.city.id, survey.id, new ArrayList<>(answers.values())).enqueue(new Callback<APIResponse<Info>>() {
            @Override
            public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
                if (APIUtils.checkAPIResponseNoDialog(SurveyQuestionsActivity.this, call, this, response)) {
                    survey = response.body().getData();
                    survey.is_open = false;
                    showQuestions();
                    setResult(RESULT_OK);
                } else if (response.code() == 422) {
                    new AlertDialog.Builder(SurveyQuestionsActivity.this).setMessage(APIUtils.getErrorMessage(response, "Voto non registrato."))
                            .setPositiveButton("OK", null).show();
                    sendButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
                sendButton.setEnabled(true);
            }
        });
    }
}
