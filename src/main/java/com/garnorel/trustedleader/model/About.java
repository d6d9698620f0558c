/*
 * Gson model of an about page, holding a title and content read from the JSON keys of the same
 * names.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class About implements Serializable {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("content")
    private String mContent;

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }
}
