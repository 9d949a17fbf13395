/*
 * Holds the full detail of a task as it is nested inside an assignment or a submission review: id,
 * title, description, value, link, image, status, app-install tracking fields and per-key visit
 * maps. One eighteen-value constructor sets every field, and each field has a getter and setter
 * that store and return values unchanged. Lists and maps are shared by reference with whoever
 * passed them in or fetched them, so mutating one through a getter changes this record. toString
 * lists every field for logging.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class task_inner_assigned {
    /**
     * The image link is named image here, whereas Task_model and earn_recycle_model use
     * image_link, so code that copies between them must map the name by hand.
     */
    String _id,title,description,task_value,visit_link,image;

    boolean install;
    String retain;
    String appicon;
    /**
     * A single count and date kept separately from the per-key maps; nothing here ties them to the
     * map entries.
     */
    int appvisitcount;
    Date lastvisit;
    String packagename;
    int bonuspoints;
    /**
     * The status text is stored as given, and nothing here limits it to a fixed set of values.
     */
    String status;
    ArrayList<String> claimed;
    /**
     * The field name is lowercase, while the accessors and toString use appInstalled.
     */
    ArrayList<String> appinstalled;


    /**
     * Both maps are keyed by string. A get on a missing key returns null, which throws
     * NullPointerException if it is unboxed straight into an int.
     */
    HashMap<String, Integer> appvisitcountMap;
    HashMap<String, Date> lastvisitMap;

    /**
     * status comes between bonuspoints and the two lists, and appinstalled precedes claimed.
     * Neighbouring parameters of the same type, such as the two lists or the many Strings, can be
     * swapped without a compile error.
     */
    public task_inner_assigned(String _id, String title, String description, String task_value, String visit_link, String image, boolean install, String retain, String appicon, int appvisitcount, Date lastvisit, String packagename, int bonuspoints, String status, ArrayList<String> appinstalled, ArrayList<String> claimed, HashMap<String, Integer> appvisitcountMap, HashMap<String, Date> lastvisitMap) {
        this._id = _id;
        this.title = title;
        this.description = description;
        this.task_value = task_value;
        this.visit_link = visit_link;
        this.image = image;
        this.install = install;
        this.retain = retain;
        this.appicon = appicon;
        this.appvisitcount = appvisitcount;
        this.lastvisit = lastvisit;
        this.packagename = packagename;
        this.bonuspoints = bonuspoints;
        this.status = status;
        this.claimed = claimed;
        this.appinstalled = appinstalled;
        this.appvisitcountMap = appvisitcountMap;
        this.lastvisitMap = lastvisitMap;
    }

    public String getStatus() {
        return status;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public int getBonuspoints() {
        return bonuspoints;
    }

    public void setBonuspoints(int bonuspoints) {
        this.bonuspoints = bonuspoints;
    }

    public String getPackagename() {
        return packagename;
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

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        // Both maps print through HashMap's toString, whose entry order follows the hash table
        // rather than the order of insertion.
        return "task_inner_assigned{" +
                "_id='" + _id + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", task_value='" + task_value + '\'' +
                ", visit_link='" + visit_link + '\'' +
                ", image='" + image + '\'' +
                ", install=" + install +
                ", retain='" + retain + '\'' +
                ", appicon='" + appicon + '\'' +
                ", appvisitcount=" + appvisitcount +
                ", lastvisit=" + lastvisit +
                ", packagename='" + packagename + '\'' +
                ", bonuspoints=" + bonuspoints +
                ", status='" + status + '\'' +
                ", appInstalled=" + appinstalled +
                ", claimed=" + claimed +
                ", appvisitcountMap=" + appvisitcountMap +
                ", lastvisitMap=" + lastvisitMap +
                '}';
    }
}
