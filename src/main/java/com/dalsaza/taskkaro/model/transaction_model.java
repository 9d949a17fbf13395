/*
 * Transaction record whose amount, status and date are fixed in the constructor, which takes them
 * in that order, so callers must match it.
 */
package com.dalsaza.taskkaro.model;

public class transaction_model {
    String amount,status,date;

    public transaction_model(String amount, String status, String date) {
        this.amount = amount;
        this.status = status;
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
