/*
 * One review: its id, content, expiry and the user id it belongs to, each a string with a getter.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class get_review_model {
    String _id,content,expiry,user;

    public String get_id() {
        return _id;
    }

    public String getContent() {
        return content;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getUser() {
        return user;
    }
}
