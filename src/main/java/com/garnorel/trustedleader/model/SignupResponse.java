package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * id is the access token the Authorization header carries.
 */
public class SignupResponse implements Serializable {
    @SerializedName("id")
    private String mId;
    @SerializedName("user")
    private UserResponse mUser;

    public String getId() {
        return mId;
    }

    public UserResponse getUser() {
        return mUser;
    }
}
