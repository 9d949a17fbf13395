/*
 * Carries one task record: status, title, id, description, type, value, links, app-install
 * tracking fields, reviews and per-key visit maps. There is no explicit constructor, so every
 * field starts at null, false or 0 until a setter or other code fills it. Getters return the
 * stored lists and maps themselves, so changes made to them alter this object. toString renders
 * every field and puts reviews last.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Task_model {

    /**
     * All eight values are strings, including task_value, and nothing here parses or checks them.
     */
    String status, title,_id,description,task_type,task_value,visit_link,image_link;
    boolean install;
    String retain;
    String appicon;
    /**
     * A single count and date stored separately from the per-key maps; nothing here ties them to
     * the map entries.
     */
    int appvisitcount;
    Date lastvisit;
    String packagename;
    int bonuspoints;

    /**
     * Each review_class element wraps one review object. getReviews returns null until a list has
     * been set.
     */
    ArrayList<review_class> reviews;
    ArrayList<String> claimed;
    /**
     * The field name is lowercase, while the accessors are named getAppInstalled and
     * setAppInstalled and toString labels it appInstalled. Anything that maps data by field name
     * must use appinstalled.
     */
    ArrayList<String> appinstalled;
    /**
     * Both maps are keyed by string. A get on a missing key returns null, which throws
     * NullPointerException if it is unboxed straight into an int.
     */
    HashMap<String, Integer> appvisitcountMap;
    HashMap<String, Date> lastvisitMap;

    public ArrayList<review_class> getReviews() {
        return reviews;
    }

    public ArrayList<String> getAppInstalled() {
        return appinstalled;
    }

    public void setAppInstalled(ArrayList<String> appInstalled) {
        this.appinstalled = appInstalled;
    }

    public ArrayList<String> getClaimed() {
        return claimed;
    }

    public void setClaimed(ArrayList<String> claimed) {
        this.claimed = claimed;
    }

    public HashMap<String, Integer> getAppvisitcountMap() {
        return appvisitcountMap;
    }

    public void setAppvisitcountMap(HashMap<String, Integer> appvisitcountMap) {
        this.appvisitcountMap = appvisitcountMap;
    }

    public HashMap<String, Date> getLastvisitMap() {
        return lastvisitMap;
    }

    public void setLastvisitMap(HashMap<String, Date> lastvisitMap) {
        this.lastvisitMap = lastvisitMap;
    }

    public String getPackagename() {
        return packagename;
    }

    public int getBonuspoints() {
        return bonuspoints;
    }

    public void setBonuspoints(int bonuspoints) {
        this.bonuspoints = bonuspoints;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public int getAppvisitcount() {
        return appvisitcount;
    }

    public void setAppvisitcount(int appvisitcount) {
        this.appvisitcount = appvisitcount;
    }

    public Date getLastvisit() {
        return lastvisit;
    }

    public void setLastvisit(Date lastvisit) {
        this.lastvisit = lastvisit;
    }

    public boolean isInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    public String getRetain() {
        return retain;
    }

    public void setRetain(String retain) {
        this.retain = retain;
    }

    public String getAppicon() {
        return appicon;
    }

    public void setAppicon(String appicon) {
        this.appicon = appicon;
    }

    public void setReviews(ArrayList<review_class> reviews) {
        this.reviews = reviews;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getTask_value() {
        return task_value;
    }

    public void setTask_value(String task_value) {
        this.task_value = task_value;
    }

    public String getVisit_link() {
        return visit_link;
    }

    public void setVisit_link(String visit_link) {
        this.visit_link = visit_link;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    @Override
    public String toString() {
        // Reviews are printed after the visit maps. Each review_class prints through Object's
        // toString, since it does not override it, so it shows as a class name and hash rather
        // than its contents.
        return "Task_model{" +
                "status='" + status + '\'' +
                ", title='" + title + '\'' +
                ", _id='" + _id + '\'' +
                ", description='" + description + '\'' +
                ", task_type='" + task_type + '\'' +
                ", task_value='" + task_value + '\'' +
                ", visit_link='" + visit_link + '\'' +
                ", image_link='" + image_link + '\'' +
                ", install=" + install +
                ", retain='" + retain + '\'' +
                ", appicon='" + appicon + '\'' +
                ", appvisitcount=" + appvisitcount +
                ", lastvisit=" + lastvisit +
                ", packagename='" + packagename + '\'' +
                ", bonuspoints=" + bonuspoints +
                ", appInstalled=" + appinstalled +
                ", claimed=" + claimed +
                ", appvisitcountMap=" + appvisitcountMap +
                ", lastvisitMap=" + lastvisitMap +
                ", reviews=" + reviews +
                '}';
    }
}
