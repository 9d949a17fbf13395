/*
 * Mutable profile holder with a getter and a setter for each of its six fields, so it can be
 * filled one field at a time. An age that is never set reads as 0, and a string that is never set
 * reads as null.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class profile_data {
    String name,phone;
    int age;
    String city,gender,language;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and age is not, so a string that was never set
        // prints as name='null'; the result runs from profile_data{name='…' to language='…'}.
        return "profile_data{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", age=" + age +
                ", city='" + city + '\'' +
                ", gender='" + gender + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
