/*
 * Created request record; amount, mode and phno are held, but only _id, date and status have
 * getters.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class request_create_model {
    String _id,amount,mode,phno,status,date;

    public String get_id() {
        return _id;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
