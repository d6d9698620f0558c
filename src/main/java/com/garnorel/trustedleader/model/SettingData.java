/*
 * Both settings are kept as raw strings with getters only, so callers compare text, such as the
 * notification value, rather than booleans or enums.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * font: "small", "medium" or "large"; notification: "0" or "1".
 */
public class SettingData implements Serializable {
    @SerializedName("font")
    private String mFont;
    @SerializedName("notification")
    private String mNotification;

    public String getFont() {
        return mFont;
    }

    public String getNotification() {
        return mNotification;
    }
}
