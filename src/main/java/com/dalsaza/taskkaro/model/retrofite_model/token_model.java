/*
 * Wraps one token string, read through its single getter.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class token_model {
    String token;

    public String getToken() {
        return token;
    }
}
