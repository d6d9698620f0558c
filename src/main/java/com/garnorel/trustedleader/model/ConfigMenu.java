/*
 * Four flags parsed by Gson, one per menu entry; a key missing from the JSON leaves its flag at
 * the Java default of false.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Which optional menu entries the server turns on.
 */
public class ConfigMenu implements Serializable {
    @SerializedName("links")
    private boolean mLinks;
    @SerializedName("tools")
    private boolean mTools;
    @SerializedName("worksheets")
    private boolean mWorksheets;
    @SerializedName("assessments")
    private boolean mAssessments;
}
