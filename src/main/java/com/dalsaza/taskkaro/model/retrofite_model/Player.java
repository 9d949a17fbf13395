/*
 * One player's user id and whether they won, with no setters.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class Player {
    String user;
    boolean won;

    public String getUser() {
        return user;
    }

    public boolean isWon() {
        return won;
    }
}
