/*
 * Gson model of a leader quiz result; both ints stay 0 when the JSON omits them, and 7 right out
 * of 10 reads as score 7, total 10.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Score = number of right answers out of total.
 */
public class LeaderQuizResult implements Serializable {
    @SerializedName("score")
    private int mScore;
    @SerializedName("total")
    private int mTotal;

    public int getScore() {
        return mScore;
    }

    public int getTotal() {
        return mTotal;
    }
}
