/*
 * Wraps a single coin_history_model under the field name history, which is set by the constructor
 * and exposed through a getter and setter.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class coin_class {

    coin_history_model history;

    public coin_class(coin_history_model history) {
        this.history = history;
    }

    public coin_history_model getHistory() {
        return history;
    }

    public void setHistory(coin_history_model history) {
        this.history = history;
    }
}
