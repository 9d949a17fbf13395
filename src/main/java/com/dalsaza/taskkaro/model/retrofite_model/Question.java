/*
 * One quiz question: its id, its text, its option list and the answer string that quiz_main
 * compares a tapped option against.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

import java.util.ArrayList;

public class Question {
    String _id,question;
    ArrayList<String> options;
    String answer;

    public String get_id() {
        return _id;
    }

    public String getQuestion() {
        return question;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }
}
