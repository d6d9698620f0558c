/*
 * Gson model of a survey: SurveyGenerator puts the string id in each submitted answer, shows the
 * name as the title and lays out the activities as questions in list order.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A survey; its questions are module activities.
 */
public class Survey implements Serializable {
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("activities")
    private List<ModuleActivity> mActivities;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<ModuleActivity> getActivities() {
        return mActivities;
    }
}
