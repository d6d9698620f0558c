/*
 * Holds a user as Gson maps it from a JSON object. Every field is a string taken from the key in
 * its annotation, and a field stays null when its key is absent. The class is Serializable.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserResponse implements Serializable {
    @SerializedName("id")
    private String mId;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("first_name")
    private String mFirstName;
    @SerializedName("age")
    private String mAge;
    @SerializedName("gender")
    private String mGender;
    @SerializedName("country")
    private String mCountry;
    /**
     * Kept as the string the JSON gives, so callers compare text rather than test a boolean.
     */
    @SerializedName("is_has_leadership_style")
    private String mIsHasLeadershipStyle;

    public String getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Getter names follow the JSON keys; the field itself is mFirstName.
     */
    public String getFirst_name() {
        return mFirstName;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getIs_has_leadership_style() {
        return mIsHasLeadershipStyle;
    }
}
