/*
 * Sign-up body for a social account, written by Gson as social_id, email and first_name, all set
 * once in the constructor.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

public class SocialSignupRequest {
    @SerializedName("social_id")
    private String mSocialId;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("first_name")
    private String mFirstName;

    public SocialSignupRequest(String socialId, String email, String firstName) {
        mSocialId = socialId;
        mEmail = email;
        mFirstName = firstName;
    }
}
