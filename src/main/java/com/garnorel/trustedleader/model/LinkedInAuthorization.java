/*
 * Gson and Serializable model of a LinkedIn token response, holding an access token, expires_in,
 * expire_date and an info object, read and written through plain getters and setters.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LinkedInAuthorization implements Serializable {

    @SerializedName("access_token")
    private String mAccessToken;
    @SerializedName("expires_in")
    private long mExpiresIn;
    @SerializedName("expire_date")
    private long mExpireDate;
    @SerializedName("info")
    private LinkedInInfo mInfo;

    public long getExpireDate() {
        return mExpireDate;
    }

    public void setExpireDate(long expireDate) {
        mExpireDate = expireDate;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public long getExpiresIn() {
        return mExpiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        mExpiresIn = expiresIn;
    }

    public LinkedInInfo getInfo() {
        return mInfo;
    }

    public void setInfo(LinkedInInfo info) {
        mInfo = info;
    }

    /**
     * Treats expireDate as epoch milliseconds compared against System.currentTimeMillis, so an
     * unset expireDate of 0 reads as expired at any present time, while a clock exactly equal to
     * expireDate still counts as not expired.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > getExpireDate();
    }
}
