/*
 * Record of one coin earning whose amount, date and details are all strings, set once in the
 * constructor and then only read through getters.
 */
package com.dalsaza.taskkaro.model;

public class coin_earn_model {
    String amount,date,details;

    public coin_earn_model(String amount, String date, String details) {
        this.amount = amount;
        this.date = date;
        this.details = details;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getDetails() {
        return details;
    }
}
