/*
 * A welcome screen's title, content text and background, read by Gson from the JSON keys title,
 * content and background; any of them stays null when its key is absent.
 */
package com.garnorel.trustedleader.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WelcomeScreenInfo implements Serializable {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("content")
    private String mContent;
    @SerializedName("background")
    private String mBackground;

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getBackground() {
        return mBackground;
    }
}
