/*
 * Gson model holding a string id and name, both without accessors.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A quote category.
 */
public class LeadershipQuote implements Serializable {
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
}
