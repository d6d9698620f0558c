package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the server's "errors" list.
 */
public class Error implements Serializable {
    @SerializedName("error_message")
    private String mErrorMessage;

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
