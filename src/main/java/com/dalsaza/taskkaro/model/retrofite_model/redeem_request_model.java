/*
 * One redeem request whose amount, status and date are strings, each readable through a getter and
 * never set here.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class redeem_request_model {
    String amount,status,date;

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
