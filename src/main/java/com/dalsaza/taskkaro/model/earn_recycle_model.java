/*
 * Holds one earning task for display: text such as the title, info, button label and coin amount,
 * task and review identifiers, links, an Android Context, and app-install tracking data, all in
 * one mutable object. The constructor takes all twenty-two values at once, and every field also
 * has a plain getter and setter, so nothing is checked or derived here. Lists and maps are kept by
 * reference: the objects passed in, returned by getters and given to setters are the same objects,
 * so a change made through any holder is seen by all of them. toString renders every field for
 * logging.
 */
package com.dalsaza.taskkaro.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class earn_recycle_model {

    /**
     * All ten text values are stored exactly as given, including coin and expiry, which stay
     * strings, so any parsing into numbers or dates is up to callers.
     */
    private String title,info,button,coin,task_id,image_link,visit_link,review_id,expiry,review;
    /**
     * Holding a Context keeps that context reachable for as long as this object is alive, and
     * toString prints it through the context's own toString.
     */
    private Context context;
    private  boolean install;
    private String retain;
    private String appicon;
    /**
     * A single count and date stored separately from the per-key maps below; nothing here keeps
     * them in step with the map entries.
     */
    private int appvisitcount;
    private Date lastvisit;
    private String packagename;
    private int bonuspoints;
    /**
     * ArrayList accepts duplicates and null entries, and nothing here checks membership, so
     * whoever fills these lists must keep any uniqueness they need.
     */
    private ArrayList<String> claimed;
    private ArrayList<String> appInstalled;
    /**
     * Package-private, unlike the other fields, so classes in the same package can read or replace
     * these maps directly without going through the setters.
     */
    HashMap<String, Integer> appvisitcountMap;
    HashMap<String, Date> lastvisitMap;


    /**
     * appInstalled comes before claimed in the parameter list, although the body assigns claimed
     * first. Both are ArrayList<String>, so swapping the two arguments compiles and silently
     * stores each list in the other field.
     */
    public earn_recycle_model(String title, String info, String button, String coin, String task_id, String image_link, String visit_link, String review_id, String expiry, String review, Context context, boolean install, String retain, String appicon, int appvisitcount, Date lastvisit, String packagename, int bonuspoints, ArrayList<String> appInstalled, ArrayList<String> claimed, HashMap<String, Integer> appvisitcountMap,HashMap<String, Date> lastvisitMap ) {
        this.title = title;
        this.info = info;
        this.button = button;
        this.coin = coin;
        this.task_id = task_id;
        this.image_link = image_link;
        this.visit_link = visit_link;
        this.review_id = review_id;
        this.expiry = expiry;
        this.review = review;
        this.context = context;
        this.install = install;
        this.retain = retain;
        this.appicon = appicon;
        this.appvisitcount = appvisitcount;
        this.lastvisit = lastvisit;
        this.packagename = packagename;
        this.bonuspoints = bonuspoints;
        this.claimed = claimed;
        this.appInstalled = appInstalled;
        this.appvisitcountMap = appvisitcountMap;
        this.lastvisitMap = lastvisitMap;
    }

    public ArrayList<String> getAppInstalled() {
        return appInstalled;
    }

    public void setAppInstalled(ArrayList<String> appInstalled) {
        this.appInstalled = appInstalled;
    }

    public ArrayList<String> getClaimed() {
        return claimed;
    }

    public void setClaimed(ArrayList<String> claimed) {
        this.claimed = claimed;
    }

    public int getBonuspoints() {
        return bonuspoints;
    }

    public void setBonuspoints(int bonuspoints) {
        this.bonuspoints = bonuspoints;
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

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getReview_id() {
        return review_id;
    }

    public void setReview_id(String review_id) {
        this.review_id = review_id;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public String getVisit_link() {
        return visit_link;
    }

    public void setVisit_link(String visit_link) {
        this.visit_link = visit_link;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    @Override
    public String toString() {
        // Lists and maps print through their own toString, so large collections make long output;
        // a null field prints as the word null rather than throwing.
        return "earn_recycle_model{" +
                "title='" + title + '\'' +
                ", info='" + info + '\'' +
                ", button='" + button + '\'' +
                ", coin='" + coin + '\'' +
                ", task_id='" + task_id + '\'' +
                ", image_link='" + image_link + '\'' +
                ", visit_link='" + visit_link + '\'' +
                ", review_id='" + review_id + '\'' +
                ", expiry='" + expiry + '\'' +
                ", review='" + review + '\'' +
                ", context=" + context +
                ", install=" + install +
                ", retain='" + retain + '\'' +
                ", appicon='" + appicon + '\'' +
                ", appvisitcount=" + appvisitcount +
                ", lastvisit=" + lastvisit +
                ", packagename='" + packagename + '\'' +
                ", bonuspoints=" + bonuspoints +
                ", appInstalled=" + appInstalled +
                ", claimed=" + claimed +
                ", appvisitcountMap=" + appvisitcountMap +
                ", lastvisitMap=" + lastvisitMap +
                '}';
    }
}
