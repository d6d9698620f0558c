/*
 * Gson model of a link, a title and a url, exposing no accessors.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Link implements Serializable {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("url")
    private String mUrl;
}
