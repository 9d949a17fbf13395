/*
 * Holds the user record that retrofit_interface.get_user_info returns from api/users/{id}: the
 * wallet, the id, and three history lists of redeem requests, transactions and coin entries. Gson
 * fills the fields by their names, so each field name must match the server's JSON key. The
 * getters return the stored lists themselves, so a change made through a getter also changes this
 * object.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

import java.util.ArrayList;

public class user_info_model {
    boolean isRooted;
    String wallet,_id;
    ArrayList<request_class> redeem_request;
    ArrayList<transaction_action>transaction_history;
    ArrayList<coin_class>coin_history;
    /**
     * Stores the given lists as they are, without copying them, so the caller and this object
     * share the same lists.
     */
    public user_info_model(String wallet, String _id, ArrayList<request_class> redeem_request, ArrayList<transaction_action> transaction_history, ArrayList<coin_class> coin_history) {
        this.wallet = wallet;
        this._id = _id;
        this.redeem_request = redeem_request;
        this.transaction_history = transaction_history;
        this.coin_history = coin_history;
    }
    /**
     * Sets only the id; the wallet and all three lists stay null until they are set, so code that
     * reads them must handle null.
     */
    public  user_info_model(String _id){
        this._id=_id;
    }
    public void setRooted(boolean rooted) {
        isRooted = rooted;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public ArrayList<request_class> getRedeem_request() {
        return redeem_request;
    }

    public void setRedeem_request(ArrayList<request_class> redeem_request) {
        this.redeem_request = redeem_request;
    }

    public ArrayList<transaction_action> getTransaction_history() {
        return transaction_history;
    }

    public void setTransaction_history(ArrayList<transaction_action> transaction_history) {
        this.transaction_history = transaction_history;
    }

    public ArrayList<coin_class> getCoin_history() {
        return coin_history;
    }

    public void setCoin_history(ArrayList<coin_class> coin_history) {
        this.coin_history = coin_history;
    }

    @Override
    public String toString() {
        // Each list prints through its elements' own toString, so those element classes decide how
        // the histories look; isRooted is not printed.
        return "user_info_model{" +
                "wallet='" + wallet + '\'' +
                ", _id='" + _id + '\'' +
                ", redeem_request=" + redeem_request +
                ", transaction_history=" + transaction_history +
                ", coin_history=" + coin_history +
                '}';
    }
}
