/*
 * Gson model of a country; getId exposes the id, while the name is reached only through toString,
 * which returns null if the JSON had no name.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Country implements Serializable {
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;

    public String getId() {
        return mId;
    }

    /**
     * The spinner lists countries by this text.
     */
    @Override
    public String toString() {
        return mName;
    }
}
