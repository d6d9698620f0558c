/*
 * Each field is filled only when its key is in the JSON, so getQuestions returns null for an
 * object sent without questions, and getId and getName likewise.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A leader-quiz category, or the questions of a module's quiz activity.
 */
public class Quiz implements Serializable {
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("questions")
    private List<ModuleQuestion> mQuestions;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<ModuleQuestion> getQuestions() {
        return mQuestions;
    }
}
