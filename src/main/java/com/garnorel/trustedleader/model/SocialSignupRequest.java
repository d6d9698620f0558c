package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

public class SocialSignupRequest {
    @SerializedName("social_id")
    private String mSocialId;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("first_name")
    private String mFirstName;
    @SerializedName("device_token")
    private String mDeviceToken;

    public SocialSignupRequest(String socialId, String email, String firstName) {
        mSocialId = socialId;
        mEmail = email;
        mFirstName = firstName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getDevice_token() {
        return mDeviceToken;
    }

    public void setDevice_token(String deviceToken) {
        mDeviceToken = deviceToken;
    }
}
