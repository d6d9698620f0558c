/*
 * Holds a tool's name and content as Gson reads them from the JSON keys name and content.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tool implements Serializable {
    @SerializedName("name")
    private String mName;
    @SerializedName("content")
    private String mContent;
}
