/*
 * Loads the quiz named by the quiz_id extra and keeps the sub-category whose name equals the
 * sub_cat extra, then walks its question list with index as the cursor. Each answer is scored on
 * the device against the stored answer string and reported without waiting for the reply, and then
 * index moves on. After the last question, one more request records the round, and its reply
 * always closes the screen. right counts the correct answers and decides won or lost.
 */
package com.dalsaza.taskkaro.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsaza.taskkaro.R;
import com.dalsaza.taskkaro.model.retrofite_model.Question;
import com.dalsaza.taskkaro.model.retrofite_model.Quiz;
import com.dalsaza.taskkaro.model.retrofite_model.SubCategory;
import com.dalsaza.taskkaro.retrofit.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays one round ("free" or "paid", the extra sub_cat) of the quiz quiz_id: its questions one at a
 * time, each answer sent as "right" or "wrong", then the round sent as "won" (every answer right) or
 * "lost".
 */
public class quiz_main extends AppCompatActivity {

    private final String TAG = "QUIZ_MAIN";
    TextView title, question;
    LinearLayout options;
    /**
     * Null until the quiz arrives; show_question and answer both read it.
     */
    ArrayList<Question> questions;
    String sub_id, user;
    /**
     * index is the question on screen and also the number of answers given; right counts the
     * correct ones. Both start at 0 for each new activity.
     */
    int index = 0, right = 0;
    ApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_main);
        title = findViewById(R.id.quiz_main_title);
        question = findViewById(R.id.quiz_main_question);
        options = findViewById(R.id.quiz_main_options);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        user = preferences.getString("user_id", null);
        // Compared with equals, so the sub-category name must match exactly, including case.
        final String sub_cat = getIntent().getStringExtra("sub_cat");

        apiClient = new ApiClient();
        apiClient.getApiinterface().getQuiz(getIntent().getStringExtra("quiz_id")).enqueue(new Callback<Quiz>() {
            @Override
            public void onResponse(Call<Quiz> call, Response<Quiz> response) {
                if (response.body() == null) {
                    Toast.makeText(quiz_main.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                // If several sub-categories share the name, the last one wins; if none matches,
                // sub_id and questions stay null.
                for (SubCategory subCategory : response.body().getAllSubCatgs()) {
                    if (subCategory.getName().equals(sub_cat)) {
                        sub_id = subCategory.get_id();
                        questions = subCategory.getAllQues();
                    }
                }
                // For example, the name GK with sub_cat free gives the title "GK (free)".
                title.setText(response.body().getName() + " (" + sub_cat + ")");
                show_question();
            }

            @Override
            public void onFailure(Call<Quiz> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(quiz_main.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * Reads questions at index, so it must only be called while index < questions.size().
     * Numbering is 1-based, so index 0 shows "1. ...".
     */
    void show_question() {
        final Question q = questions.get(index);
        question.setText((index + 1) + ". " + q.getQuestion());
        // Clears the previous question's buttons so only the current options are shown.
        options.removeAllViews();
        for (final String option : q.getOptions()) {
            Button button = new Button(this);
            button.setText(option);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    answer(q, option);
                }
            });
            options.addView(button);
        }
    }

    /**
     * Each option button calls this with the question it was built for and its own option text.
     */
    void answer(Question q, String option) {
        if (index >= questions.size()) return; // the round's last answer is given
        // An exact string match, so an option "Paris" against the answer "paris" scores as wrong.
        String result = option.equals(q.getAnswer()) ? "right" : "wrong";
        if (result.equals("right")) {
            right++;
        }
        // Sent without waiting. The reply is only logged, so a failed save changes neither the
        // score nor the round.
        apiClient.getApiinterface().saveQues(q.get_id(), result, user).enqueue(new Callback<Question>() {
            @Override
            public void onResponse(Call<Question> call, Response<Question> response) {
                Log.d(TAG, "onResponse: answer saved " + response.code());
            }

            @Override
            public void onFailure(Call<Question> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
        // Once index equals the size, the last question's buttons stay on screen, but the guard at
        // the top ignores further taps on them.
        index++;
        if (index < questions.size()) {
            show_question();
        } else {
            // Won only when every answer was right: with 5 questions, right = 5 gives won and
            // right = 4 gives lost.
            final String round = right == questions.size() ? "won" : "lost";
            // Every outcome closes the screen. Only a non-null reply reports won or lost; a null
            // body or a failure shows the generic error.
            apiClient.getApiinterface().saveQuiz(sub_id, round, user).enqueue(new Callback<SubCategory>() {
                @Override
                public void onResponse(Call<SubCategory> call, Response<SubCategory> response) {
                    if (response.body() == null) {
                        Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    Toast.makeText(getApplicationContext(), round.equals("won") ? "You won the quiz" : "You lost the quiz", Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onFailure(Call<SubCategory> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }
    }
}
