/*
 * One coin history entry whose amount, date and type are strings, each read only through a getter.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class coin_history_model {
    String amount,date,type;

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
