/*
 * Profile record in which age is an int and every other field is a string. phone, language, paytm
 * and upi are held without getters.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class create_profile_model {
    String _id,name,phone;
    int age;
    String city,gender,language,paytm,upi;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }
}
