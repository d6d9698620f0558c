package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LinkedInInfo implements Serializable {
    @SerializedName("id")
    private String mId;
    @SerializedName("first_name")
    private String mFirstName;
    @SerializedName("email")
    private String mEmail;

    public String getId() {
        return mId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getEmail() {
        return mEmail;
    }
}
