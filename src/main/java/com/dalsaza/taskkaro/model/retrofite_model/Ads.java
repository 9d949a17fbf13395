/*
 * Ad record with no constructor or setters, so nothing in this class fills its fields. _id has no
 * getter, and bonuscoins is its only numeric field.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class Ads {
    String _id,title,description,taskId;
    int bonuscoins;
    String appicon;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getBonuscoins() {
        return bonuscoins;
    }

    public String getAppicon() {
        return appicon;
    }
}
