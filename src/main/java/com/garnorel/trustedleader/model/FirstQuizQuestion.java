package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A first-quiz question; the value of each answer is the id of the leadership style it points to.
 */
public class FirstQuizQuestion implements Serializable {
    @SerializedName("id")
    private int mId;
    @SerializedName("question")
    private String mQuestion;
    @SerializedName("answers")
    private List<QuizAnswer> mAnswers;

    public String getQuestion() {
        return mQuestion;
    }

    public List<QuizAnswer> getAnswers() {
        return mAnswers;
    }
}
