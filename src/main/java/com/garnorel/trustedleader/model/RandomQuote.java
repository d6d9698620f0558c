package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The quote of the day and the name of its category.
 */
public class RandomQuote implements Serializable {
    @SerializedName("quote")
    private Quote mQuote;
    @SerializedName("category_name")
    private String mCategoryName;

    public Quote getQuote() {
        return mQuote;
    }

    public String getCategoryName() {
        return mCategoryName;
    }
}
