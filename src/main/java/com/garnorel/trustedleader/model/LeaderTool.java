/*
 * Gson model of a leader tool, a name and a url, with no accessors.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeaderTool implements Serializable {
    @SerializedName("name")
    private String mName;
    @SerializedName("url")
    private String mUrl;
}
