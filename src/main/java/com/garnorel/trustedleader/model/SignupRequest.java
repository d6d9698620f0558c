/*
 * Sign-up body that Gson writes under email, first_name, age, gender, country and password, plus
 * device_token once setDevice_token is called. Every value is a string, age included, so swapping
 * two constructor arguments compiles but sends the wrong fields.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

public class SignupRequest {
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
    @SerializedName("password")
    private String mPassword;
    @SerializedName("device_token")
    private String mDeviceToken;

    public SignupRequest(String email, String firstName, String age, String gender, String country, String password) {
        mEmail = email;
        mFirstName = firstName;
        mAge = age;
        mGender = gender;
        mCountry = country;
        mPassword = password;
    }

    public void setDevice_token(String deviceToken) {
        mDeviceToken = deviceToken;
    }
}
