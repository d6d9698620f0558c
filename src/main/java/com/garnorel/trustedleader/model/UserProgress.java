package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Leader-quiz progress: quizzes taken out of all, and the mean score in percent.
 */
public class UserProgress implements Serializable {
    @SerializedName("total_quiz")
    private int mTotalQuiz;
    @SerializedName("completed_quiz")
    private int mCompletedQuiz;
    @SerializedName("average_score")
    private int mAverageScore;

    public int getTotalQuiz() {
        return mTotalQuiz;
    }

    public int getCompletedQuiz() {
        return mCompletedQuiz;
    }

    public int getAverageScore() {
        return mAverageScore;
    }
}
