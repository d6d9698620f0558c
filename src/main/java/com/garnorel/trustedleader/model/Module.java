/*
 * Gson model of a program module that can also be built in code. unlocked can change after parsing
 * through setUnlocked, and the total and submitted activity counts through their setters, which
 * feed getProgress.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A program module. published is "1" or "0"; total_activity and submitted_activity come from the
 * user's modules and give the progress.
 */
public class Module implements Serializable {
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("unlocked")
    private boolean mUnlocked;
    @SerializedName("free")
    private boolean mFree;
    /**
     * Kept as a double, so a price such as 1.99 may not be represented exactly.
     */
    @SerializedName("price")
    private double mPrice;
    @SerializedName("image")
    private String mImage;
    @SerializedName("published")
    private String mPublished;
    @SerializedName("total_activity")
    private int mTotalActivity;
    @SerializedName("submitted_activity")
    private int mSubmittedActivity;
    @SerializedName("activities")
    private List<ModuleActivity> mActivities;

    /**
     * Gson uses this no-arg constructor, so every field starts at its default until filled from
     * the JSON.
     */
    public Module() {
    }

    /**
     * Leaves id, published and activities null and both counts 0, so getProgress returns 0 until
     * the counts are set.
     */
    public Module(String name, String description, boolean unlocked, boolean free, double price, String image) {
        mName = name;
        mDescription = description;
        mUnlocked = unlocked;
        mFree = free;
        mPrice = price;
        mImage = image;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public boolean isUnlocked() {
        return mUnlocked;
    }

    /**
     * Lets callers mark a module unlocked after parsing, without a new server response.
     */
    public void setUnlocked(boolean unlocked) {
        mUnlocked = unlocked;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getPublished() {
        return mPublished;
    }

    public int getTotal_activity() {
        return mTotalActivity;
    }

    /**
     * Overrides the parsed total; a value of 0 or below makes getProgress return 0.
     */
    public void setTotal_activity(int totalActivity) {
        mTotalActivity = totalActivity;
    }

    public int getSubmitted_activity() {
        return mSubmittedActivity;
    }

    public void setSubmitted_activity(int submittedActivity) {
        mSubmittedActivity = submittedActivity;
    }

    public List<ModuleActivity> getActivities() {
        return mActivities;
    }

    /**
     * Percentage of submitted activities, 0..100; 0 when the module has no activity count.
     */
    public int getProgress() {
        // Integer division truncates: 2 submitted of 3 gives 200 / 3 = 66; a total of 0 or below
        // returns 0, which also avoids a division by zero.
        return mTotalActivity > 0 ? mSubmittedActivity * 100 / mTotalActivity : 0;
    }
}
