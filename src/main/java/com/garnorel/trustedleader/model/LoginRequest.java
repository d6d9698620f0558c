/*
 * Login body that Gson writes under email, password and device_token; the constructor sets the
 * credentials and setDevice_token adds the token afterwards.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("email")
    private String mEmail;
    @SerializedName("password")
    private String mPassword;
    @SerializedName("device_token")
    private String mDeviceToken;

    public LoginRequest(String email, String password) {
        mEmail = email;
        mPassword = password;
    }

    public void setDevice_token(String deviceToken) {
        mDeviceToken = deviceToken;
    }
}
