/*
 * Gson model of an error on one module activity; id and activity_id are parsed, but only the
 * message has a getter.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModuleActivityError implements Serializable {
    @SerializedName("id")
    private String mId;
    @SerializedName("activity_id")
    private String mActivityId;
    @SerializedName("message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
