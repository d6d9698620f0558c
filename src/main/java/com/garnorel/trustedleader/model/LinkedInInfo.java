/*
 * Gson model of a LinkedIn profile's id, first name and email, named by the JSON keys, with no
 * accessors.
 */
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
}
