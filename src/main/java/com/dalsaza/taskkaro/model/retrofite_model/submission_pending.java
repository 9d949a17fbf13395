/*
 * Describes a pending submission: its status and expiry text, a submission_review that holds the
 * task, and the same app-install tracking fields found on the task models. The constructor takes
 * all fourteen values and stores them as given, and every field has a getter and setter with no
 * checks. Lists and maps are held by reference, so callers that keep the originals share them with
 * this object.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class submission_pending {

    String status,expiry;

    /**
     * Reaching the task takes two steps, getReview().getTask(). Either step can return null, so
     * both need a check.
     */
    submission_review review;

    boolean install;
    String retain;
    String appicon;
    /**
     * A separate count and date beside the per-key maps; nothing here keeps them consistent with
     * the map entries.
     */
    int appvisitcount;
    Date lastvisit;
    String packagename;
    int bonuspoints;
    ArrayList<String> claimed;
    /**
     * The field name is lowercase, while the accessors and toString use appInstalled.
     */
    ArrayList<String> appinstalled;
    /**
     * A get on a key missing from appvisitcountMap returns null, which throws NullPointerException
     * if it is assigned straight to an int.
     */
    HashMap<String, Integer> appvisitcountMap;
    HashMap<String, Date> lastvisitMap;

    /**
     * appinstalled comes before claimed in the parameters. Both are ArrayList<String>, so swapping
     * the two arguments compiles and silently stores each list in the other field.
     */
    public submission_pending(String status, String expiry, submission_review review, boolean install, String retain, String appicon, int appvisitcount, Date lastvisit, String packagename, int bonuspoints, ArrayList<String> appinstalled, ArrayList<String> claimed, HashMap<String, Integer> appvisitcountMap, HashMap<String, Date> lastvisitMap) {
        this.status = status;
        this.expiry = expiry;
        this.review = review;
        this.install = install;
        this.retain = retain;
        this.appicon = appicon;
        this.appvisitcount = appvisitcount;
        this.lastvisit = lastvisit;
        this.packagename = packagename;
        this.bonuspoints = bonuspoints;
        this.claimed = claimed;
        this.appinstalled = appinstalled;
        this.appvisitcountMap = appvisitcountMap;
        this.lastvisitMap = lastvisitMap;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public submission_review getReview() {
        return review;
    }

    public void setReview(submission_review review) {
        this.review = review;
    }

    @Override
    public String toString() {
        // review prints through submission_review's toString. That class does not override it, so
        // the review appears as a class name and hash rather than the nested task.
        return "submission_pending{" +
                "status='" + status + '\'' +
                ", expiry='" + expiry + '\'' +
                ", review=" + review +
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
                '}';
    }
}
