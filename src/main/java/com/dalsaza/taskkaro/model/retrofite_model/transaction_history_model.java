/*
 * One transaction's amount and date, both strings, readable only through getters.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class transaction_history_model {
    String amount,date;

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }
}
