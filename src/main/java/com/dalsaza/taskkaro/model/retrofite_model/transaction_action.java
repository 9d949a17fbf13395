/*
 * Wraps one transaction_history_model in a field named transaction, which is set by the
 * constructor and read or replaced through its accessors.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class transaction_action {

    transaction_history_model transaction;

    public transaction_action(transaction_history_model transaction) {
        this.transaction = transaction;
    }

    /**
     * The accessor names say transaction_history while the field is named transaction; both refer
     * to the same single object.
     */
    public transaction_history_model getTransaction_history() {
        return transaction;
    }

    public void setTransaction_history(transaction_history_model transaction) {
        this.transaction = transaction;
    }
}
