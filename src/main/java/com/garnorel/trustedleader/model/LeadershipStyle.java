/*
 * Gson model of a leadership style; id, name and description come from the same JSON keys, and
 * only name and description have getters.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeadershipStyle implements Serializable {
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }
}
