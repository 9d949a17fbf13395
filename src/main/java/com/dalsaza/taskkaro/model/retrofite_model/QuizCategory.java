/*
 * Category record in which only image is readable; _id and name have no getters.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class QuizCategory {
    String _id,name,image;

    public String getImage() {
        return image;
    }
}
