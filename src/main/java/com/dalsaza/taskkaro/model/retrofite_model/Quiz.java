/*
 * A quiz with its category and sub-categories. quiz_main scans getAllSubCatgs for the sub-category
 * whose name matches the requested round.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

import java.util.ArrayList;

public class Quiz {
    String _id,name;
    QuizCategory category;
    ArrayList<SubCategory> allSubCatgs;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public QuizCategory getCategory() {
        return category;
    }

    public ArrayList<SubCategory> getAllSubCatgs() {
        return allSubCatgs;
    }
}
