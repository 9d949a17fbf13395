/*
 * Holds one quiz entry as seven strings fixed by the constructor. Every field has a getter except
 * info, so info is stored but never read back here.
 */
package com.dalsaza.taskkaro.model;

public class quiz_main_model {
    String image,name,coin,info,pay,id,wonBy;

    /**
     * Callers pass all seven strings by position, so two swapped arguments still compile and only
     * show up as wrong values.
     */
    public quiz_main_model(String image, String name, String coin, String info, String pay, String id, String wonBy) {
        this.image = image;
        this.name = name;
        this.coin = coin;
        this.info = info;
        this.pay = pay;
        this.id = id;
        this.wonBy = wonBy;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getCoin() {
        return coin;
    }

    public String getPay() {
        return pay;
    }

    public String getId() {
        return id;
    }

    public String getWonBy() {
        return wonBy;
    }
}
