package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A rating activity: a question and the items rated one by one (a seekbar or five levels each).
 */
public class ModuleRating implements Serializable {
    @SerializedName("question")
    private String mQuestion;
    @SerializedName("items")
    private List<String> mItems;

    public String getQuestion() {
        return mQuestion;
    }

    public List<String> getItems() {
        return mItems;
    }
}
