/*
 * Gson model of an answer, its display text and an int value whose meaning depends on the
 * question; setValue overwrites the parsed value.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuizAnswer implements Serializable {
    @SerializedName("content")
    private String mContent;
    @SerializedName("value")
    private int mValue;

    public String getContent() {
        return mContent;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }
}
