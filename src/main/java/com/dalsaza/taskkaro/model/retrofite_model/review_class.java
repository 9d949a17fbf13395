/*
 * Wraps one get_review_model under the field name review, using only the implicit no-argument
 * constructor.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class review_class {

    get_review_model review;

    public get_review_model getReview() {
        return review;
    }

    public void setReview(get_review_model review) {
        this.review = review;
    }
}
