/*
 * Gson model of one answer option, its text taken from the value key.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityAnswer implements Serializable {
    @SerializedName("value")
    private String mValue;

    public String getValue() {
        return mValue;
    }
}
