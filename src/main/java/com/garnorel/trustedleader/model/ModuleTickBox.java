/*
 * Gson model shared by tick_box and check_box activities: a question and its answer options, each
 * an ActivityAnswer; the list is null if the JSON omits answers.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModuleTickBox implements Serializable {
    @SerializedName("question")
    private String mQuestion;
    @SerializedName("answers")
    private List<ActivityAnswer> mAnswers;

    public String getQuestion() {
        return mQuestion;
    }

    public List<ActivityAnswer> getAnswers() {
        return mAnswers;
    }
}
